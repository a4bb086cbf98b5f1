/*
 * Checks whether a corp code exists and reports the answer to ResetCheckAccountPresenter. It first
 * resolves a host name for the code through NetUtil, then calls checkCorpCodeExist with the same
 * code, so the existence check starts only after the lookup emits. Network errors and a false or
 * null answer both end in checkAccountFailed; only true leads to checkAccountSuccess.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.NetUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ResetCheckAccountPresenter;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class ResetCheckAccountModel extends BaseMVPModel {
  private ResetCheckAccountPresenter mResetCheckAccountPresenter;

  public ResetCheckAccountModel(ResetCheckAccountPresenter resetCheckAccountPresenter) {
    mResetCheckAccountPresenter = resetCheckAccountPresenter;
  }

  /**
   * Only defers to the base class; no subscription is kept here to cancel.
   */
  @Override protected void detachModel() {
    super.detachModel();
  }

  /**
   * 查询应用标识是否存在
   *
   * @param corpCode 应用标识
   */
  public void checkAccount(final String corpCode) {
    // A lookup error skips the existence check and goes straight to onError.
    Observable<String> observable = NetUtil.getHostNameByCorpcode(corpCode);
    observable.compose(RxJavaUtil.applySchedulers())
        .flatMap(new Func1<String, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(String s) {
            UcService ucService =  ServiceManager.getService(UcService.class);
            // The check uses the captured corpCode argument, not the host string emitted by the
            // lookup.
            Observable<ResponseModel<Boolean>> observable = ucService.checkCorpCodeExist(corpCode);
            return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
          }
        }).subscribe(new Observer<Boolean>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        mResetCheckAccountPresenter.checkAccountFailed(ThrowableUtil.throwableToAppErrorInfo(e));
      }

      @Override public void onNext(Boolean aBoolean) {
        // A false or null result becomes a failure whose cause is the localised
        // corp-code-not-exist message; no error code is set on it.
        if (aBoolean != null && aBoolean){
          mResetCheckAccountPresenter.checkAccountSuccess();
        }else {
          AppErrorInfo appErrorInfo = new AppErrorInfo();
          appErrorInfo.setCause(ResourcesUtils.getString(R.string.reset_password_corpcode_not_exist));
          mResetCheckAccountPresenter.checkAccountFailed(appErrorInfo);
        }
      }
    });
  }
}
