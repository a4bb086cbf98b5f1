/*
 * The activity shows one stage of a learning map and lets the user promote from a finished current
 * stage. refreshData asks the presenter for the stage in mStageId. The stage then arrives through
 * the MapStageDetailView callbacks: name and end date, status with the promotion button, the map's
 * stage list, and the automatic promotion check. Tapping a stage in the list changes mStageId and
 * refreshes. Either promotion dialog refreshes again when dismissed, so the screen reflects the
 * stage after the promotion.
 */
package com.galmetra.android.defaults.map.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.map.adapter.MapStageSecondAdapter;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.presenter.MapStageDetailPresenter;
import com.galmetra.android.defaults.map.view.MapStageDetailView;

import java.util.List;

/**
 * A stage of a learning map (extras projectId and stageId): its name, end date and status, the
 * map's stages (a tap shows that stage), and the promotion once the user's current stage is done:
 * by the button, or by itself where the map promotes so.
 */
public class MapStageDetailActivity extends BaseMVPActivity<MapStageDetailPresenter> implements MapStageDetailView {

    /**
     * Read from the extras once and sent with every stage request and promotion.
     */
    private String mProjectId;
    /**
     * The stage on screen; a list tap replaces it, so the promotion button then acts on the tapped
     * stage.
     */
    private String mStageId;
    /**
     * The last list handed to the adapter; a tap's position indexes into it.
     */
    private List<MapStageDetail> mStages;
    private MapStageSecondAdapter mAdapter;
    private TextView mNameTv;
    private TextView mEndDateTv;
    private TextView mStatusTv;
    /**
     * Shown only for a manual promotion; see showActionBtnByStatus.
     */
    private View mActionBtn;

    @Override
    protected MapStageDetailPresenter initPresenter() {
        return new MapStageDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_stage_detail_activity);
        initTitleBar();
        mProjectId = getIntent().getStringExtra("projectId");
        mStageId = getIntent().getStringExtra("stageId");
        mNameTv = (TextView) findViewById(R.id.map_stage_detail_name_tv);
        mEndDateTv = (TextView) findViewById(R.id.map_stage_detail_end_date_tv);
        mStatusTv = (TextView) findViewById(R.id.map_stage_detail_status_tv);
        mActionBtn = findViewById(R.id.map_stage_detail_action_btn);
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.applyPromotion(mProjectId, mStageId);
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.map_stage_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MapStageSecondAdapter(this);
        mAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped stage becomes the shown one and is loaded like the first.
                mStageId = mStages.get(position).getStageId();
                refreshData();
            }
        });
        list.setAdapter(mAdapter);
        refreshData();
    }

    /** The user's current stage, done: the one the server promotes from. */
    private static boolean canPromote(MapStageDetail stageDetail) {
        // Requires both conditions: a CURRENT stage at rate 99 returns false, and a FINISH stage
        // at 100 returns false.
        return "CURRENT".equals(stageDetail.getProcess()) && stageDetail.getRate() == 100;
    }

    @Override
    public void showStageBaseInfo(MapStageDetail stageDetail) {
        mNameTv.setText(stageDetail.getStageName());
        // An end date of 0 or less means the stage has no deadline, so the text is cleared.
        mEndDateTv.setText(stageDetail.getEndDate() > 0
                ? getString(R.string.map_end_date, MapStageSecondAdapter.stampToDate(stageDetail.getEndDate())) : "");
    }

    @Override
    public void showActionBtnByStatus(MapStageDetail stageDetail) {
        if ("FINISH".equals(stageDetail.getProcess())) {
            mStatusTv.setText(R.string.map_status_finish);
        } else if ("CURRENT".equals(stageDetail.getProcess())) {
            mStatusTv.setText(getString(R.string.map_status_current, stageDetail.getRate()));
        } else {
            mStatusTv.setText(R.string.map_status_lock);
        }
        // The button appears only when a promotion is possible and the map does not promote by
        // itself; otherwise checkAutoPromotion handles it.
        mActionBtn.setVisibility(canPromote(stageDetail) && !stageDetail.isAutoPromotion() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSteps(MapStageDetail stageDetail) {
        mStages = stageDetail.getStages();
        mAdapter.setDatas(mStages);
    }

    @Override
    public void checkAutoPromotion(MapStageDetail stageDetail) {
        if (canPromote(stageDetail) && stageDetail.isAutoPromotion()) {
            // Promotes without a tap, using the stage's own id; isLastStage is passed along to the
            // presenter.
            mPresenter.autoApplyPromotion(mProjectId, stageDetail.getStageId(), stageDetail.isLastStage());
        }
    }

    @Override
    public void refreshData() {
        mPresenter.loadRoadMapStageDetail(mProjectId, mStageId);
    }

    @Override
    public void showGraduationDialog() {
        showPromotionDialog(R.string.map_graduation_tip);
    }

    @Override
    public void showUpgradeDialog() {
        showPromotionDialog(R.string.map_upgrade_tip);
    }

    /** Tells the promotion; its button shows the stage as it is now. */
    private void showPromotionDialog(int contentId) {
        new TbcDialog.Builder()
                .context(this)
                .setContent(contentId)
                .setShadow(true)
                .setBtnList(new int[]{R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {
                        dialog.dismiss();
                        // Dismissing refreshes the stage, so the status and button match the state
                        // after the promotion.
                        refreshData();
                    }
                })
                .build()
                .show();
    }
}
