/*
 * First reset step: the corp code and login name arrive as CORPCODE and LOGIN_NAME extras and fill
 * two editable fields. Next sends only the corp code to ResetCheckAccountPresenter; when the
 * presenter answers with toNextStep, the texts of both fields are read at that moment and passed
 * to ResetPwChooseWayActivity.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.ResetCheckAccountPresenter;
import com.galmetra.android.defaults.uc.view.ResetCheckAccountView;

/**
 * 重置密码第一步: the corp code and user name, given by the login screen; the corp code is checked
 * before the choice of the reset way opens.
 */
public class ResetPwCheckAccountActivity extends BaseMVPActivity<ResetCheckAccountPresenter> implements
  ResetCheckAccountView {

  private EditText mCorpCodeEt;

  private EditText mLoginNameEt;

  @Override
  protected ResetCheckAccountPresenter initPresenter() {
    return new ResetCheckAccountPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reset_check_account_activity);
    initFinishBtn(R.id.return_btn);
    mCorpCodeEt = (EditText) findViewById(R.id.reset_check_account_corpcode_et);
    mLoginNameEt = (EditText) findViewById(R.id.reset_check_account_loginname_et);
    // A missing extra gives null, which setText shows as an empty field.
    mCorpCodeEt.setText(getIntent().getStringExtra(UcConstants.CORPCODE));
    mLoginNameEt.setText(getIntent().getStringExtra(UcConstants.LOGIN_NAME));
    findViewById(R.id.reset_check_account_next_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only the corp code is checked here; the login name is not sent to the presenter.
        mPresenter.checkAccount(mCorpCodeEt.getText().toString());
      }
    });
  }

  @Override
  public void toNextStep() {
    // This screen is not finished, so Back from the next step returns here with the fields as they
    // were.
    Intent intent = new Intent(this, ResetPwChooseWayActivity.class);
    intent.putExtra(UcConstants.CORPCODE, mCorpCodeEt.getText().toString());
    intent.putExtra(UcConstants.LOGIN_NAME, mLoginNameEt.getText().toString());
    startActivity(intent);
  }
}
