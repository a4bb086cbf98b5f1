/*
 * Wraps three UcService calls used when choosing how to reset a password: sending an email code,
 * looking up the bound mobile number, and checking whether phone reset is allowed for a corp code.
 * Each returns the raw observable without subscribing to it or applying an RxJavaUtil transformer,
 * so callers decide threading and unwrap the ResponseModel.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ResetPwChooseWayPresenter;

import rx.Observable;

public class ResetPwChooseWayModel extends BaseMVPModel {
  private ResetPwChooseWayPresenter mResetPwChooseWayPresenter;

  public ResetPwChooseWayModel(ResetPwChooseWayPresenter resetPwChooseWayPresenter) {
    mResetPwChooseWayPresenter = resetPwChooseWayPresenter;
  }

  /**
   * Only defers to the base class; no subscription is held here to cancel.
   */
  @Override protected void detachModel() {
    super.detachModel();
  }

  /**
   * 发送邮件
   *
   * @param corpCode 应用程序标识
   * @param loginName 用户名
   */
  public Observable<ResponseModel<String>> sendEmail(String corpCode, String loginName) {
    UcService service = ServiceManager.getService(UcService.class);
    return service.sendEmailValidateCode(corpCode, loginName);
  }

  /**
   * 获取绑定手机号
   *
   * @param corpCode 应用程序标识
   * @param loginName 用户名
   */
  public Observable<ResponseModel<String>> getBindPhoneNum(String corpCode, String loginName) {
    UcService service = ServiceManager.getService(UcService.class);
    // The lookup uses the login name under the given corp code; the number comes back as the
    // ResponseModel's String payload.
    return service.getUserMobileByLoginName(corpCode, loginName);
  }

  /**
   * 判断是否可以使使用手机重置
   *
   * @param corpcode 应用标识
   */
  public Observable<ResponseModel<Boolean>> checkAllowResetPwByPhone(String corpcode) {
    UcService service = ServiceManager.getService(UcService.class);
    return service.checkAllowPhoneServer(corpcode);
  }
}
