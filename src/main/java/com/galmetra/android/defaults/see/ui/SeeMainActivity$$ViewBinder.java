/*
 * Binds the five views of the AR scan screen's layout into the activity's fields and clears them
 * again. bind wraps the work in an InnerUnbinder; its constructor looks up each view by ID from
 * the given source and casts it to the field's declared type, and unbind undoes this.
 */
package com.galmetra.android.defaults.see.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

// Generated code from Butter Knife. Do not modify!
public class SeeMainActivity$$ViewBinder<T extends SeeMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SeeMainActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a layout missing one of these IDs fails here rather than
      // leaving the field null.
      target.mPreviewLayout = finder.findRequiredViewAsType(source, R.id.see_main_preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
      target.mScanGridImg = finder.findRequiredViewAsType(source, R.id.see_main_scan_grid_anim_iv, "field 'mScanGridImg'", ImageView.class);
      target.mNoResultLayout = finder.findRequiredViewAsType(source, R.id.see_main_no_result_layout, "field 'mNoResultLayout'", LinearLayout.class);
      target.mRetryBtn = finder.findRequiredViewAsType(source, R.id.see_main_retry_btn, "field 'mRetryBtn'", TextView.class);
      target.mHelpBtn = finder.findRequiredViewAsType(source, R.id.see_main_help_btn, "field 'mHelpBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target reference doubles as the bound flag: a second unbind finds it null and throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPreviewLayout = null;
      target.mScanGridImg = null;
      target.mNoResultLayout = null;
      target.mRetryBtn = null;
      target.mHelpBtn = null;

      this.target = null;
    }
  }
}
