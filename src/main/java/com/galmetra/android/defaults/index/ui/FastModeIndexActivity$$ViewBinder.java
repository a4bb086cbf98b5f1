/*
 * Fills the six view fields of FastModeIndexActivity with views found by id in a source object,
 * using ButterKnife's Finder. bind returns an InnerUnbinder. Its constructor does the lookups, and
 * its unbind clears those same fields again.
 */
package com.galmetra.android.defaults.index.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;

public class FastModeIndexActivity$$ViewBinder<T extends FastModeIndexActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FastModeIndexActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent or the view has a different type; the
      // quoted field description is used in that error message.
      target.mTipBtn = finder.findRequiredViewAsType(source, R.id.fast_login_tip_btn, "field 'mTipBtn'", Button.class);
      target.mExamTitleTv = finder.findRequiredViewAsType(source, R.id.fast_login_exam_title_tv, "field 'mExamTitleTv'", TextView.class);
      target.mLiveTitleTv = finder.findRequiredViewAsType(source, R.id.fast_login_live_title_tv, "field 'mLiveTitleTv'", TextView.class);
      target.mExitModeBtn = finder.findRequiredViewAsType(source, R.id.fast_login_exit_mode_btn, "field 'mExitModeBtn'", TextView.class);
      target.mExamIconIv = finder.findRequiredViewAsType(source, R.id.fast_login_exam_icon_iv, "field 'mExamIconIv'", ImageView.class);
      target.mLiveIconIv = finder.findRequiredViewAsType(source, R.id.fast_login_live_icon_iv, "field 'mLiveIconIv'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of silently doing nothing; setting target to null at the
      // end is what makes this check fire.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTipBtn = null;
      target.mExamTitleTv = null;
      target.mLiveTitleTv = null;
      target.mExitModeBtn = null;
      target.mExamIconIv = null;
      target.mLiveIconIv = null;

      this.target = null;
    }
  }
}
