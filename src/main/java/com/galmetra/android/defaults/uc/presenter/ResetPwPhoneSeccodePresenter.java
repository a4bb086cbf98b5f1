package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.model.ResetPwPhoneSeccodeModel;
import com.galmetra.android.defaults.uc.view.ResetPwPhoneSeccodeView;

import rx.Observable;
import rx.Observer;

/**
 * Handles the SMS code step of a password reset: sendSeccodeMessage asks the model to text a code,
 * and checkSeccode checks the code the user typed. Both subscribe through
 * applySchedulersAndHandleError, keep their subscriptions in slots 0 and 1, hide progress in every
 * callback, and turn errors into AppErrorInfo for the view.
 */
public class ResetPwPhoneSeccodePresenter extends BaseMVPPresenter<ResetPwPhoneSeccodeView,ResetPwPhoneSeccodeModel> {

	@Override
	protected ResetPwPhoneSeccodeModel initModel() {
		return new ResetPwPhoneSeccodeModel(this);
	}

	public ResetPwPhoneSeccodePresenter(ResetPwPhoneSeccodeView view) {
		attachView(view);
	}

	/**
	 * 发送短信验证码
	 * @param corpcode
	 * @param loginName
     */
	public void sendSeccodeMessage(String corpcode, String loginName) {
		// A view must be attached when this is called, because mView is used here without a null
		// check.
		mView.showProgress();
		Observable<ResponseModel<Boolean>> sendSeccodeOvservable = mModel.sendSeccodeMessage(corpcode, loginName);
		mSubscription[0] = sendSeccodeOvservable.compose(RxJavaUtil.applySchedulersAndHandleError())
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
					public void onNext(Boolean success) {
						if (mView != null) {
							mView.hideProgress();
							// A false reply only hides the progress. The view is told nothing
							// more, so it hears back only when the send succeeds.
							if (success) {
								mView.onMessageSendSuccess();
							}
						}
					}
				});
	}

	/**
	 * 校验短信验证码
	 * @param corpCode
	 * @param loginName
	 * @param seccode
     */
	public void checkSeccode(String corpCode, String loginName, String seccode) {
		mView.showProgress();
		Observable<ResponseModel<Boolean>> checkSeccodeCobservable = mModel.checkSeccode(corpCode, loginName, seccode);
		mSubscription[1] = checkSeccodeCobservable.compose(RxJavaUtil.applySchedulersAndHandleError())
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
					public void onNext(Boolean isRight) {
						if (mView != null) {
							mView.hideProgress();
							// A wrong code is reported with the localized verification-code error
							// text as a toast, not through showErrorMessage.
							if (isRight) {
								mView.onSeccodeCheckSuccess();
							}else{
								mView.showToast(ResourcesUtils.getString(R.string.login_validate_verification_code_error));
							}
						}
					}
				});
	}


}
