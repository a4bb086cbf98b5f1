/*
 * Offers the reset by e-mail and by phone code; the phone way needs two server replies. On
 * creation the presenter is asked whether the corp allows the phone way; setPhoneSellectionState
 * with true then asks for the bound number, and onGetBindPhoneNumSuccess stores it, labels the
 * phone button and makes it visible. The phone button passes corp code, login name and that number
 * to ResetPwPhoneSeccodeActivity; the e-mail button has the presenter send the mail, and
 * onEmailSendSuccess shows the address it went to.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.ResetPwChooseWayPresenter;
import com.galmetra.android.defaults.uc.view.ResetPwChooseWayView;

/**
 * 选择找回方式: by e-mail, or, where the corp allows it, by a code sent to the bound phone.
 */
public class ResetPwChooseWayActivity extends BaseMVPActivity<ResetPwChooseWayPresenter> implements
  ResetPwChooseWayView {

  private String mCorpCode;

  private String mLoginName;

  /**
   * Null until onGetBindPhoneNumSuccess; the phone button sends whatever it holds at the moment of
   * the click.
   */
  private String mPhoneNum;

  private TextView mPhoneBtn;

  @Override
  protected ResetPwChooseWayPresenter initPresenter() {
    return new ResetPwChooseWayPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reset_choose_way_activity);
    initFinishBtn(R.id.return_btn);
    mCorpCode = getIntent().getStringExtra(UcConstants.CORPCODE);
    mLoginName = getIntent().getStringExtra(UcConstants.LOGIN_NAME);
    mPhoneBtn = (TextView) findViewById(R.id.reset_choose_way_phone_btn);
    mPhoneBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(ResetPwChooseWayActivity.this, ResetPwPhoneSeccodeActivity.class);
        intent.putExtra(UcConstants.CORPCODE, mCorpCode);
        intent.putExtra(UcConstants.LOGIN_NAME, mLoginName);
        intent.putExtra(UcConstants.PHONE_NUM, mPhoneNum);
        startActivity(intent);
      }
    });
    findViewById(R.id.reset_choose_way_email_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mPresenter.sendEmail(mCorpCode, mLoginName);
      }
    });
    mPresenter.checkAllowResetPwByPhone(mCorpCode);
  }

  @Override
  public void onEmailSendSuccess(String emailAddr) {
    ((TextView) findViewById(R.id.reset_choose_way_tip_tv)).setText(getString(R.string.reset_email_sent, emailAddr));
  }

  @Override
  public void onGetBindPhoneNumSuccess(String phoneNum) {
    mPhoneNum = phoneNum;
    mPhoneBtn.setText(getString(R.string.reset_way_phone, phoneNum));
    mPhoneBtn.setVisibility(View.VISIBLE);
  }

  @Override
  public void setPhoneSellectionState(Boolean isAllow) {
    // Boolean.TRUE.equals treats null and false alike, so a missing answer never asks for the
    // phone number.
    if (Boolean.TRUE.equals(isAllow)) {
      mPresenter.getBindPhoneNum(mCorpCode, mLoginName);
    }
  }
}
