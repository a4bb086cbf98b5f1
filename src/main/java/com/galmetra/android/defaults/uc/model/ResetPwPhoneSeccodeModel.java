/*
 * Provides the phone verification step of a password reset: one call asks the server to send a
 * code for the account, and the other checks a code the user entered. Both return unsubscribed
 * observables of ResponseModel<Boolean> for the caller to run.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ResetPwPhoneSeccodePresenter;

import rx.Observable;

public class ResetPwPhoneSeccodeModel extends BaseMVPModel {

  private ResetPwPhoneSeccodePresenter mResetPwPhoneSeccodePresenter;

  public ResetPwPhoneSeccodeModel(ResetPwPhoneSeccodePresenter resetPwPhoneSeccodePresenter) {
    mResetPwPhoneSeccodePresenter = resetPwPhoneSeccodePresenter;
  }

  @Override protected void detachModel() {
    super.detachModel();
  }

  /**
   * 发送验证码
   *
   * @param loginName 用户登录名
   */
  public Observable<ResponseModel<Boolean>> sendSeccodeMessage(String corpcode, String loginName) {
    UcService service = ServiceManager.getService(UcService.class);
    // Only the corp code and login name are sent; no phone number is passed in.
    return service.sendPhoneValidateCode(corpcode, loginName);
  }

  /**
   * 验证验证码是否正确
   *
   * @param loginName 用户登录名
   * @param seccode 验证码
   */
  public Observable<ResponseModel<Boolean>> checkSeccode(String corpcode, String loginName,
      String seccode) {
    UcService service = ServiceManager.getService(UcService.class);
    // The seccode is sent as typed, unlike the passwords in ResetPasswordModel, which are encoded
    // first.
    return service.validatePhoneCode(corpcode, loginName, seccode);
  }
}
