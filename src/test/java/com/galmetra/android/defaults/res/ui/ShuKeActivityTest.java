/*
 * Tests the short-video list screen against the stub backend, whose JSON the tests read and
 * rewrite in place through server.data. It covers paging by fifteen, the error view and its retry,
 * like and collect toggles, the viewed time sent on pause, and the refusal of a video whose course
 * the user may not open. Each test logs in before building the activity. Every load is
 * asynchronous, so results are awaited by polling rather than asserted right after a tap.
 */
package com.galmetra.android.defaults.res.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShuKeActivityTest extends StubBackend {

    /**
     * Looks up the entry with this id in res.zdp.videos afresh on each call, so a poll that calls
     * it repeatedly sees changes the screen made on the server. An unknown id fails the test with
     * the id as the message.
     */
    private JsonObject video(String id) {
        for (JsonElement video : server.data.getAsJsonObject("res").getAsJsonObject("zdp").getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private static ListView list(ShuKeActivity activity) {
        return (ListView) activity.findViewById(R.id.res_shuke_list);
    }

    /**
     * Clicks the row at this position, passing the position as the id too; no row view is given.
     */
    private static void watch(ShuKeActivity activity, int position) {
        list(activity).performItemClick(null, position, position);
    }

    @Test
    public void theListPagesByFifteenAndAnEmptyPageShowsTheErrorView() {
        login();
        // Kept so the full list can be put back once the empty case is checked.
        JsonArray videos = server.data.getAsJsonObject("res").getAsJsonObject("zdp").getAsJsonArray("videos");
        // With an empty array the first page has no rows, which must bring up the error view.
        server.data.getAsJsonObject("res").getAsJsonObject("zdp").add("videos", new JsonArray());
        ShuKeActivity activity = Robolectric.buildActivity(ShuKeActivity.class).setup().get();
        View error = activity.findViewById(R.id.res_shuke_error_tv);
        Await.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, list(activity).getAdapter().getCount());

        server.data.getAsJsonObject("res").getAsJsonObject("zdp").add("videos", videos);
        // Tapping the error view loads again, this time from the restored list.
        error.performClick();
        View more = activity.findViewById(R.id.res_shuke_more_btn);
        Await.until(() -> more.getVisibility() == View.VISIBLE);
        // A full first page is 15 rows. The next page adds the last 2, which is fewer than 15, so
        // the more button hides and the list ends at 17.
        assertEquals(15, list(activity).getAdapter().getCount());
        assertEquals("目标拆解方法", ((VideoInfoVO) list(activity).getAdapter().getItem(0)).getVideoName());
        more.performClick();
        Await.until(() -> list(activity).getAdapter().getCount() == 17);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void likesAndCollectsAreStoredAndUndoneAndTheViewedTimeIsSent() {
        login();
        ActivityController<ShuKeActivity> controller = Robolectric.buildActivity(ShuKeActivity.class).setup();
        ShuKeActivity activity = controller.get();
        Await.until(() -> list(activity).getAdapter().getCount() == 15);
        // v17, of course c101, which every user may open.
        watch(activity, 0);
        VideoView player = (VideoView) activity.findViewById(R.id.res_shuke_video);
        // The URI is set only after the tap is handled, so wait for it.
        Await.until(() -> shadowOf(player).getVideoURIString() != null);
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/files/v17.mp4"));

        JsonPrimitive me = new JsonPrimitive("u1001");
        TextView agree = (TextView) activity.findViewById(R.id.res_shuke_agree_btn);
        TextView collect = (TextView) activity.findViewById(R.id.res_shuke_collect_btn);
        agree.performClick();
        collect.performClick();
        // The like label changes at once, while the server's user lists are only polled
        // afterwards.
        assertEquals("已赞 1", agree.getText().toString());
        Await.until(() -> video("v17").getAsJsonArray("agreeUserIds").contains(me)
                && video("v17").getAsJsonArray("collectUserIds").contains(me));
        // A second tap undoes the like; the collect must stay.
        agree.performClick();
        Await.until(() -> !video("v17").getAsJsonArray("agreeUserIds").contains(me));
        assertEquals("赞 0", agree.getText().toString());
        assertTrue(video("v17").getAsJsonArray("collectUserIds").contains(me));

        // 42000 ms into the video. Pausing the screen sends the viewed time, which is stored in
        // seconds per user and video, hence 42.0.
        player.seekTo(42000);
        controller.pause();
        JsonObject records = server.data.getAsJsonObject("res").getAsJsonObject("viewRecords");
        Await.until(() -> records.has("u1001"));
        assertEquals(42.0, records.getAsJsonObject("u1001").get("v17").getAsDouble(), 0);
    }

    @Test
    public void aVideoOfACourseTheUserMayNotOpenSaysSoAndDoesNotPlay() {
        login();
        ShuKeActivity activity = Robolectric.buildActivity(ShuKeActivity.class).setup().get();
        Await.until(() -> list(activity).getAdapter().getCount() == 15);
        // v16, of course c105, which only lisi may open.
        watch(activity, 1);
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.res_shuke_no_course_auth), ShadowToast.getTextOfLatestToast());
        // No URI on the player means it was never started.
        assertEquals(null, shadowOf((VideoView) activity.findViewById(R.id.res_shuke_video)).getVideoURIString());
    }
}
