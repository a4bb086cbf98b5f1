/*
 * Backs the reset-password screen. getPasswordRule fetches the company's password rule and
 * resetPassword submits the new password, each as a model Observable subscribed through
 * applySchedulersAndHandleError. Both show progress before the request and hide it in every
 * callback, turning errors into AppErrorInfo for the view.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.model.ResetPasswordModel;
import com.galmetra.android.defaults.uc.view.ResetPasswordView;

import rx.Observable;
import rx.Observer;

public class ResetPasswordPresenter extends BaseMVPPresenter<ResetPasswordView, ResetPasswordModel> {

	@Override
	@SuppressWarnings("unchecked")
	protected ResetPasswordModel initModel() {
		return new ResetPasswordModel(this);
	}

	public ResetPasswordPresenter(ResetPasswordView view) {
		attachView(view);
	}

	/**
	 * 获取密码规则
	 * @param corpCode
     */
	public void getPasswordRule(String corpCode) {
		// A view must be attached here, because mView is used without a null check.
		mView.showProgress();
		Observable<ResponseModel<PasswordRule>> passwordRuleObservable = mModel.getPasswordRule(corpCode);
		// applySchedulersAndHandleError turns the ResponseModel stream into its payload, which is
		// why the observer receives PasswordRule and not ResponseModel.
		mSubscription[1] = passwordRuleObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<PasswordRule>() {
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
					public void onNext(PasswordRule passwordRule) {
						if (mView != null) {
							mView.hideProgress();
							mView.showPasswordRule(passwordRule);
						}
					}
				});
	}

	/**
	 * 密码重置
	 * @param corpCode
	 * @param loginName
	 * @param seccode
	 * @param newPassword
	 * @param confirmPassword
     */
	public void resetPassword(String corpCode,String loginName,String seccode,String newPassword,String confirmPassword) {
		mView.showProgress();
		Observable<ResponseModel<Boolean>> resetPasswordObservable =
				mModel.resetPassword(corpCode,loginName,seccode,newPassword,confirmPassword);
		// Both newPassword and confirmPassword go to the model unchanged, and this presenter makes
		// no check that they match.
		mSubscription[1] = resetPasswordObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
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
						// The view is told of success only when the server returns true.
						if (mView != null) {
							mView.hideProgress();
							if (success) {
								mView.onPasswordModifySuccess();
							} else {
								// A false reply shows a fixed failure text as a toast, not an
								// AppErrorInfo message.
								mView.showToast("密码重置失败");
							}
						}
					}
				});
	}

}
