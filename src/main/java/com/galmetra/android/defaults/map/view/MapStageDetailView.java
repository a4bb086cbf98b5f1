package com.galmetra.android.defaults.map.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

/**
 * The stage-detail screen of a learning map.
 */
public interface MapStageDetailView extends BaseMVPView {

    /** The stage's name and end date. */
    void showStageBaseInfo(MapStageDetail stageDetail);

    /** The stage's status, and the promotion button where the user may apply for it. */
    void showActionBtnByStatus(MapStageDetail stageDetail);

    /** The map's stages. */
    void showSteps(MapStageDetail stageDetail);

    /** Applies the promotion by itself where the map does so and the stage is done. */
    void checkAutoPromotion(MapStageDetail stageDetail);

    /** Loads the stage again. */
    void refreshData();

    void showGraduationDialog();

    void showUpgradeDialog();
}
