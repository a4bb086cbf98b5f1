/*
 * Runs the login screen: it fills and watches the company code, user name, password and
 * verification code fields, enables both login buttons only while the required fields are filled,
 * and hands the entered values to LoginPresenter. Without a network connection, a login attempt is
 * instead checked against the user saved under CURRENTUSER, and an offline entry is offered when
 * they match. The LoginView callbacks show errors, show or hide a verification code image, or open
 * the next screen and finish this one. The messageType and messageValue extras from the launch
 * intent are forwarded to the ad, index and welcome screens.
 */
package com.galmetra.android.defaults.uc.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.index.ui.FastModeIndexActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.DensityUtils;

public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {

    /**
     * Intent extra key for an AppErrorInfo; when it is present at start, initData shows that error
     * before the form is set up.
     */
    public static final String LOGINFAILURE = "fastLoginFailure";
    public static final String CORPCODE= "corpCode";         //企业编号key
    public static final String LOGINNAME= "loginName";       //登录邮箱号key
    public static final String PASSWORD= "passWord";        //密码key
    public static final String VALIDATE_CODE_KEY= "validateCodeKey";         //获取验证码key
    /**
     * Flipped by mViewPwBtn; false means the password field masks its text.
     */
    private boolean mIsPasswordVisible = false;
    /**
     * Copied from the launch intent in initData and forwarded unchanged in the navigation intents;
     * null when the extra was absent.
     */
    private String navigateType;
    private String navigateValue;
    /**
     * Read once in initData; it sets the checkbox's starting state and decides whether
     * showLastLoginInfo refills the saved password.
     */
    private boolean mIsRemberPassword;
    private Context mContext;
    private VerificationUtil verificationUtil;
    /**
     * Cache for getAccessLoginId; the stored preference value is the real source and is reread on
     * every call.
     */
    private String accessLoginId;

    /**
     * These fields are package-visible because the generated binder in the same package assigns
     * them directly; making them private would stop it compiling.
     */
    @BindView(R.id.login_main_layout)
    LinearLayout mMainLayout; //整体视图的主Layout
    @BindView(R.id.login_user_face_iv)
    ImageView mUserFaceIv; //用户头像
    @BindView(R.id.uc_login_corp_icon_iv)
    ImageView mCorpIconIv; //企业账号的图标
    @BindView(R.id.uc_login_corpcode_edittext)
    EditTextWithClear mCorpcodeEdittext; //企业编号的输入框
    @BindView(R.id.uc_login_name_icon_iv)
    ImageView mUserNameIconIv; //用户名的图标
    @BindView(R.id.uc_login_username_edittext)
    EditTextWithClear mUsernameEdittext; //用户名的输入框
    @BindView(R.id.uc_login_pw_icon_iv)
    ImageView mPasswordIconIv; //密码的图标
    @BindView(R.id.uc_login_password_edittext)
    EditTextWithClear mPasswordEdittext; //密码的输入框
    @BindView(R.id.uc_login_view_pw_btn)
    ImageView mViewPwBtn; //查看密码的按钮
    @BindView(R.id.uc_login_verification_edittext)
    EditTextWithClear mVerificationEdittext; //验证码输入框
    @BindView(R.id.login_verification_img)
    ImageView mVerificationImg; //验证码的图片
    @BindView(R.id.login_verification_layout)
    LinearLayout mVerificationLayout; //验证码的大的Layout
    @BindView(R.id.login_remember_pw_checkbox)
    CheckBox mRememberPwCheckbox; //记住密码的复选框
    @BindView(R.id.login_reset_pw_btn)
    TextView mResetPwBtn; //重置密码按钮
    @BindView(R.id.login_login_btn)
    Button mLoginBtn; //登录按钮
    @BindView(R.id.login_fast_login_btn)
    TextView mFastLoginBtn; //快速登陆

    /**
     * Used by addLayoutListener: true means the next layout pass with the keyboard open may scroll
     * once; it is set back to true when the keyboard closes.
     */
    private boolean isNeedAjustWindow = true;

    @Override
    protected LoginPresenter initPresenter() {
        // The presenter gets this activity as its LoginView, so its results come back through the
        // overridden callbacks below.
        return new LoginPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads and configures the view fields, so it runs after the layout is set and
        // after initData has loaded mIsRemberPassword.
        setContentView(R.layout.uc_login_activity);
        initData();
        initView();
    }

    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        AppErrorInfo info = intent.getParcelableExtra(LOGINFAILURE);
        if(info != null){
            // The error code is compared as a string, so only "20002" gets the one-button dialog;
            // any other code goes to showErrorMessage.
            if (String.valueOf(20002).equals(info.getErrorCode())){
                TbcShowDialog dialog = new TbcShowDialog(this,
                        ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
                dialog.show();
                // The cancel control is hidden, so the single confirm button remains, and it only
                // dismisses the dialog.
                dialog.canDialog.setVisibility(View.GONE);
                dialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                dialog.disContentI.setPadding(DensityUtil.dip2px(this,40),0,DensityUtil.dip2px(this,40),0);
                dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else{
                showErrorMessage(info);
            }
        }
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        // Taken from the application before initView, because both the checkbox and the password
        // prefill depend on it.
        mIsRemberPassword = MainApplication.isIsRememberPassword();
    }

    private void initView(){
        // This preset value stays only when showLastLoginInfo finds no saved user; otherwise it is
        // overwritten a few steps later.
        mCorpcodeEdittext.setText("zdp");
        ImageLoader.setRoundImageView(mUserFaceIv, MainApplication.getFaceUrl(), R.drawable.login_default_header, this);

        // Each field watcher swaps its icon between the enabled and disabled drawable depending on
        // whether the text is empty, then rechecks whether the login buttons may be enabled.
        mCorpcodeEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mCorpIconIv.setImageResource(R.drawable.uc_login_enterprise_icon_enabled);
                } else {
                    mCorpIconIv.setImageResource(R.drawable.uc_login_enterprise_icon_disabled);
                }
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext,
                        mPasswordEdittext);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mUsernameEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mUserNameIconIv.setImageResource(R.drawable.uc_login_user_icon_enabled);
                } else {
                    mUserNameIconIv.setImageResource(R.drawable.uc_login_user_icon_disabled);
                }
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext,
                        mPasswordEdittext);
                // Every edit of the user name is also checked against the two exact words that
                // open the environment screens.
                switchEnv(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mPasswordIconIv.setImageResource(R.drawable.uc_login_password_icon_enabled);
                } else {
                    mPasswordIconIv.setImageResource(R.drawable.uc_login_password_icon_disabled);
                }
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext,
                        mPasswordEdittext);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard's Done action runs the same checks as the login button; returning true for
        // every action consumes it, whatever the action id.
        mPasswordEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    goToLogin();
                }
                return true;
            }

        });

        mViewPwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPasswordVisible = !mIsPasswordVisible;
                if (mIsPasswordVisible) {
                    mViewPwBtn.setImageResource(R.drawable.login_pw_visible);
                    mPasswordEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor to the end of the text after the masking changes, so
                    // further typing continues from the end.
                    mPasswordEdittext.setSelection(mPasswordEdittext.getText().length());
                } else {
                    mViewPwBtn.setImageResource(R.drawable.login_pw_invisible);
                    mPasswordEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordEdittext.setSelection(mPasswordEdittext.getText().length());
                }
            }
        });

        // The verification code does not change any icon; it only affects button state when the
        // verification layout is visible.
        mVerificationEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext, mUsernameEdittext,
                        mPasswordEdittext);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRememberPwCheckbox.setChecked(mIsRemberPassword);

        mResetPwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset screen gets whatever is currently typed, which may be empty strings.
                Intent intent = new Intent(LoginActivity.this, ResetPwCheckAccountActivity.class);
                intent.putExtra("CORPCODE", mCorpcodeEdittext.getText().toString());
                intent.putExtra("LOGIN_NAME", mUsernameEdittext.getText().toString());
                startActivity(intent);
            }
        });

        // This runs after the watchers are attached, so the refilled text also updates the icons
        // and the button state.
        showLastLoginInfo();

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });

        mFastLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast login skips the blank-field toast and the network check that goToLogin
                // performs; only the disabled state of the button keeps empty fields out.
                mPresenter.fastLogin(mCorpcodeEdittext.getText().toString(),
                        mUsernameEdittext.getText().toString(),
                        mPasswordEdittext.getText().toString(),
                        mVerificationEdittext.getText().toString(), mRememberPwCheckbox.isChecked());
            }
        });

        mVerificationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refreshValidateCode(getAccessLoginId());
            }
        });
    }

    /**
     * Returns the stored id when there is one; otherwise it builds one from the current
     * millisecond time plus a fixed suffix (for example 123 becomes "123zdp") and saves it, so
     * later code refreshes reuse it until navigationToNextPage removes it.
     */
    private String getAccessLoginId() {

        accessLoginId = TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", "");
        if (StringUtils.isEmpty(accessLoginId)) {
            accessLoginId = System.currentTimeMillis() + "zdp";
            TbcSharedpreferences.save("UC_LOGIN_ACCESS_ID", accessLoginId);
        }
        return accessLoginId;
    }

    /**
     * The company code and login name are refilled whenever a saved user exists; the password is
     * decrypted and filled only if it is non-empty and remember-password was on at start.
     */
    private void showLastLoginInfo() {
        UserInfo userInfo = MainApplication.getUserInfo();
        if (null != userInfo) {
            mCorpcodeEdittext.setText(userInfo.getCorpCode());
            mUsernameEdittext.setText(userInfo.getLoginName());
            if (StringUtils.isNotEmpty(userInfo.getPassword()) && mIsRemberPassword) {
                String decodePssword = DesEncrypt.decrypt(userInfo.getPassword(), "tbc");
                mPasswordEdittext.setText(decodePssword);
            }
        }
    }

    /**
     * Typing exactly one of the two keywords as the user name opens the matching configuration
     * screen; both use the same request code, which onActivityResult checks.
     */
    private void switchEnv(String content) {
        if("ipconfig".equals(content)) {
            Intent intent = new Intent(mContext, AppEnvListActivity.class);
            startActivityForResult(intent,UcConstants.switchEnv_requestcode);
        }

        if("cloudDebug".equals(content)) {
            Intent intent = new Intent(mContext, DebugConfigActivity.class);
            startActivityForResult(intent,UcConstants.switchEnv_requestcode);
        }
    }

    /**
     * The verification code is not checked here; when it is required,
     * checkInfoNotEmptyAndUpdateBtnState keeps the login button disabled.
     */
    private void goToLogin(){
        //如果任意一项为空，则弹框提示
        if(!isInfoNotEmpty(mCorpcodeEdittext, mUsernameEdittext, mPasswordEdittext)){
            return;
        }
        handleLogin();
    }

    /**
     * Reads the three inputs once for the offline comparison; the online branch rereads the fields
     * when it calls the presenter.
     */
    private void handleLogin() {
        String corpCodeToLogin = mCorpcodeEdittext.getText().toString();
        String loginNameToLogin = mUsernameEdittext.getText().toString();
        String passwordToLogin = mPasswordEdittext.getText().toString();

        //没有网络，提示"离线登录"或"取消"
        if (!NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            //如果曾经登录成功过，获取用户信息，将初始化用户的信息拿到
            String userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");

            if (StringUtils.isNotEmpty(userInfoJson)) {
                // The saved JSON is parsed only after the non-empty check above, so a missing
                // preference never reaches Gson.
                UserInfo savedUserInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                String savedCorpCode = savedUserInfo.getCorpCode();
                String savedLoginName = savedUserInfo.getLoginName();
                String savedDecodePssword = DesEncrypt.decrypt(
                        savedUserInfo.getPassword(),
                        "tbc");

                //判断当前输入的用户信息是否与保存的信息相同。
                //如果相同，判断密码是否相同，如果密码相同，则提示"离线登录"，否则提示"密码与上次登录的不同"
                //如果不同，则提示"登录后才能使用离线登录"
                if (corpCodeToLogin.equals(savedCorpCode) && loginNameToLogin.equals(savedLoginName)) {
                    // Matching needs all three values: saved A/b/p with input A/b/p offers offline
                    // login, A/b/q shows the password-differs toast, and any other company or name
                    // shows the log-in-first toast.
                    if (passwordToLogin.equals(savedDecodePssword)) {
                        showOfflineLoginDialog();
                    } else {
                        //“密码与上次登录的不同”
                        ActivityUtils.showShortToast(this, R.string.login_pwd_not_same_as_last);
                    }
                } else {
                    //“登录后才能使用离线登录”
                    ActivityUtils.showShortToast(this,
                            R.string.login_first_and_have_no_network);
                }
            } else {
                //“登录后才能使用离线登录”
                ActivityUtils.showShortToast(this,
                        R.string.login_first_and_have_no_network);
            }
            // Returning here keeps every offline attempt away from the presenter, whichever toast
            // or dialog was shown.
            return;
        }
        //有网络，直接提交
        mPresenter.login(mCorpcodeEdittext.getText().toString(), mUsernameEdittext.getText().toString(),
                mPasswordEdittext.getText().toString(), mVerificationEdittext.getText().toString(),
                mRememberPwCheckbox.isChecked());
    }

    /**
     * Same flow as handleLogin, except that a whitespace-only saved value counts as absent
     * (isBlank) and a different company or name shows login_no_network_and_userinfo_change.
     */
    private void handleLogin2() {
        String corpCodeToLogin = mCorpcodeEdittext.getText().toString();
        String loginNameToLogin = mUsernameEdittext.getText().toString();
        String passwordToLogin = mPasswordEdittext.getText().toString();

        //没有网络，提示"离线登录"或"取消"
        if (!NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            //如果曾经登录成功过，获取用户信息，将初始化用户的信息拿到
            String userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");

            if (StringUtils.isBlank(userInfoJson)) {
                //“登录后才能使用离线登录”
                ActivityUtils.showShortToast(this, R.string.login_first_and_have_no_network);
            } else {
                UserInfo savedUserInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                String savedCorpCode = savedUserInfo.getCorpCode();
                String savedLoginName = savedUserInfo.getLoginName();
                String savedDecodePssword = DesEncrypt.decrypt(
                        savedUserInfo.getPassword(),
                        "tbc");

                //判断当前输入的用户信息是否与保存的信息相同。
                //如果相同，判断密码是否相同，如果密码相同，则提示"离线登录"，否则提示"密码与上次登录的不同"
                //如果不同，则提示"无网络，且用户信息与上次登录的不同"
                if (corpCodeToLogin.equals(savedCorpCode) && loginNameToLogin.equals(savedLoginName)) {
                    if (!passwordToLogin.equals(savedDecodePssword)) {
                        //“密码与上次登录的不同”
                        ActivityUtils.showShortToast(this, R.string.login_pwd_not_same_as_last);
                    } else {
                        showOfflineLoginDialog();
                    }
                } else {
                    //“无网络，且用户信息与上次登录的不同”
                    ActivityUtils.showShortToast(this,
                            R.string.login_no_network_and_userinfo_change);
                }
            }
            return;
        }
        //有网络，直接提交
        mPresenter.login(mCorpcodeEdittext.getText().toString(), mUsernameEdittext.getText().toString(),
                mPasswordEdittext.getText().toString(), mVerificationEdittext.getText().toString(),
                mRememberPwCheckbox.isChecked());
    }

    /**
     * Button position 1 (continue) opens DmIndexActivity with the offline login method extra, and
     * position 0 only dismisses; this activity stays open in both cases.
     */
    private void showOfflineLoginDialog() {
        TbcDialog dialog = new TbcDialog.Builder().context(this)
                .setContent(R.string.login_offline_dialog_content)
                .setBtnList(new int[]{R.string.app_cancel, R.string.dm_action_continue})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {
                        if(position == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("login_method", "login_method_offline");
                            intent.setClass(LoginActivity.this, DmIndexActivity.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                })
                .setShadow(true)
                .build();
        dialog.show();
    }

    /**
     * Shows the error first, then, if the error carries a verification code, decodes it and shows
     * or hides the code image; without one, the verification layout keeps its current state.
     */
    @Override
    public void handleLoginError(AppErrorInfo appErrorInfo) {
        if (appErrorInfo != null) {
            if (String.valueOf(20002).equals(appErrorInfo.getErrorCode())){
                TbcShowDialog dialog = new TbcShowDialog(this,
                        ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
                dialog.show();
                dialog.canDialog.setVisibility(View.GONE);
                dialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                dialog.disContentI.setPadding(DensityUtil.dip2px(this,40),0,DensityUtil.dip2px(this,40),0);
                dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else{
                showErrorMessage(appErrorInfo);
            }

            //验证码AES解密
            if(StringUtils.isNotEmpty(appErrorInfo.getVerifyCode())){
                // The decoded text goes through randomVerificationImg, so a decoded empty string
                // or the text "null" hides the verification layout.
                String validCode = AESUtil.decode(appErrorInfo.getVerifyCode());
                randomVerificationImg(validCode);
            }
        }
    }

    @Override
    public void navigationToNextPage(String event_adv_url) {
        if(!StringUtils.isBlank(event_adv_url)){
            Intent intent = new Intent();
            intent.setClass(this,AdActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            intent.putExtra(UcConstants.AD_IMG_URL,event_adv_url);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.setClass(this,IndexActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            finish();
        }
        // Clearing the access id makes the next login session get a new one from getAccessLoginId.
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
    }

    /**
     * 不为空，否则弹框
     * @param editTextWidgets
     * @return
     */
    public boolean isInfoNotEmpty(EditText... editTextWidgets) {
        // Stops at the first blank field in argument order and toasts that field's content
        // description, so each field passed must have one set.
        for(EditText editTextWidget : editTextWidgets){
            if(StringUtils.isBlank(editTextWidget.getText().toString())){
                ActivityUtils.showShortToast(mContext, editTextWidget.getContentDescription().toString());
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否不为空并更新按钮状态
     * @param editTextWidgets
     */
    public void checkInfoNotEmptyAndUpdateBtnState(EditText... editTextWidgets) {
        // Both buttons always share one state: for example, with all three fields filled but the
        // verification layout visible and its code blank, both are disabled.
        boolean allFilled = true;

        //有一项输入框没有输入的话，禁用登录按钮
        for(EditText editTextWidget : editTextWidgets){
            if(StringUtils.isBlank(editTextWidget.getText().toString())){
                allFilled = false;
                break;
            }
        }

        boolean vaildCodeFilled = true;

        //验证码显示的情况下，若未填写验证码，也是禁用登录按钮
        if(mVerificationLayout.getVisibility() == View.VISIBLE && StringUtils.isBlank(mVerificationEdittext.getText().toString())){
            vaildCodeFilled = false;
        }

        if (allFilled && vaildCodeFilled) {
            mLoginBtn.setEnabled(true);
            mFastLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
            mFastLoginBtn.setEnabled(false);
        }
    }

    @Override
    public void refreshValidateCode(String validateCode){
        randomVerificationImg(validateCode);
    }

    //验证码方法
    private void randomVerificationImg(String validateCode) {
        // Null, empty and the literal text "null" all hide the verification layout; any other code
        // is drawn as a bitmap and makes the layout visible.
        if(StringUtils.isNotEmpty(validateCode) && !validateCode.equals("null")){
            verificationUtil=VerificationUtil.getInstance();
            Bitmap bitmap=verificationUtil.createOpenBitmap(validateCode);
            mVerificationImg.setImageBitmap(bitmap);
            mVerificationLayout.setVisibility(View.VISIBLE);
        }else{
            mVerificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On every layout pass, button_height is root height minus screen height, and a gap of more
     * than 100 pixels below the visible frame counts as the keyboard being open. Example: root
     * 2000, screen 1900, frame bottom 1100 gives gap 800; a target at y 1000 with height 200
     * scrolls the root by 100, once, until the keyboard closes and the root scrolls back to 0.
     */
    public void addLayoutListener(final View root, final View targetView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                //Navigation Bar height
                int button_height = screenHeight-DensityUtils.getScreenHeight(LoginActivity.this);
                int heightDifference = screenHeight - (r.bottom + button_height);
                if (heightDifference > 100) {
                    int[] pos = new int[2];
                    targetView.getLocationInWindow(pos);
                    int scroll_height = pos[1]+targetView.getHeight()-r.bottom;
                    if(isNeedAjustWindow){
                        root.scrollTo(0, scroll_height);
                        isNeedAjustWindow=false;
                    }
                } else {
                    root.scrollTo(0, 0);
                    isNeedAjustWindow=true;
                }
            }
        });
    }

    @Override
    public void navigationToFirstModifyPwdActivity(String corpCode,
                                                   String loginName, String password, String msg) {
        // The message is toasted only when non-empty; the credentials are passed under the fmp_
        // keys, and the message extras are not forwarded.
        if (StringUtils.isNotEmpty(msg)) {
            showToast(msg);
        }
        Intent intent = new Intent();
        intent.setClass(this, FirstModifyPwdActivity.class);
        intent.putExtra("fmp_crop_code",corpCode);
        intent.putExtra("fmp_login_name",loginName);
        intent.putExtra("fmp_password",password);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToLoginOverrideActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginOverrideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToFastLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, FastModeIndexActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToLoadingActivity(String corpCode, String loginName, String password,boolean isRemberPassword) {
        Intent intent = new Intent();
        intent.putExtra(CORPCODE,corpCode);
        intent.putExtra(LOGINNAME,loginName);
        intent.putExtra(PASSWORD,password);
        intent.putExtra("REMEMBER_PASSWORD",isRemberPassword);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        intent.putExtra("LOGIN_ACTIVITY", true);
        intent.setClass(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void setStatusBar(){
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either configuration screen returning RESULT_OK reloads the saved user into the fields;
        // other results leave the form as it is.
        if(RESULT_OK == resultCode && UcConstants.switchEnv_requestcode == requestCode) {
            showLastLoginInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is consumed on key-down and shows the exit dialog, so the default handling never
        // closes this screen; every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN){
            AppExitDialogUtil.showExitDialog(this);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
