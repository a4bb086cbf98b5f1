/*
 * Builds the stage-detail screen's two MapService requests and returns them unsubscribed; the
 * caller adds scheduling and subscribes.
 */
package com.galmetra.android.defaults.map.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.presenter.MapStageDetailPresenter;

import rx.Observable;

/**
 * The stage-detail screen's requests; the presenter subscribes to them.
 */
public class MapStageDetailModel extends BaseMVPModel {

    /**
     * The presenter argument is accepted but not kept.
     */
    public MapStageDetailModel(MapStageDetailPresenter presenter) {
    }

    public Observable<ResponseModel<MapStageDetail>> loadStageDetail(String projectId, String stageId) {
        return ServiceManager.getService(MapService.class).getStageDetail(projectId, stageId);
    }

    /**
     * The server answers with no body, so a success carries no data.
     */
    public Observable<ResponseModel<Void>> applyPromotion(String projectId, String stageId) {
        return ServiceManager.getService(MapService.class).applyPromotion(projectId, stageId);
    }
}
