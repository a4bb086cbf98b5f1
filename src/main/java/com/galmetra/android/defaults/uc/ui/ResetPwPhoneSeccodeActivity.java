/*
 * Phone-code step of the reset: shows the bound number from the PHONE_NUM extra, has the presenter
 * send a code to it, and has the presenter check the typed code for the corp code and login name.
 * onSeccodeCheckSuccess then opens ResetPasswordActivity with the same corp code and login name
 * and the typed code as VALIDATE_CODE.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.ResetPwPhoneSeccodePresenter;
import com.galmetra.android.defaults.uc.view.ResetPwPhoneSeccodeView;

/**
 * 手机验证码: sends a code to the bound phone; the right code opens the new-password step.
 */
public class ResetPwPhoneSeccodeActivity extends BaseMVPActivity<ResetPwPhoneSeccodePresenter> implements
  ResetPwPhoneSeccodeView {

  private String mCorpCode;

  private String mLoginName;

  private EditText mSeccodeEt;

  @Override
  protected ResetPwPhoneSeccodePresenter initPresenter() {
    return new ResetPwPhoneSeccodePresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reset_phone_seccode_activity);
    initFinishBtn(R.id.return_btn);
    mCorpCode = getIntent().getStringExtra(UcConstants.CORPCODE);
    mLoginName = getIntent().getStringExtra(UcConstants.LOGIN_NAME);
    ((TextView) findViewById(R.id.reset_phone_seccode_phone_tv)).setText(
      getString(R.string.reset_phone_num, getIntent().getStringExtra(UcConstants.PHONE_NUM)));
    mSeccodeEt = (EditText) findViewById(R.id.reset_phone_seccode_et);
    findViewById(R.id.reset_phone_seccode_send_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mPresenter.sendSeccodeMessage(mCorpCode, mLoginName);
      }
    });
    findViewById(R.id.reset_phone_seccode_next_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The field is read at the click; an empty text goes to the presenter as it is.
        mPresenter.checkSeccode(mCorpCode, mLoginName, mSeccodeEt.getText().toString());
      }
    });
  }

  @Override
  public void onMessageSendSuccess() {
    // Only a toast; the code field keeps its content.
    showToast(ResourcesUtils.getString(R.string.reset_seccode_sent));
  }

  @Override
  public void onSeccodeCheckSuccess() {
    Intent intent = new Intent(this, ResetPasswordActivity.class);
    intent.putExtra(UcConstants.CORPCODE, mCorpCode);
    intent.putExtra(UcConstants.LOGIN_NAME, mLoginName);
    // The field is read again here, after the check has answered, so text changed in between would
    // travel instead of the checked code.
    intent.putExtra(UcConstants.VALIDATE_CODE, mSeccodeEt.getText().toString());
    startActivity(intent);
  }
}
