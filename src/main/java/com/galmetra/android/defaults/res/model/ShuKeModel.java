/*
 * Loads one page of video records for the presenter given at construction, requesting 15 per page.
 * The Subscription is kept in the inherited mSubscription field, and each call overwrites it.
 */
package com.galmetra.android.defaults.res.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.presenter.ShuKePresenter;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class ShuKeModel extends BaseMVPModel {

    private ShuKePresenter mShuKePresenter;

    public ShuKeModel(ShuKePresenter presenter) {
        this.mShuKePresenter = presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * pageNo is passed through without checks; the page size is fixed at 15.
     */
    public void getVideoInfoVOList(int pageNo) {
        ResService resService = ServiceManager.getService(ResService.class);
        Observable<ResponseModel<List<VideoInfoVO>>> observable = resService.getVideoInfoVOList(pageNo, 15);
        mSubscription = observable.compose(RxJavaUtil.<List<VideoInfoVO>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<VideoInfoVO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure callback carries no error detail, so the presenter cannot
                        // tell a request error from an empty page.
                        mShuKePresenter.getVideoInfoVOListFailed();
                    }

                    @Override
                    public void onNext(List<VideoInfoVO> videoInfoVOList) {
                        // Success is always reported first. A null or empty page then also
                        // triggers the failure callback, so the presenter receives both calls, in
                        // that order, for the same response.
                        mShuKePresenter.getVideoInfoVOListSuccess(videoInfoVOList);
                        if (null == videoInfoVOList || (null != videoInfoVOList && 0 == videoInfoVOList.size())) {
                            mShuKePresenter.getVideoInfoVOListFailed();
                        }
                    }
                });
    }
}
