/*
 * Presenter for the notice center that passes three requests to NoticeCenterModel and turns the
 * model's callbacks into badge and label updates on NoticeCenterView. The model is built with this
 * presenter and calls back the Success and Failed methods. Each callback does nothing while mView
 * is null. Counts and names are both keyed by module code; only the name map also carries
 * "im_information_manager".
 */
package com.galmetra.android.defaults.nc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.nc.model.NoticeCenterModel;
import com.galmetra.android.defaults.nc.view.NoticeCenterView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.Map;

/**
 * 消息中心
 */
public class NoticeCenterPresenter extends BaseMVPPresenter<NoticeCenterView, NoticeCenterModel> {

	public NoticeCenterPresenter(NoticeCenterView view) {
		attachView(view);
	}

	@Override
	protected NoticeCenterModel initModel() {
		return new NoticeCenterModel(this);
	}

	public void getNoticeMsgInfo() {
		mModel.getNoticeMsgInfo();
	}

	/**
	 * For each of four codes, a missing key or a zero count hides that badge and any other value
	 * shows it. For example, {"ems_my_exam": 3} shows the exam badge with 3 and hides the other
	 * three.
	 */
	public void getAppNoticeInfoSuccess(Map<String, Long> response) {
		if (mView != null) {
			// 咨询消息
			Long messagesCount = response.get("im_information_center");
			if (messagesCount != null && 0 != messagesCount) {
				mView.showNewsCenterBadge(messagesCount);
			} else {
				mView.hideNewsCenterBadge();
			}

			// 考试信息
			Long examCount = response.get("ems_my_exam");
			if (examCount != null && 0 != examCount) {
				mView.showEmsBadge(examCount);
			} else {
				mView.hideEmsBadge();
			}

			// 问卷信息
			Long qsmCount = response.get("qsm_user");
			if (qsmCount != null && 0 != qsmCount) {
				mView.showQsmBadge(qsmCount);
			} else {
				mView.hideQsmBadge();
			}

			// 线下培训消息
			Long oemCount = response.get("oem_user");
			if (oemCount != null && 0 != oemCount) {
				mView.showOemBadge(oemCount);
			} else {
				mView.hideOemBadge();
			}

		}
	}

	public void getAppNoticeInfoFailed(AppErrorInfo errorInfo) {
		if (mView != null) {
			mView.showErrorMessage(errorInfo);
		}
	}

	public void getCurrentEimBadgeCount() {
		mModel.getCurrentEimBadgeCount();
	}

	/**
	 * The unread count arrives as an int; a failure just hides the badge instead of showing an
	 * error, unlike getAppNoticeInfoFailed.
	 */
	public void getEimNoticeInfoSuccess(int unreadCount) {
		if (mView != null) {
			if (unreadCount != 0) {
				mView.showEimBadge(unreadCount);
			} else {
				mView.hideEimBadge();
			}
		}
	}

	public void getEimNoticeInfoFailed() {
		if (mView != null) {
			mView.hideEimBadge();
		}
	}

	public void getItemsName() {
		mModel.getItemsName();
	}

	public void getItemsNameSuccess(Map<String, String> response) {
		if (mView != null) {
			// A null map leaves the view unchanged. For each of five codes, a non-empty name is
			// shown and a missing or empty one hides the whole layout; for example, a map without
			// "oem_user" hides the oem layout.
			if (response != null) {
				// 咨询中心
				String newsCenter = response.get("im_information_center");
				if (StringUtils.isNotEmpty(newsCenter)) {
					mView.showNewsCenterName(newsCenter);
				} else {
					mView.hideNewsCenterLayout();
				}

				// 考试管理
				String ems = response.get("ems_my_exam");
				if (StringUtils.isNotEmpty(ems)) {
					mView.showEmsName(ems);
				} else {
					mView.hideEmsLayout();
				}

				// 培训问卷管理
				String qsm = response.get("qsm_user");
				if (StringUtils.isNotEmpty(qsm)) {
					mView.showQsmName(qsm);
				}else{
					mView.hideQsmLayout();
				}

				// 线下培训管理
				String oem = response.get("oem_user");
				if (StringUtils.isNotEmpty(oem)) {
					mView.showOemName(oem);
				}else{
					mView.hideOemLayout();
				}

				// 消息管理
				String eim = response.get("im_information_manager");
				if (StringUtils.isNotEmpty(eim)) {
					mView.showEimName(eim);
				}else{
					mView.hideEimLayout();
				}
			}
		}
	}
}
