/*
 * Connects ElsDetailNewActivity's view fields to the views of its layout, in the form the Butter
 * Knife library uses. bind() hands the work to an InnerUnbinder. Its constructor looks up each
 * view by resource id in the given source, checks its type, and stores it in the matching field of
 * the activity. unbind() later sets every one of those fields back to null and drops the activity.
 * Each bind therefore pairs with at most one unbind. A second unbind() on the same object throws.
 * The fields must stay non-private and keep the types declared here, because this class writes
 * them directly.
 */
package com.galmetra.android.defaults.els.ui;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.video.view.TxSuperVideoView;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

/**
 * The type bound lets this binder serve ElsDetailNewActivity or any subclass, writing the fields
 * that type declares.
 */
public class ElsDetailNewActivity$$ViewBinder<T extends ElsDetailNewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for clearing these bindings, so the caller must
    // keep it until the views are no longer needed.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity between bind and unbind. Its constructor does the binding, so creating one
   * is binding.
   */
  protected static class InnerUnbinder<T extends ElsDetailNewActivity> implements Unbinder {
    /**
     * Null after unbind(). That is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Lookups run in declaration order. The first id that is missing, or whose view has another
     * type, stops the binding. The fields set before it remain assigned.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The field-name text only appears in the library's error when this view is missing or of
      // the wrong type. Note the id is the comment root layout, bound to mRootLayout.
      target.mRootLayout = finder.findRequiredViewAsType(source, R.id.els_detail_comment_root_layout, "field 'mRootLayout'", LinearLayout.class);
      target.mHeadLayout = finder.findRequiredViewAsType(source, R.id.els_detail_head_layout, "field 'mHeadLayout'", RelativeLayout.class);
      target.mBackBtn = finder.findRequiredViewAsType(source, R.id.els_detail_back_img, "field 'mBackBtn'", ImageView.class);
      target.mMenuBtn = finder.findRequiredViewAsType(source, R.id.els_detail_menu_btn, "field 'mMenuBtn'", ImageView.class);
      // The id names a loading view. It is bound as a TextView, so the layout must declare that
      // element as a TextView or a subclass.
      target.mPlayerLoadingView = finder.findRequiredViewAsType(source, R.id.els_detail_player_loading_view, "field 'mPlayerLoadingView'", TextView.class);
      target.mTabLayout = finder.findRequiredViewAsType(source, R.id.els_detail_tab_layout, "field 'mTabLayout'", LinearLayout.class);
      target.mIntroduceLayout = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_layout, "field 'mIntroduceLayout'", LinearLayout.class);
      target.mIntroduceLl = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_ll, "field 'mIntroduceLl'", LinearLayout.class);
      target.mIntroduceTitle = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_title, "field 'mIntroduceTitle'", TextView.class);
      // Each tab has a layout, a title and a cursor image. The three tabs are bound in the same
      // way through the lines that follow.
      target.mIntroduceCursor = finder.findRequiredViewAsType(source, R.id.els_detail_introduce_cursor, "field 'mIntroduceCursor'", ImageView.class);
      target.mChapterLayout = finder.findRequiredViewAsType(source, R.id.els_detail_chapter_layout, "field 'mChapterLayout'", LinearLayout.class);
      target.mChapterCursor = finder.findRequiredViewAsType(source, R.id.els_detail_chapter_cursor, "field 'mChapterCursor'", ImageView.class);
      target.mChapterTitle = finder.findRequiredViewAsType(source, R.id.els_detail_chapter_title, "field 'mChapterTitle'", TextView.class);
      // The discuss tab's layout id fills mCommentLayout, while its cursor and title keep the
      // discuss names.
      target.mCommentLayout = finder.findRequiredViewAsType(source, R.id.els_detail_discuss_layout, "field 'mCommentLayout'", LinearLayout.class);
      target.mDiscussCursor = finder.findRequiredViewAsType(source, R.id.els_detail_discuss_cursor, "field 'mDiscussCursor'", ImageView.class);
      target.mDiscussTitle = finder.findRequiredViewAsType(source, R.id.els_detail_discuss_title, "field 'mDiscussTitle'", TextView.class);
      // The player view must be this project's TxSuperVideoView class in the layout, not a plain
      // VideoView, or the type check fails.
      target.mVideoView = finder.findRequiredViewAsType(source, R.id.els_detail_video_view_player, "field 'mVideoView'", TxSuperVideoView.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.els_detail_view_pager, "field 'mViewPager'", ViewPager.class);
      target.mActionBtn = finder.findRequiredViewAsType(source, R.id.els_detail_action_btn, "field 'mActionBtn'", Button.class);
      target.mActionLayout = finder.findRequiredViewAsType(source, R.id.els_detail_action_btn_mask_layout, "field 'mActionLayout'", RelativeLayout.class);
      target.mCourseCoverImg = finder.findRequiredViewAsType(source, R.id.els_detail_course_cover_img, "field 'mCourseCoverImg'", ImageView.class);
      target.mLookHandout = finder.findRequiredViewAsType(source, R.id.els_detail_look_handout, "field 'mLookHandout'", TextView.class);
      target.mLookHandoutLayout = finder.findRequiredViewAsType(source, R.id.els_detail_look_handout_layout, "field 'mLookHandoutLayout'", RelativeLayout.class);
      // The container is bound as a LinearLayout. Views placed into it follow that class's layout
      // rules.
      target.mFragmentContentLayout = finder.findRequiredViewAsType(source, R.id.els_detail_fragment_content_layout, "field 'mFragmentContentLayout'", LinearLayout.class);
      target.mAudioLayout = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_layout, "field 'mAudioLayout'", RelativeLayout.class);
      target.mAudioPlayBtn = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_pause_btn, "field 'mAudioPlayBtn'", ImageView.class);
      // The audio controls are bound individually: the button, seek bar, time texts and the layout
      // holding them.
      target.mAudioSeekBar = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_progress_seekBar, "field 'mAudioSeekBar'", SeekBar.class);
      // The lecture content must be the project's X5WebView in the layout for this cast-checked
      // lookup to succeed.
      target.mLectureWebview = finder.findRequiredViewAsType(source, R.id.els_detail_lecture_content, "field 'mLectureWebview'", X5WebView.class);
      target.mLectureLl = finder.findRequiredViewAsType(source, R.id.els_detail_lecture_ll, "field 'mLectureLl'", LinearLayout.class);
      target.mLectureTitle = finder.findRequiredViewAsType(source, R.id.els_detail_lecture_title, "field 'mLectureTitle'", TextView.class);
      target.mAudioAnimIv = finder.findRequiredViewAsType(source, R.id.els_detail_audio_play_anim_iv, "field 'mAudioAnimIv'", ImageView.class);
      target.mAudioCurrentTimeTv = finder.findRequiredViewAsType(source, R.id.els_detail_audio_play_time_text, "field 'mAudioCurrentTimeTv'", TextView.class);
      target.mAudioTotalTimeTv = finder.findRequiredViewAsType(source, R.id.els_detail_audio_play_total_time_text, "field 'mAudioTotalTimeTv'", TextView.class);
      // The last lookup. Only when it succeeds is every field set.
      target.mAudioControlLayout = finder.findRequiredViewAsType(source, R.id.els_detail_audio_player_control_ll, "field 'mAudioControlLayout'", LinearLayout.class);
    }

    /**
     * Clears the views so the activity no longer references them once its layout is gone.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Copying target to a local first lets the check and the clearing work on the same object.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fields are cleared in the same order they were bound. The order carries no meaning,
      // but it eases checking that none are missed.
      target.mRootLayout = null;
      target.mHeadLayout = null;
      target.mBackBtn = null;
      target.mMenuBtn = null;
      target.mPlayerLoadingView = null;
      target.mTabLayout = null;
      target.mIntroduceLayout = null;
      target.mIntroduceLl = null;
      target.mIntroduceTitle = null;
      target.mIntroduceCursor = null;
      target.mChapterLayout = null;
      target.mChapterCursor = null;
      target.mChapterTitle = null;
      target.mCommentLayout = null;
      target.mDiscussCursor = null;
      target.mDiscussTitle = null;
      target.mVideoView = null;
      target.mViewPager = null;
      target.mActionBtn = null;
      target.mActionLayout = null;
      target.mCourseCoverImg = null;
      target.mLookHandout = null;
      target.mLookHandoutLayout = null;
      target.mFragmentContentLayout = null;
      target.mAudioLayout = null;
      target.mAudioPlayBtn = null;
      target.mAudioSeekBar = null;
      target.mLectureWebview = null;
      target.mLectureLl = null;
      target.mLectureTitle = null;
      target.mAudioAnimIv = null;
      target.mAudioCurrentTimeTv = null;
      target.mAudioTotalTimeTv = null;
      target.mAudioControlLayout = null;

      // Set last, so the next unbind() hits the exception above instead of clearing fields again.
      this.target = null;
    }
  }
}
