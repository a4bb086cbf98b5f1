/*
 * View binding for ResetPasswordActivity in the Butter Knife pattern. bind returns an
 * InnerUnbinder whose constructor looks up four required views in the source, casts each to its
 * declared type and assigns it to the matching activity field. unbind clears those fields and
 * drops the target. A second unbind call throws IllegalStateException.
 */
package com.galmetra.android.defaults.uc.ui;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ResetPasswordActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each field-name string serves only as the description in the error that Butter Knife
      // raises when the view is missing or has the wrong type.
      target.mReturnBtn = finder.findRequiredViewAsType(source, R.id.return_btn, "field 'mReturnBtn'", ImageView.class);
      target.mNewpasswordEt = finder.findRequiredViewAsType(source, R.id.reset_password_newpassword_et, "field 'mNewpasswordEt'", EditTextWithClear.class);
      target.mConfirmPwEt = finder.findRequiredViewAsType(source, R.id.reset_password_confirm_et, "field 'mConfirmPwEt'", EditTextWithClear.class);
      target.mCompleteBtn = finder.findRequiredViewAsType(source, R.id.reset_password_complete_btn, "field 'mCompleteBtn'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; it is allowed only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnBtn = null;
      target.mNewpasswordEt = null;
      target.mConfirmPwEt = null;
      target.mCompleteBtn = null;

      // The target reference is cleared last, which makes the check above fail on any later call.
      this.target = null;
    }
  }
}
