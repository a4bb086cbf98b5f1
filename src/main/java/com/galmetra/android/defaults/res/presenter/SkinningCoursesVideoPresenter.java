/*
 * Relays course video actions from SkinningCoursesVideoView to SkinningCoursesVideoModel: the
 * course permission check, like/collection/share counting and its cancellation, and saving watched
 * state with play end time. Only the permission check has a callback here;
 * checkCourseHasAuthResult passes its three values to the view unchanged when one is attached.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.res.model.SkinningCoursesVideoModel;
import com.galmetra.android.defaults.res.view.SkinningCoursesVideoView;

public class SkinningCoursesVideoPresenter extends BaseMVPPresenter<SkinningCoursesVideoView,SkinningCoursesVideoModel> {

	public SkinningCoursesVideoPresenter(SkinningCoursesVideoView view) {
		attachView(view);
	}

	@Override
	protected SkinningCoursesVideoModel initModel() {
		return new SkinningCoursesVideoModel(this);
	}

	/**
	 * 检查课程是否有权限
	 *
	 */
	public void checkCourseHasAuth(String courseId,Boolean isSelect) {
		mModel.checkCourseHasAuth(courseId,isSelect);
	}

	/**
	 * 课程权限检查结果
	 * @param hasAuth
	 */
	public void checkCourseHasAuthResult(Boolean hasAuth,String protocol,String authCause) {
		// A permission result arriving after the view is detached is dropped.
		if(mView != null) {
			mView.checkCourseHasAuthResult(hasAuth,protocol,authCause);
		}
	}
	/**
	 * 统计分享，收藏，点赞数量
	 */
	public void countAgreeCollectionShare(int countType,String videoId){
		mModel.countAgreeCollectionShare(countType,videoId);
	}
	public void cancelAgreeCollection(int countType,String videoId){
		mModel.cancelAgreeCollection(countType,videoId);
	}
	/**
	 * 存储视频已观看状态以及观看时间
	 */
	public void saveVideoViewedAndTime(Double videoPlayEndTime,String videoId) {
		// The boxed end time is passed to the model as given, with no null check here.
		mModel.saveVideoViewedAndTime(videoPlayEndTime,videoId);
	}
}
