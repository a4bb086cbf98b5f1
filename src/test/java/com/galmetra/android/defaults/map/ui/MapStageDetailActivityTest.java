/*
 * Tests MapStageDetailActivity, which shows a learning-map stage's detail and its stage rows,
 * loaded from the stub server by the projectId and stageId extras. Rows are read after forcing a
 * layout of the RecyclerView. Icons are compared by the resource their background drawable was
 * created from. Promotion dialogs are read through their fixed view layout. The tests cover a
 * manual promotion, a map that promotes and graduates by itself, rows without a process, and a
 * stage the map lacks.
 */
package com.galmetra.android.defaults.map.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapStageDetailActivityTest extends StubBackend {

    /**
     * The activity reads both extras to request the stage; open does not log in, so callers do
     * that first.
     */
    private MapStageDetailActivity open(String projectId, String stageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapStageDetailActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("stageId", stageId);
        return Robolectric.buildActivity(MapStageDetailActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(MapStageDetailActivity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /**
     * Forces a measure and layout at 1080 by 1920 so that view holders exist; a position without a
     * bound holder returns null, and the itemView access then throws.
     */
    private static View row(MapStageDetailActivity page, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.map_stage_detail_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Compares icons by the drawable resource id that Robolectric records for the background.
     */
    private static int icon(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Waits for the promotion dialog with the given text and taps its button. */
    private static void confirm(String content) {
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof TbcDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content's first child holds the message text at index 0 and a button row at index 1,
        // whose first child is the button tapped.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(content, ((TextView) layout.getChildAt(0)).getText().toString());
        ((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void stageShowsTheServersDetailAndRowsAndTheButtonPromotesPastADoneStage() {
        login();
        MapStageDetailActivity page = open("m1", "m1s2");
        Await.until(() -> "进阶篇".equals(text(page, R.id.map_stage_detail_name_tv)));
        // The header comes from the stub's stage m1s2.
        assertEquals("截止日期 2030/06/30", text(page, R.id.map_stage_detail_end_date_tv));
        assertEquals("进行中，已完成 100%", text(page, R.id.map_stage_detail_status_tv));
        // Passed stage: its days; current: its end date; locked: recommended days and a grey icon.
        assertEquals("须在7天内完成", text(row(page, 0), R.id.map_finishtime_jishu));
        // The current stage's row uses map_finishtime, not the _jishu view that the other rows
        // use.
        assertEquals("须在2030/06/30前完成", text(row(page, 1), R.id.map_finishtime));
        assertEquals(R.drawable.map_second_level2_normal, icon(row(page, 1), R.id.map_level_icon));
        assertEquals("建议在30天内完成", text(row(page, 2), R.id.map_finishtime_jishu));
        assertEquals(R.drawable.map_second_level10_grey, icon(row(page, 2), R.id.map_level_icon_jishu));

        // Promoting past the done stage marks it complete, hides the button, and gives the next
        // row an end date and a normal icon.
        page.findViewById(R.id.map_stage_detail_action_btn).performClick();
        Await.until(() -> "已完成".equals(text(page, R.id.map_stage_detail_status_tv)));
        assertEquals(View.GONE, page.findViewById(R.id.map_stage_detail_action_btn).getVisibility());
        // Rows refresh after a reload, so the test polls on the row text.
        Await.until(() -> "建议在2030/09/30前完成".equals(text(row(page, 2), R.id.map_finishtime_jishu)));
        assertEquals(R.drawable.map_second_level10_normal, icon(row(page, 2), R.id.map_level_icon_jishu));
    }

    @Test
    public void stagesWithoutAProcessShowTheirDaysAndOneWithoutAnEndDateShowsNoFinishTime() {
        login();
        MapStageDetailActivity page = open("m1", "m1s2");
        Await.until(() -> "进阶篇".equals(text(page, R.id.map_stage_detail_name_tv)));
        assertEquals("建议在30天内完成", text(row(page, 2), R.id.map_finishtime_jishu));
        // Replaces the steps directly: rows without a process show completionTime as recommended
        // days, and a stage with endDate 0 shows empty text.
        page.showSteps(new Gson().fromJson("{stages: [{stageName: 'a', endDate: 1901188800000, completionTime: 7},"
                + " {stageName: 'b', endDate: 1909051200000, completionTime: 14},"
                + " {stageName: 'c', endDate: 0, process: 'LOCK', lastStage: true}]}", MapStageDetail.class));
        assertEquals("建议在7天内完成", text(row(page, 0), R.id.map_finishtime_jishu));
        assertEquals("建议在14天内完成", text(row(page, 1), R.id.map_finishtime));
        assertEquals("", text(row(page, 2), R.id.map_finishtime_jishu));
    }

    @Test
    public void aMapThatPromotesByItselfUpgradesThenGraduatesOnItsLastStage() {
        login();
        // Map m2 promotes on its own when opened, which brings up the first confirm dialog.
        MapStageDetailActivity page = open("m2", "m2s1");
        confirm("恭喜你完成本阶段，已晋级到下一阶段！");
        Await.until(() -> "已完成".equals(text(page, R.id.map_stage_detail_status_tv)));
        // Clears the recorded dialogs so confirm waits for the next dialog instead of matching the
        // old one.
        ShadowDialog.reset();

        // The next stage is now the user's, done too, and the map's last.
        row(page, 1).performClick();
        // Opening row 1 loads the map's last stage, which brings up the graduation dialog.
        confirm("恭喜你完成了全部阶段，顺利毕业！");
        // Waits until both the stage name and its completed status show together.
        Await.until(() -> "团队领导".equals(text(page, R.id.map_stage_detail_name_tv))
                && "已完成".equals(text(page, R.id.map_stage_detail_status_tv)));
    }

    @Test
    public void aStageTheMapLacksShowsTheServersMessage() {
        login();
        open("m1", "nope");
        // An unknown stage id makes the server answer with a message, which is shown as a toast.
        Await.until(() -> "学习地图中没有这个阶段".equals(ShadowToast.getTextOfLatestToast()));
    }
}
