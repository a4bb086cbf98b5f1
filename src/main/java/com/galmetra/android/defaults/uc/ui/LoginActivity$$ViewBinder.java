/*
 * Attaches the login screen's sixteen views to a LoginActivity by id, and later detaches them.
 * bind creates an InnerUnbinder, and its constructor looks up every view at once through the
 * Finder on the given source, assigning each to the activity field of the same name. unbind sets
 * those same fields back to null and drops its reference to the activity, so each binder can be
 * unbound only once.
 */
package com.galmetra.android.defaults.uc.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

/**
 * Binding happens eagerly: every lookup runs inside the returned unbinder's constructor, so the
 * target's view fields are filled by the time this returns.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound activity between bind and unbind; a null target is the marker that the
   * bindings have already been cleared.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails with an error if the id is absent from source or the view is not
      // of the given class; the quoted field text only names the field in that error.
      target.mMainLayout = finder.findRequiredViewAsType(source, R.id.login_main_layout, "field 'mMainLayout'", LinearLayout.class);
      target.mUserFaceIv = finder.findRequiredViewAsType(source, R.id.login_user_face_iv, "field 'mUserFaceIv'", ImageView.class);
      target.mCorpIconIv = finder.findRequiredViewAsType(source, R.id.uc_login_corp_icon_iv, "field 'mCorpIconIv'", ImageView.class);
      target.mCorpcodeEdittext = finder.findRequiredViewAsType(source, R.id.uc_login_corpcode_edittext, "field 'mCorpcodeEdittext'", EditTextWithClear.class);
      target.mUserNameIconIv = finder.findRequiredViewAsType(source, R.id.uc_login_name_icon_iv, "field 'mUserNameIconIv'", ImageView.class);
      target.mUsernameEdittext = finder.findRequiredViewAsType(source, R.id.uc_login_username_edittext, "field 'mUsernameEdittext'", EditTextWithClear.class);
      target.mPasswordIconIv = finder.findRequiredViewAsType(source, R.id.uc_login_pw_icon_iv, "field 'mPasswordIconIv'", ImageView.class);
      target.mPasswordEdittext = finder.findRequiredViewAsType(source, R.id.uc_login_password_edittext, "field 'mPasswordEdittext'", EditTextWithClear.class);
      target.mViewPwBtn = finder.findRequiredViewAsType(source, R.id.uc_login_view_pw_btn, "field 'mViewPwBtn'", ImageView.class);
      target.mVerificationEdittext = finder.findRequiredViewAsType(source, R.id.uc_login_verification_edittext, "field 'mVerificationEdittext'", EditTextWithClear.class);
      target.mVerificationImg = finder.findRequiredViewAsType(source, R.id.login_verification_img, "field 'mVerificationImg'", ImageView.class);
      target.mVerificationLayout = finder.findRequiredViewAsType(source, R.id.login_verification_layout, "field 'mVerificationLayout'", LinearLayout.class);
      target.mRememberPwCheckbox = finder.findRequiredViewAsType(source, R.id.login_remember_pw_checkbox, "field 'mRememberPwCheckbox'", CheckBox.class);
      target.mResetPwBtn = finder.findRequiredViewAsType(source, R.id.login_reset_pw_btn, "field 'mResetPwBtn'", TextView.class);
      target.mLoginBtn = finder.findRequiredViewAsType(source, R.id.login_login_btn, "field 'mLoginBtn'", Button.class);
      target.mFastLoginBtn = finder.findRequiredViewAsType(source, R.id.login_fast_login_btn, "field 'mFastLoginBtn'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind lands here, because the first one set target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMainLayout = null;
      target.mUserFaceIv = null;
      target.mCorpIconIv = null;
      target.mCorpcodeEdittext = null;
      target.mUserNameIconIv = null;
      target.mUsernameEdittext = null;
      target.mPasswordIconIv = null;
      target.mPasswordEdittext = null;
      target.mViewPwBtn = null;
      target.mVerificationEdittext = null;
      target.mVerificationImg = null;
      target.mVerificationLayout = null;
      target.mRememberPwCheckbox = null;
      target.mResetPwBtn = null;
      target.mLoginBtn = null;
      target.mFastLoginBtn = null;

      // Dropping the target last makes the null check above catch any repeated unbind and lets the
      // activity be released from this binder.
      this.target = null;
    }
  }
}
