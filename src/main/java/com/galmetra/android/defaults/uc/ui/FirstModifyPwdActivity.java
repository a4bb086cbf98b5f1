package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.uc.constants.UcConstants;

/**
 * 修改初始密码: the server asks for it on a first login (code 20001). It is the new-password step of
 * a reset, under the same password rule; the password just used to log in, AES encoded, stands for
 * the reset code. After the change the login screen opens.
 */
public class FirstModifyPwdActivity extends ResetPasswordActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    String corpCode = intent.getStringExtra("fmp_crop_code");
    String loginName = intent.getStringExtra("fmp_login_name");
    intent.putExtra(UcConstants.CORPCODE, corpCode);
    intent.putExtra(UcConstants.LOGIN_NAME, loginName);
    intent.putExtra(UcConstants.VALIDATE_CODE, AESUtil.encode(intent.getStringExtra("fmp_password")));
    super.onCreate(savedInstanceState);
    ((TextView) findViewById(R.id.reset_title_tv)).setText(getTitle());
    TextView account = (TextView) findViewById(R.id.reset_password_account_tv);
    account.setText(corpCode + " / " + loginName);
    account.setVisibility(View.VISIBLE);
  }
}
