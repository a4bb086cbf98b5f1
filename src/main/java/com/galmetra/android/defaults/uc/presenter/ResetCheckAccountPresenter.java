/*
 * Checks a company code as the first step of a password reset. checkAccount shows progress and
 * asks the model to do the check, with no subscription kept here, and checkAccountFailed and
 * checkAccountSuccess are where the result is shown. Both hide the progress and skip the view if
 * it is detached; success moves the view to the next step.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.uc.model.ResetCheckAccountModel;
import com.galmetra.android.defaults.uc.view.ResetCheckAccountView;

public class ResetCheckAccountPresenter extends BaseMVPPresenter<ResetCheckAccountView, ResetCheckAccountModel> {
	
	public ResetCheckAccountPresenter(ResetCheckAccountView view) {
		attachView(view);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected ResetCheckAccountModel initModel() {
		return new ResetCheckAccountModel(this);
	}
	
	/**
	 * checkAccount
	 * @param corpCode
	 */
	public void checkAccount(String corpCode) {
		// A view must be attached when this is called, because mView is used here without a null
		// check.
		mView.showProgress();
		mModel.checkAccount(corpCode);
	}

	public void checkAccountFailed(AppErrorInfo appErrorInfo) {
		if (mView == null) {
			return;
		}
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}

	public void checkAccountSuccess() {
		if(mView!=null){
			mView.hideProgress();
			mView.toNextStep();
		}
	}

}
