/*
 * Binds the four views of LoginOverrideActivity by id. bind returns an InnerUnbinder, whose
 * constructor finds each required view, casts it and stores it in the matching target field.
 * unbind clears those fields and the target, so it works only once.
 */
package com.galmetra.android.defaults.index.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

public class LoginOverrideActivity$$ViewBinder<T extends LoginOverrideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginOverrideActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a view of the wrong type makes Butter Knife
      // throw, naming the field from the description string.
      target.mLoadingGif = finder.findRequiredViewAsType(source, R.id.login_override_loading_gif, "field 'mLoadingGif'", ImageView.class);
      target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.login_override_loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
      target.mFastLoginBtn = finder.findRequiredViewAsType(source, R.id.login_override_fast_login_btn, "field 'mFastLoginBtn'", Button.class);
      target.mBackBtn = finder.findRequiredViewAsType(source, R.id.login_override_back_btn, "field 'mBackBtn'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, instead of clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLoadingGif = null;
      target.mLoadingLayout = null;
      target.mFastLoginBtn = null;
      target.mBackBtn = null;

      this.target = null;
    }
  }
}
