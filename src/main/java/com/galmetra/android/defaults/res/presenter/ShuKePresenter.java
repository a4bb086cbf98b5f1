/*
 * Loads pages of videos for ShuKeView: getVideoInfoVOList passes a page index to the ShuKeModel
 * built with this presenter, and the model's result comes back through the failed or success
 * callback, which forwards it only while a view is attached.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.model.ShuKeModel;
import com.galmetra.android.defaults.res.view.ShuKeView;

import java.util.List;

public class ShuKePresenter extends BaseMVPPresenter<ShuKeView,ShuKeModel> {

    public ShuKePresenter(ShuKeView view ) {
        attachView(view);
    }
    @Override
    protected ShuKeModel initModel() {
        return new ShuKeModel(this);
    }

    //分页获取视频列表
    public void getVideoInfoVOList(int index){
        mModel.getVideoInfoVOList(index);
    }

    public void getVideoInfoVOListFailed(){

        if(mView != null){
            mView.showVideoError();
        }
    }

    /**
     * The list reference goes to the view as received, with no emptiness check, so the view
     * handles empty pages.
     */
    public void getVideoInfoVOListSuccess(List<VideoInfoVO> videoInfoVOList){
        if(mView != null){
            mView.showVideoInfoVOs(videoInfoVOList);
        }

    }

}
