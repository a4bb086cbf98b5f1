/*
 * Loads a project stage's detail and sends promotion requests for that stage, reporting the
 * results to the attached MapStageDetailView. Each public method shows progress, gets an
 * Observable from the model and composes it with RxJavaUtil.applySchedulersAndHandleError, so the
 * observer receives the unwrapped payload. It keeps the resulting Subscription in its own
 * mSubscription slot: 0 for loading, 1 for manual promotion and 2 for automatic promotion. Every
 * observer checks that mView is non-null before updating the view, and onCompleted does nothing. A
 * manual promotion makes the view refresh, while an automatic one opens a graduation or upgrade
 * dialog.
 */
package com.galmetra.android.defaults.map.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.model.MapStageDetailModel;
import com.galmetra.android.defaults.map.view.MapStageDetailView;

import rx.Observable;
import rx.Observer;

public class MapStageDetailPresenter extends BaseMVPPresenter<MapStageDetailView, MapStageDetailModel> {
    /**
     * Attaches the view at construction; each public method below calls mView.showProgress
     * straight away.
     */
    public MapStageDetailPresenter(MapStageDetailView mapStageDetailView) {
        attachView(mapStageDetailView);
    }


    @Override
    protected MapStageDetailModel initModel() {
        // The model is built with a reference back to this presenter.
        return new MapStageDetailModel(this);
    }

    public void loadRoadMapStageDetail(String projectId,String stageId) {
        mView.showProgress();

        Observable<ResponseModel<MapStageDetail>> observable = mModel.loadStageDetail(projectId,stageId);
        // After the transformer, the observer takes MapStageDetail instead of the ResponseModel
        // wrapper.
        mSubscription[0] =  observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<MapStageDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors hide progress and show the message produced by ThrowableUtil; the
                        // request is not retried.
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(MapStageDetail stageDetail) {
                        // checkAutoPromotion runs last, after the base info, buttons and steps are
                        // shown. A null detail only hides the progress.
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        if (stageDetail != null && mView != null) {
                            mView.showStageBaseInfo(stageDetail);

                            mView.showActionBtnByStatus(stageDetail);

                            mView.showSteps(stageDetail);

                            mView.checkAutoPromotion(stageDetail);
                        }
                    }
                });

    }

    public void applyPromotion(String projectId, String stageId) {
        mView.showProgress();
        // Makes the same model call as autoApplyPromotion; only the success handling differs.
        Observable<ResponseModel<Void>> observable = mModel.applyPromotion(projectId, stageId);

        mSubscription[1] =  observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // After a manual promotion the view reloads its data through refreshData,
                        // and no dialog is shown.
                        if (mView != null) {
                            mView.hideProgress();
                            mView.refreshData();
                        }
                    }
                });
    }

    /**
     * isLastStage is final so the anonymous observer can read it; on success it picks the
     * graduation dialog over the upgrade dialog.
     */
    public void autoApplyPromotion(String projectId, String stageId, final boolean isLastStage) {
        mView.showProgress();
        Observable<ResponseModel<Void>> observable = mModel.applyPromotion(projectId, stageId);

        mSubscription[2] =  observable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (mView != null) {
                            mView.hideProgress();
                            if (isLastStage) {
                                mView.showGraduationDialog();
                            } else {
                                mView.showUpgradeDialog();
                            }
                        }
                    }
                });
    }
}
