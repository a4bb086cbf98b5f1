/*
 * Supplies the password-reset requests as unsubscribed observables: fetching the password rule for
 * a corp code and submitting a new password with its verification code. No RxJavaUtil transformer
 * is applied, so the caller handles threading, error mapping and ResponseModel unwrapping.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.presenter.ResetPasswordPresenter;

import rx.Observable;

public class ResetPasswordModel extends BaseMVPModel {
  /**
   * Stored at construction; the methods below return observables instead of calling back into it.
   */
  private ResetPasswordPresenter mResetPasswordPresenter;

  public ResetPasswordModel(ResetPasswordPresenter resetPasswordPresenter){
    mResetPasswordPresenter = resetPasswordPresenter;
  }

  @Override protected void detachModel() {
    super.detachModel();
  }

  /**
   * 获取密码规则
   *
   * @param corpCode 应用标识
   */
  public Observable<ResponseModel<PasswordRule>> getPasswordRule(String corpCode) {
    UcService service = ServiceManager.getService(UcService.class);
    return service.getPasswordRule(corpCode);
  }

  /**
   * 重置密码
   *
   * @param corpCode 应用程序标识
   * @param loginName 用户登录
   * @param seccode 验证code
   * @param newPassword 新密码
   * @param rePassword 确认密码
   */
  public Observable<ResponseModel<Boolean>> resetPassword(String corpCode, String loginName,
      String seccode, String newPassword, String rePassword) {
    UcService service = ServiceManager.getService(UcService.class);
    // Both the new and the repeated password go through AESUtil.encode separately, so the service
    // receives encoded strings; the corp code, login name and seccode are sent as given.
    return service.resetPasswordByCode(corpCode, loginName, seccode, AESUtil.encode(newPassword),
        AESUtil.encode(rePassword));
  }
}
