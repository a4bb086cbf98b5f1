package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.model.ResetPwChooseWayModel;
import com.galmetra.android.defaults.uc.view.ResetPwChooseWayView;

import rx.Observable;
import rx.Observer;

/**
 * Serves the screen where the user picks how to reset a password: by email, or by the bound phone
 * after checking whether the phone route is allowed. Each of the three methods shows progress,
 * subscribes to one model request through applySchedulersAndHandleError, and keeps its
 * subscription in its own slot (0, 1 and 2). Every callback hides the progress if a view is still
 * attached. Errors become AppErrorInfo for showErrorMessage, and results go to the view method for
 * that request.
 */
public class ResetPwChooseWayPresenter extends BaseMVPPresenter<ResetPwChooseWayView, ResetPwChooseWayModel> {

	@Override
	@SuppressWarnings("unchecked")
	protected ResetPwChooseWayModel initModel() {
		return new ResetPwChooseWayModel(this);
	}

	public ResetPwChooseWayPresenter(ResetPwChooseWayView view) {
		attachView(view);
	}

	/**
	 * 邮件发送
	 * @param corpCode
	 * @param loginName
     */
	public void sendEmail(String corpCode, String loginName) {
		// A view must be attached when this is called, because mView is used here without a null
		// check.
		mView.showProgress();
		Observable<ResponseModel<String>> sendEmailObservable = mModel.sendEmail(corpCode, loginName);
		mSubscription[0] = sendEmailObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<String>() {
					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e) {
						if (mView != null) {
							mView.hideProgress();
							mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
						}
					}

					@Override
					public void onNext(String emailAddr) {
						if (mView != null) {
							mView.hideProgress();
							// The server's reply string is passed on as the address the email was
							// sent to.
							mView.onEmailSendSuccess(emailAddr);
						}
					}
				});
	}

	/**
	 * 获取绑定的手机号
	 * @param corpCode
	 * @param loginName
     */
	public void getBindPhoneNum(String corpCode, String loginName) {
		mView.showProgress();
		Observable<ResponseModel<String>> getBindPhoneNumObservable = mModel.getBindPhoneNum(corpCode, loginName);
		mSubscription[1] = getBindPhoneNumObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<String>() {
					@Override
					public void onCompleted() {}
					@Override
					public void onError(Throwable e) {
						if (mView != null) {
							mView.hideProgress();
							mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
						}
					}

					@Override
					public void onNext(String phoneNum) {
						if (mView != null) {
							mView.hideProgress();
							// The bound phone number is passed to the view exactly as the server
							// returned it.
							mView.onGetBindPhoneNumSuccess(phoneNum);
						}
					}
				});
	}

	/**
	 * 检查用户是否可以通过手机号重置密码
	 * @param corpcode
     */
	public void checkAllowResetPwByPhone(String corpcode){
		mView.showProgress();
		Observable<ResponseModel<Boolean>> allowResetPwByPhoneObservable = mModel.checkAllowResetPwByPhone(corpcode);
		mSubscription[2] = allowResetPwByPhoneObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e) {
						if (mView != null) {
							mView.hideProgress();
							mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
						}
					}

					@Override
					public void onNext(Boolean isAllow) {
						if (mView != null) {
							mView.hideProgress();
							// The Boolean reply sets whether the phone option can be chosen on the
							// view.
							mView.setPhoneSellectionState(isAllow);
						}
					}
				});
	}

}
