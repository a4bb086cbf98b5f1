/*
 * Lets a user set a new password, using the corp code, login name and validation code passed in
 * the intent. On create it asks the presenter for the password rule; showPasswordRule stores the
 * rule and shows it as the hint of the new-password field. The complete button is enabled only
 * while both fields are non-blank. A click checks the length, the required character kinds and
 * that both entries match, then calls resetPassword on the presenter. On success a flag is set, so
 * back leads to LoginActivity instead of only finishing.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.presenter.ResetPasswordPresenter;
import com.galmetra.android.defaults.uc.view.ResetPasswordView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

/**
 * 重置密码界面.
 *
 */
public class ResetPasswordActivity extends BaseMVPActivity<ResetPasswordPresenter> implements
  ResetPasswordView {

  @BindView(R.id.return_btn)
  ImageView mReturnBtn;

  @BindView(R.id.reset_password_newpassword_et)
  EditTextWithClear mNewpasswordEt;

  @BindView(R.id.reset_password_confirm_et)
  EditTextWithClear mConfirmPwEt;

  @BindView(R.id.reset_password_complete_btn)
  Button mCompleteBtn;

  /**
   * The upper length limit is fixed here at 20; the server rule supplies only the minimum length
   * and the required character kinds.
   */
  private final int mPwMaxLength = 20;

  /**
   * Null until showPasswordRule runs; while it is null, checkIsComfortRule accepts any input.
   */
  private PasswordRule mPasswordRule;

  private String mCorpCode;

  private String mLoginName;

  private String mSeccode;

  /**
   * 修改密码是否成功.
   */
  private boolean mIsModifySuccess = false;


  @Override
  protected ResetPasswordPresenter initPresenter() {
    return new ResetPasswordPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reset_password_activity);

    initData();
    initComponents();
    loadData();
  }

  private void initData() {
    Intent intent = getIntent();
    mCorpCode = intent.getStringExtra("CORPCODE");
    mLoginName = intent.getStringExtra("LOGIN_NAME");
    mSeccode = intent.getStringExtra("VALIDATE_CODE");
  }

  private void initComponents() {
    //返回按钮
    mReturnBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleBack();
      }
    });
    // Both watchers run the same check, so the button state follows whichever field changes.
    mNewpasswordEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        checkInfoNotEmptyAndUpdateBtnState(mNewpasswordEt, mConfirmPwEt);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    mConfirmPwEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        checkInfoNotEmptyAndUpdateBtnState(mNewpasswordEt, mConfirmPwEt);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    mCompleteBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String newPassword = mNewpasswordEt.getText().toString();
        String confirmPassword = mConfirmPwEt.getText().toString();
        // The && stops at the first failed check, so at most one toast appears and rule problems
        // are reported before a mismatch.
        if (checkIsComfortRule(newPassword, mPasswordRule) && checkTwoCotentIsSame(newPassword,
          confirmPassword)) {
          mPresenter.resetPassword(mCorpCode, mLoginName, mSeccode, newPassword, confirmPassword);
        }
      }
    });

  }

  /**
   * 校验密码长度和规则.
   *
   * @return 校验是否通过
   */
  private boolean checkIsComfortRule(String content, PasswordRule rule) {
    // Length is checked first. For example, with a minimum of 6, "abc12" has length 5 and shows
    // the length tip with 6 and 20.
    if (rule != null) {
      //校验长度
      int pwdMinLength = rule.getPwdMinLength();
      if (content.length() < pwdMinLength || content.length() > mPwMaxLength) {
        showToast(
          ResourcesUtils.getString(R.string.reset_password_check_rule_length_tip, pwdMinLength,
            mPwMaxLength));
        return false;
      }
      //校验内容组成
      if (!isDigitLetter(content, rule.getPwdContainContent())) {
        String tip = createRuleTextWithoutLength(rule.getPwdContainContent());
        showToast(ResourcesUtils.getString(R.string.reset_password_check_rule_content_tip, tip));
        return false;
      }
    }
    return true;
  }

  /**
   * 判断字符串的组成.
   *
   * @param content 输入内容
   * @param rule    接口返回的规则
   */
  private boolean isDigitLetter(String content, String rule) {
    boolean hasDigit = false;
    boolean hasLowerCase = false;
    boolean hasUpperCase = false;
    // Each character counts toward at most one kind; characters that are not digits or cased
    // letters count toward none.
    for (int i = 0; i < content.length(); i++) {
      if (Character.isDigit(content.charAt(i))) {
        hasDigit = true;
      } else if (Character.isLowerCase(content.charAt(i))) {
        hasLowerCase = true;
      } else if (Character.isUpperCase(content.charAt(i))) {
        hasUpperCase = true;
      }
    }
    // The rule string is matched by substring. With "LOWERCASE,NUMERIC", the input "abc123"
    // passes, while "ABC123" fails because it has no lowercase letter.
    boolean isContainsUpperCase = rule.contains("UPPERCASE");
    boolean isContainsLowwerCase = rule.contains("LOWERCASE");
    boolean isContainsNumberic = rule.contains("NUMERIC");

    return (!isContainsUpperCase || hasUpperCase)
      && (!isContainsLowwerCase || hasLowerCase)
      && (!isContainsNumberic || hasDigit);
  }

  /**
   * 校验两次输入的密码是否一致.
   *
   * @return 校验结果
   */
  private boolean checkTwoCotentIsSame(String content1, String content2) {
    // The comparison is exact and case-sensitive.
    if (!content1.equals(content2)) {
      showToast(ResourcesUtils.getString(R.string.reset_password_check_two_pw_not_same));
      return false;
    }
    return true;
  }


  private void checkInfoNotEmptyAndUpdateBtnState(EditText... editTexts) {
    boolean hasEmpty = false;
    for (EditText et : editTexts) {
      // One blank field is enough to disable the button, so the loop stops at the first one.
      if (StringUtils.isBlank(et.getText().toString())) {
        hasEmpty = true;
        break;
      }
    }

    if (!hasEmpty) {
      mCompleteBtn.setEnabled(true);
    } else {
      mCompleteBtn.setEnabled(false);
    }

  }

  private void loadData() {
    // The rule arrives later through showPasswordRule.
    mPresenter.getPasswordRule(mCorpCode);
  }

  @Override
  public void showPasswordRule(PasswordRule passwordRule) {
    this.mPasswordRule = passwordRule;
    // The hint is built from the rule's minimum, the local maximum and the required kinds.
    String ruleText = createRuleText(passwordRule.getPwdMinLength(), mPwMaxLength,
      passwordRule.getPwdContainContent());
    mNewpasswordEt.setHint(ruleText);
  }

  @Override
  public void onPasswordModifySuccess() {
    mIsModifySuccess = true;
    showToast(ResourcesUtils.getString(R.string.reset_password_reset_success));

    Intent intent = new Intent(this, LoginActivity.class);
    // With CLEAR_TOP, an existing LoginActivity in the task is brought to the front and the
    // activities above it, including this one, are finished.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * A comma is added only between kinds that are present. With "UPPERCASE,NUMERIC" the result is
   * the length text, then the uppercase text, ",", and the numeric text.
   */
  private String createRuleText(int minPwLength, int maxPwLength, String contentRule) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(
      ResourcesUtils.getString(R.string.reset_password_rule_length, minPwLength, maxPwLength));
    boolean isAddUpperCase = false;
    boolean isAddLowerCase = false;
    if (contentRule.contains("UPPERCASE")) {
      stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_uppercase));
      isAddUpperCase = true;
    }
    if (contentRule.contains("LOWERCASE")) {
      if (isAddUpperCase) {
        stringBuilder.append(",");
      }
      stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_lowercase));
      isAddLowerCase = true;
    }
    if (contentRule.contains("NUMERIC")) {
      if (isAddLowerCase || isAddUpperCase) {
        stringBuilder.append(",");
      }
      stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_numberic));
    }
    return stringBuilder.toString();
  }

  /**
   * Joins the kinds the same way as createRuleText but without the length prefix; the result fills
   * the content tip.
   */
  private String createRuleTextWithoutLength(String contentRule) {
    StringBuilder stringBuilder = new StringBuilder();
    boolean isAddUpperCase = false;
    boolean isAddLowerCase = false;
    if (contentRule.contains("UPPERCASE")) {
      stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_uppercase));
      isAddUpperCase = true;
    }
    if (contentRule.contains("LOWERCASE")) {
      if (isAddUpperCase) {
        stringBuilder.append(",");
      }
      stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_lowercase));
      isAddLowerCase = true;
    }
    if (contentRule.contains("NUMERIC")) {
      if (isAddLowerCase || isAddUpperCase) {
        stringBuilder.append(",");
      }
      stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_numberic));
    }
    return stringBuilder.toString();
  }


  private void handleBack() {
    // After a successful reset, back returns to the login screen rather than to the verification
    // step before this one.
    if (mIsModifySuccess) {
      Intent intent = new Intent(this, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    } else {
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // Back on this screen goes through handleBack and is consumed.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      handleBack();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
