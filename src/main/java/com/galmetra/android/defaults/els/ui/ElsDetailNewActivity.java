/*
 * Runs the course detail screen: a video or audio player area over a three-tab pager (summary,
 * chapters, comments), plus an action button and a bottom menu for sharing, collecting, liking,
 * downloading and removing the course. onCreate reads the course id, wires every listener and asks
 * the presenter for course data; the presenter answers through the ElsDetailNewView callbacks, and
 * chapter taps arrive from the study fragment through onVideoScoClick and onScoClick. Playback
 * events drive updateSeekBar, finishVideo and pauseVideo, which save progress through
 * ElsSaveStudyRecordUtil, refresh isComplete and updateCount through findData, and pass both to
 * the presenter's changeChapterView. mCourseInfo, mCurrentScoInfo, mCurrentScoStudyRecord,
 * duration and playStartTime are shared by all of these paths, so the current sco must be set
 * before any save runs.
 */
package com.galmetra.android.defaults.els.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.comp.video.view.TxSuperVideoView;
import com.galmetra.android.defaults.app.business.comp.video.view.TxVodControllerLarge;
import com.galmetra.android.defaults.app.business.comp.video.view.TxVodControllerSmall;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.els.adapter.ElsDetailPagerAdapter;
import com.galmetra.android.defaults.els.adapter.ElsWaterMarkAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsDetailNewPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsSCORMWebActivity;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.util.VoicePlayerUtil;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.defaults.els.widget.ElsMoreMenu;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 课程详情
 */
public class ElsDetailNewActivity extends BaseMVPActivity<ElsDetailNewPresenter> implements ElsDetailNewView,
        ElsDetailStudyFragment.StudyFragmentListener {
    /**
     * Tag values stored on mActionBtn; its click listener compares the button's current tag with
     * these strings to decide whether a tap selects the course, continues studying or opens the
     * share menu.
     */
    private interface ActionType {
        String SELECT_COURSE = "SELECT_COURSE";
        String STUDY = "STUDY";
        String SHARE = "SHARE";
    }

    /**
     * Result codes compared against resultCode in onActivityResult; H5ACTIVITY is also the request
     * code used when launching the web-based chapter screens.
     */
    public static final int OTHERACTIVITY = 510;
    public static final int H5ACTIVITY = 511;
    /**
     * Result code handed to setResult by showQuitDialog, together with the selection state and the
     * course id.
     */
    public static final int TOUPDATESTATUS = 513;
    @BindView(R.id.els_detail_comment_root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.els_detail_head_layout)
    RelativeLayout mHeadLayout;
    @BindView(R.id.els_detail_back_img)
    ImageView mBackBtn;
    @BindView(R.id.els_detail_menu_btn)
    ImageView mMenuBtn;
    @BindView(R.id.els_detail_player_loading_view)
    TextView mPlayerLoadingView;
    @BindView(R.id.els_detail_tab_layout)
    LinearLayout mTabLayout;
    @BindView(R.id.els_detail_introduce_layout)
    LinearLayout mIntroduceLayout;
    @BindView(R.id.els_detail_introduce_ll)
    LinearLayout mIntroduceLl;
    @BindView(R.id.els_detail_introduce_title)
    TextView mIntroduceTitle;
    @BindView(R.id.els_detail_introduce_cursor)
    ImageView mIntroduceCursor;
    @BindView(R.id.els_detail_chapter_layout)
    LinearLayout mChapterLayout;
    @BindView(R.id.els_detail_chapter_cursor)
    ImageView mChapterCursor;
    @BindView(R.id.els_detail_chapter_title)
    TextView mChapterTitle;
    @BindView(R.id.els_detail_discuss_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.els_detail_discuss_cursor)
    ImageView mDiscussCursor;
    @BindView(R.id.els_detail_discuss_title)
    TextView mDiscussTitle;
    /**
     * The single player used for every video sco; its small controller, large controller,
     * watermark grid and seek bar are all reached through it.
     */
    @BindView(R.id.els_detail_video_view_player)
    TxSuperVideoView mVideoView;
    @BindView(R.id.els_detail_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.els_detail_action_btn)
    Button mActionBtn;
    @BindView(R.id.els_detail_action_btn_mask_layout)
    RelativeLayout mActionLayout;
    @BindView(R.id.els_detail_course_cover_img)
    ImageView mCourseCoverImg;
    @BindView(R.id.els_detail_look_handout)
    TextView mLookHandout;
    @BindView(R.id.els_detail_look_handout_layout)
    RelativeLayout mLookHandoutLayout;
    @BindView(R.id.els_detail_fragment_content_layout)
    LinearLayout mFragmentContentLayout;
    @BindView(R.id.els_detail_audio_player_layout)
    RelativeLayout mAudioLayout;
    @BindView(R.id.els_detail_audio_player_pause_btn)
    ImageView mAudioPlayBtn;
    @BindView(R.id.els_detail_audio_player_progress_seekBar)
    SeekBar mAudioSeekBar;

    /**
     * Created in showFragments; the action button, the menu's download entry, checkIfCanDownload,
     * showMicroCourse and updateStudyFragment use it without a null check, so they rely on
     * showFragments having run first.
     */
    ElsDetailStudyFragment mStudyFragment;

    private VoicePlayerUtil mAudioPlayer;
    /**
     * Read from the "courseId" extra; besides the presenter calls, it doubles as the sco id of the
     * single synthetic sco built for ONESCREEN and AUDIOCOURSE courses.
     */
    private String mCourseId;
    /**
     * Seeded from mCourseInfo in showCourseBaseInfo, flipped by the collect and praise callbacks,
     * and pushed into mMoreMenu so its buttons show the current state.
     */
    private boolean collectionStatus = false;
    private boolean praisedStatus = false;
    /**
     * Set by onScoClick and added as the "resourceId" extra when a SCORM or sco web screen is
     * opened, but only if it is non-empty.
     */
    private String resourceId;
    private ElsMoreMenu mMoreMenu;
    /**
     * Player position captured in onPause; onResume seeks back to it when it is non-zero.
     */
    public int playCurrentPosition;
    private String launchUrl;
    /**
     * Media length captured from the player in onPrepared (video or audio);
     * handleForbiddenSeekbarDrag and the audio drag handler do nothing while it is 0,
     * updateSeekBar treats positions past it as the end, and a finished save records it as the
     * progress.
     */
    private int duration;
    /**
     * Tracks whether the handout web view is shown, so each tap on the handout button toggles
     * between the two states.
     */
    private boolean isShowLecture;
    /**
     * Resume position computed in playVideo and sought to in onStartPlay; onCompletion resets it
     * to 0 so a replay starts from the beginning.
     */
    private int mLastStudyPostion;
    @BindView(R.id.els_detail_lecture_content)
    X5WebView mLectureWebview;
    @BindView(R.id.els_detail_lecture_ll)
    LinearLayout mLectureLl;
    @BindView(R.id.els_detail_lecture_title)
    TextView mLectureTitle;
    /**
     * Counts threshold saves for the sco named in playCurrentScoId; updateSeekBar and
     * updateAudioSeekBar only save while it is 0, so each sco triggers that save once until a
     * different sco id is seen.
     */
    public int playCurrentCount = 0;
    private String playCurrentScoId;
    /**
     * Both are written by findData and passed unchanged to the presenter's changeChapterView;
     * updateCount grows by one for each findData call that finds the course complete and drops to
     * 0 otherwise.
     */
    public int updateCount = 0;
    public boolean isComplete = false;
    private ElsPlayerResult result;
    /**
     * Wall-clock start of the current timing window in milliseconds; saveStudyRecord and
     * saveAudioStudyRecord record now minus this value and then move it to now, so each save
     * counts only the time since the previous one. Example: start 10000, save at 70000 records
     * 60000 and sets the field to 70000.
     */
    private long playStartTime;
    private boolean mIsVideoFinished = false;
    private Handler mCommentHandler;
    /**
     * True once playback has been started from this screen; while it is true,
     * checkAndShowActionBtn leaves the action layout alone for a selected course so the button is
     * not laid back over the player.
     */
    private boolean mHasVideoClicked = false;
    /**
     * Updated in onConfigurationChanged; when true, the back key leaves full-screen mode instead
     * of closing the screen.
     */
    private boolean mIsFullScreen = false;
    private InputMethodManager mMethodManager;
    /**
     * Set by updateSelectState; decides the action button's mode, whether the menu shows the
     * remove entry, and is returned to the caller on exit.
     */
    private boolean hasSelectCourse;
    /**
     * True after initVideoView and false after returning from a launched screen; onPause saves
     * video progress only while it is true.
     */
    private boolean mIsVideoViewInit = false;
    /**
     * Passed as the "protocol" extra to every web-based chapter screen launched from here.
     */
    private ElsCourseVerification elsCourseVerification;
    /**
     * Computed by checkIfCanDownload just before the bottom menu is built and used only to set the
     * menu's download state.
     */
    private boolean mIsCourseCanDownload;
    private ElsCourseInfo mCourseInfo;
    private ElsScoInfo mCurrentScoInfo;
    private ElsScoStudyRecord mCurrentScoStudyRecord;
    @BindView(R.id.els_detail_audio_play_anim_iv)
    ImageView mAudioAnimIv;
    private AnimationDrawable mAudioAnim;
    @BindView(R.id.els_detail_audio_play_time_text)
    TextView mAudioCurrentTimeTv;
    @BindView(R.id.els_detail_audio_play_total_time_text)
    TextView mAudioTotalTimeTv;
    @BindView(R.id.els_detail_audio_player_control_ll)
    LinearLayout mAudioControlLayout;

    ElsDetailCommentFragment mCommentFragment;
    ElsDetailSummaryFragment mSummaryFragment;
    private ImageView videoStatusIV;

    @Override
    protected ElsDetailNewPresenter initPresenter() {
        // Supplies the presenter that the base activity keeps in mPresenter; the view callbacks
        // below are its way of answering.
        return new ElsDetailNewPresenter(this);
    }

    /**
     * The order matters: initData creates mAudioPlayer, which setComponents needs in
     * initAudioLayout, and the course request goes out last so any answer finds every listener in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_detail_new_activity);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        initData();
        setComponents();
        getCourseInfo();
    }

    private void initData() {
        mMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mCourseId = getIntent().getStringExtra("courseId");
        // Must exist before setComponents runs, because initAudioLayout configures this player.
        mAudioPlayer = new VoicePlayerUtil();
    }

    private void setComponents() {
        mRootLayout.setFitsSystemWindows(true);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // The three tab headers select pages 0, 1 and 2, matching the fragment order set in
        // showFragments; the page listener then restyles the tabs through switchTab.
        mIntroduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        mChapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });

        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid second tap is ignored, so one press cannot send two course requests or
                // open two menus.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (ActionType.SELECT_COURSE.equals(mActionBtn.getTag())) {
                    //点击确认选课按钮
                    mPresenter.checkCourseIfLimited(mCourseId);
                } else if (ActionType.STUDY.equals(mActionBtn.getTag())) {
                    // Requires mStudyFragment, which only exists after showFragments.
                    mStudyFragment.startCurrentStep();
                } else if (ActionType.SHARE.equals(mActionBtn.getTag())) {
                    // The download flag is recomputed before the menu is built so its download
                    // entry reflects the latest course status and chapter state.
                    checkIfCanDownload(mCourseInfo);
                    showBottomMenu();
                }
            }
        });

        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                checkIfCanDownload(mCourseInfo);
                showBottomMenu();
            }
        });
        // The small controller's full-screen tap is used here only to close the comment fragment's
        // soft input.
        TxVodControllerSmall controller = mVideoView.getVodSmallController();
        if (controller != null) {
            controller.setOnFullScreenClick(new TxVodControllerSmall.OnFullScreenClick() {
                @Override
                public void onFullScreenBtnClick() {
                    if (TbcFastClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
                }
            });
        }
        // The watermark is decided once from the static HomeFragment.openWaterMark at setup; a
        // later change to that flag does not affect this screen until it is created again.
        if (HomeFragment.openWaterMark) {
            mVideoView.setWaterMarkVisibility(View.VISIBLE);
            GridView waterMarkGridView = mVideoView.getWaterMarkGridView();
            ElsWaterMarkAdapter waterMarkAdapter = new ElsWaterMarkAdapter(this);
            waterMarkGridView.setAdapter(waterMarkAdapter);
        } else {
            mVideoView.setWaterMarkVisibility(View.GONE);
        }

        setShareMenuItemClick();
        initAudioLayout();
    }

    /**
     * Hides the header controls and the handout button and makes the window full screen;
     * changeHalfScreen reverses each of these steps.
     */
    private void initFullScreen() {
        mMenuBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mLookHandout.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideActionBtn() {
        mActionLayout.setVisibility(View.GONE);
    }

    /**
     * Picks one of three button modes. A course that is not selected always gets the select
     * button, even while a video is playing; a selected course gets SHARE when every step is
     * finished and STUDY otherwise, but both are skipped while mHasVideoClicked is true.
     */
    private void checkAndShowActionBtn(boolean hasSelectCourse, boolean hasFinishAllSteps) {
        //改变按钮状态,如果不是已经选择的课程，则显示选择课程按钮，否则显示去学习按钮
        if (!hasSelectCourse) {
            mActionLayout.setVisibility(View.VISIBLE);
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            mActionBtn.setText(ResourcesUtils.getString(R.string.i_want_study));
            mActionBtn.setTag(ActionType.SELECT_COURSE);
            if (mStudyFragment != null) {
                mStudyFragment.clearSelectChapterPostion();
            }
        } else {
            if (hasFinishAllSteps) {
                if (!mHasVideoClicked) {
                    mActionLayout.setVisibility(View.VISIBLE);
                    mCourseCoverImg.setVisibility(View.VISIBLE);
                    mLookHandout.setVisibility(View.GONE);
                    mActionBtn.setText(ResourcesUtils.getString(R.string.els_detail_action_share));
                    mActionBtn.setTag(ActionType.SHARE);
                    if (mStudyFragment != null) {
                        mStudyFragment.clearSelectChapterPostion();
                    }
                }
            } else {
                if (!mHasVideoClicked) {
                    mActionLayout.setVisibility(View.VISIBLE);
                    mCourseCoverImg.setVisibility(View.VISIBLE);
                    mLookHandout.setVisibility(View.GONE);
                    mActionBtn.setText(ResourcesUtils.getString(R.string.els_detail_action_study));
                    mActionBtn.setTag(ActionType.STUDY);
                    if (mStudyFragment != null) {
                        mStudyFragment.clearSelectChapterPostion();
                    }
                }
            }
        }
    }


    /**
     * Wires the large controller's share items: 0 and 1 call the two wx share methods, 2 shares to
     * the colleague circle when enabled. mCourseInfo is read on each selection, not at setup, so
     * it must be loaded before a share item is picked.
     */
    private void setShareMenuItemClick() {
        TxVodControllerLarge vodController = mVideoView.getVodLargeController();
        if (vodController != null) {
            final LiveShare liveShare = new LiveShare(this);
            vodController.setOnShareItemSelectListener(new TxVodControllerLarge.OnShareItemSelectListener() {
                @Override
                public void onItemSelect(int index) {
                    String shareUrl = MobileAppUtil.getModelDetailLink(
                            "up_my_course", mCourseInfo.getId());
                    switch (index) {
                        case 0:
                            liveShare.wxFriendShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(),
                                    mCourseInfo.getCoverImgUrl(), shareUrl);
                            break;
                        case 1:
                            liveShare.wxCircleShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(),
                                    mCourseInfo.getCoverImgUrl(), shareUrl);
                            break;
                        case 2:
                            // Colleague-circle sharing runs only when WelcomeLocalDataSource
                            // reports it enabled; otherwise a centred toast explains it is
                            // unopened.
                            if (WelcomeLocalDataSource.getEnabledColleague()) {
                                liveShare.tsCircleShare(mCourseId, mCourseInfo.getCoverImgUrl(),
                                        mCourseInfo.getCourseTitle(), shareUrl,
                                        mCourseInfo.getCourseTitle(), "els");
                            } else {
                                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this,
                                        ResourcesUtils.getString(R.string.colleague_circle_unopened));
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 底部弹出菜单
     */
    private void showBottomMenu() {
        // Does nothing until mCourseInfo is loaded. A new ElsMoreMenu is built on each call and
        // kept in mMoreMenu so the collect and praise callbacks can update its buttons while it is
        // open.
        if (mCourseInfo != null) {
            final LiveShare liveShare = new LiveShare(this);
            final String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", mCourseInfo.getId());
            mMoreMenu = new ElsMoreMenu(this, new ElsMoreMenu.ItemSelectedListener() {
                @Override
                public void itemSelected(int index) {
                    switch (index) {
                        case 0:
                            liveShare.wxFriendShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(),
                                    mCourseInfo.getCoverImgUrl(), shareUrl);
                            break;
                        case 1:
                            liveShare.wxCircleShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(),
                                    mCourseInfo.getCoverImgUrl(), shareUrl);
                            break;
                        case 2:
                            if (WelcomeLocalDataSource.getEnabledColleague()) {
                                liveShare.tsCircleShare(mCourseId, mCourseInfo.getCoverImgUrl(),
                                        mCourseInfo.getCourseTitle(), shareUrl,
                                        mCourseInfo.getCourseTitle(), "els");
                            } else {
                                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this,
                                        ResourcesUtils.getString(R.string.colleague_circle_unopened));
                            }
                            break;
                        // Index 3 collects or uncollects, index 4 likes or unlikes, index 5
                        // downloads and index 6 removes the course; indexes 0 to 2 share as in the
                        // large controller.
                        case 3:
                            collectCourse();
                            break;
                        case 4:
                            mPresenter.praisedOrCancelCourse(mCourseInfo.getId());
                            break;
                        case 5:
                            // Download is offered only for a course whose status is not
                            // "UNCHECKED" and whose chapters are open; an "UNCHECKED" course gets
                            // a toast, and an opened-status course with closed chapters gets no
                            // response.
                            if (!mCourseInfo.getCourseStatus().equals("UNCHECKED")
                                    && mStudyFragment.isChapterOpened()) {
                                if (!mCourseInfo.getCanDownload()) {
                                    showToast(ResourcesUtils.getString(R.string.els_can_not_download));
                                } else {
                                    downloadCourse();
                                }
                            } else if (mCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                                showToast(ResourcesUtils.getString(R.string.first_to_choose_a_course));
                            }
                            break;
                        case 6:
                            // The handout panel is closed and the tabs restored before the removal
                            // prompt, so the screen is back in its default layout whatever the
                            // user chooses.
                            mLectureWebview.setVisibility(View.GONE);
                            mLectureTitle.setVisibility(View.GONE);
                            mLectureLl.setVisibility(View.GONE);
                            mTabLayout.setVisibility(View.VISIBLE);
                            removeCourse();
                            break;
                        default:
                            break;
                    }
                }
            });
            // The menu is shown first and its button states are set afterwards from the current
            // fields.
            mMoreMenu.show();
            mMoreMenu.setCollectBtnSelected(collectionStatus);
            mMoreMenu.setLikeBtnSelected(praisedStatus);
            mMoreMenu.setDownloadStatus(mIsCourseCanDownload);
            mMoreMenu.setRemoveBtnVisible(hasSelectCourse);
        }
    }

    /**
     * Opens the download screen only when both storage permissions are held. Otherwise
     * isGrantExternalRW decides: on API 23 and up without write permission it starts a runtime
     * request and returns false, so no toast appears; in every other case it returns true and the
     * toast asking for manual permission is shown.
     */
    private void downloadCourse() {
        if (!TbcFastClickUtil.isFastDoubleClick()) {
            if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
            if (hasPermission(ElsDetailNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    hasPermission(ElsDetailNewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(ElsDetailNewActivity.this, ElsDownloadNewActivity.class);
                intent.putExtra("courseInfo", mCourseInfo);
                intent.putExtra("courseId", mCourseInfo.getId());
                intent.putExtra("from", "ELS_DETAIL");
                startActivity(intent);
            } else if (isGrantExternalRW()) {
                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this, "没有存储权限,请在系统设置里手动赋予权限！");
            }
        }
    }

    /**
     * Returns true when the device is below API 23 or write permission is already granted;
     * otherwise requests both read and write permission with request code 1 and returns false.
     */
    public boolean isGrantExternalRW() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * checkCallingOrSelfPermission compares the permission against the calling process or this
     * app, so the result holds for this app when called from its own UI.
     */
    public static boolean hasPermission(Context context, String permission) {
        int perm = context.checkCallingOrSelfPermission(permission);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除课程
     */
    private void removeCourse() {
        // Shows a confirm dialog; cancel only dismisses it, while the delete button asks the
        // presenter to drop the selection and at once deletes the locally stored course info
        // without waiting for the presenter's answer.
        String dialogContent = getString(R.string.cancel_exam_sure);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(ElsDetailNewActivity.this,
                dialogContent, getString(R.string.ok));
        tbcShowDialog.show();
        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tbcShowDialog.dismiss();
            }
        });
        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    tbcShowDialog.dismiss();
                    mPresenter.removeSelectedCourse(mCourseId);
                    ElsCourseLocalDataSource.deleteElsCourseInfo(mCourseId);
                }
            }
        });
    }

    /**
     * The hand type sent mirrors the current state: collectionStatus true sends "COLLECT", false
     * sends "CANCEL_COLLECT". collectionOrCancelCourseSuccess maps the same strings back to its
     * toast, "COLLECT" showing the cancel-collection message.
     */
    private void collectCourse() {
        if (!TbcFastClickUtil.isFastDoubleClick()) {
            if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
            String handType;
            if (collectionStatus) {
                handType = "COLLECT";
            } else {
                handType = "CANCEL_COLLECT";
            }
            mPresenter.collectionOrCancelCourse(mCourseId, handType);
        }
    }

    /**
     * Launches the chapter web screen for a course without a video URL and keeps the result;
     * clearing mHasVideoClicked lets checkAndShowActionBtn update the button again.
     */
    @Override
    public void playNoVideoUrlCourse(ElsPlayerResult result) {
        Intent intent = new Intent(this, ElsChapterWebActivity.class);
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("protocol", elsCourseVerification);
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        mHasVideoClicked = false;
    }

    /**
     * Launches the SCORM web screen; result.getElsScoInfo() must be non-null here, since its
     * course id and name are read directly.
     */
    @Override
    public void showSCORMCourse(ElsPlayerResult result) {
        Intent intent = new Intent(this, ElsSCORMWebActivity.class);
        intent.putExtra("courseId", result.getElsScoInfo().getCourseId());
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("scoName", result.getElsScoInfo().getScoName());
        intent.putExtra("protocol", elsCourseVerification);
        intent.putExtra("courseStandard", result.getElsCourseInfo().getCourseStandard());
        if (StringUtils.isNotEmpty(resourceId)) {
            intent.putExtra("resourceId", resourceId);
        }
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        mHasVideoClicked = false;
    }

    @Override
    public void playNoVideoUrlScoCourse(ElsPlayerResult result) {
        Intent intent = new Intent(this, ElsChapterScoWebActivity.class);
        intent.putExtra("courseId", result.getElsScoInfo().getCourseId());
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("scoName", result.getElsScoInfo().getScoName());
        intent.putExtra("protocol", elsCourseVerification);
        // The "isHttp" extra is added only when the lecture URL is non-blank and contains "_1300";
        // otherwise the extra is absent.
        if (StringUtils.isNotBlank(result.getElsScoInfo().getLectureUrl()) &&
                result.getElsScoInfo().getLectureUrl().contains("_1300")) {
            intent.putExtra("isHttp", true);
        }
        intent.putExtra("courseStandard", result.getElsCourseInfo().getCourseStandard());
        if (StringUtils.isNotBlank(result.getElsScoInfo().getLectureUrl()) &&
                result.getElsScoInfo().getLectureUrl().contains("_1300")) {
            intent.putExtra("isHttp", true);
        }
        if (StringUtils.isNotEmpty(resourceId)) {
            intent.putExtra("resourceId", resourceId);
        }
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        mHasVideoClicked = false;
    }

    @Override
    public void playSco(ElsPlayerResult result) {
        // Timing starts here so a save triggered while the player is still preparing covers the
        // time since the sco was requested.
        playStartTime = new Date().getTime();
        ElsCourseInfo courseInfo = result.getElsCourseInfo();
        if (courseInfo == null) {
            // With no course info, a dialog is shown whose only button closes the whole screen.
            TbcDialog sureSubmitDialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String info, int index, Dialog dialog) {
                            if (index == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true).build();
            sureSubmitDialog.show();
        } else {
            String strCourseType = courseInfo.getCourseStandard();
            // A ONESCREEN course has no sco of its own, so one is built from the course: the sco
            // id equals the course id, show order "1.0", not a chapter. It counts as complete only
            // when the course study rate is exactly 100, and a fresh record starts at position 0.
            if ("ONESCREEN".equals(strCourseType)) {
                ElsScoInfo scoInfo = new ElsScoInfo();
                scoInfo.setCourseId(mCourseId);
                scoInfo.setScoId(mCourseId);
                scoInfo.setScoName(courseInfo.getCourseTitle());
                scoInfo.setShowOrder("1.0");
                scoInfo.setVideoUrl(courseInfo.getVideoUrl());
                scoInfo.setIsChapter(false);
                result.setElsScoInfo(scoInfo);
                ElsScoStudyRecord scoStudyRecord = new ElsScoStudyRecord();
                scoStudyRecord.setScoId(mCourseId);
                scoStudyRecord.setCourseId(mCourseId);
                ElsCourseStudyRecord elsCourseStudyRecord = result.getElsCourseStudyRecord();
                if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate() == 100) {
                    scoStudyRecord.setStudyComplete(true);
                } else {
                    scoStudyRecord.setStudyComplete(false);
                }
                if (scoStudyRecord.getCurrentPosition() == null) {
                    scoStudyRecord.setCurrentPosition(0);
                }
                result.setElsScoStudyRecord(scoStudyRecord);
            }
        }

        boolean isDataError = false;
        // The non-short-circuit | evaluates both getters; if either the sco or its record is
        // missing, the error dialog is shown and nothing is played.
        if (result.getElsScoInfo() == null | result.getElsScoStudyRecord() == null) {
            isDataError = true;
        }
        if (isDataError) {
            TbcDialog sureSubmitDialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String info, int index, Dialog dialog) {
                            if (index == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true).build();
            sureSubmitDialog.show();
        } else {
            // If another sco was already loaded, its progress is paused and saved before the
            // fields are overwritten, so that save is booked against the previous sco.
            if (mCourseInfo != null && mCurrentScoInfo != null) {
                pauseVideo(this, false);
            }
            mCourseInfo = result.getElsCourseInfo();
            mCurrentScoInfo = result.getElsScoInfo();
            mCurrentScoStudyRecord = result.getElsScoStudyRecord();
            findData(mCurrentScoInfo.getCourseId());
            mCourseCoverImg.setVisibility(View.GONE);
            hideActionBtn();
            // initVideoView registers the play-event listener and initProgressSeekBar the drag
            // listener before playVideo starts the stream, so the first events are handled.
            initVideoView();
            initProgressSeekBar();
            playVideo(this);
            mIsVideoFinished = false;
        }
    }

    @Override
    public void playAudioCourse(ElsPlayerResult result) {
        // Same preparation as playSco for an AUDIOCOURSE course, but playback goes to mAudioPlayer
        // with the course video URL as a one-item list started at index 0.
        playStartTime = new Date().getTime();
        ElsCourseInfo courseInfo = result.getElsCourseInfo();
        if (courseInfo == null) {
            TbcDialog sureSubmitDialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String info, int index, Dialog dialog) {
                            if (index == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true).build();
            sureSubmitDialog.show();
        } else {
            String strCourseType = courseInfo.getCourseStandard();
            if ("AUDIOCOURSE".equals(strCourseType)) {
                ElsScoInfo scoInfo = new ElsScoInfo();
                scoInfo.setCourseId(mCourseId);
                scoInfo.setScoId(mCourseId);
                scoInfo.setScoName(courseInfo.getCourseTitle());
                scoInfo.setShowOrder("1.0");
                scoInfo.setVideoUrl(courseInfo.getVideoUrl());
                scoInfo.setIsChapter(false);
                result.setElsScoInfo(scoInfo);
                ElsScoStudyRecord scoStudyRecord = new ElsScoStudyRecord();
                scoStudyRecord.setScoId(mCourseId);
                scoStudyRecord.setCourseId(mCourseId);
                ElsCourseStudyRecord elsCourseStudyRecord = result.getElsCourseStudyRecord();
                if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate() == 100) {
                    scoStudyRecord.setStudyComplete(true);
                } else {
                    scoStudyRecord.setStudyComplete(false);
                }
                if (scoStudyRecord.getCurrentPosition() == null) {
                    scoStudyRecord.setCurrentPosition(0);
                }
                result.setElsScoStudyRecord(scoStudyRecord);
            }
        }

        boolean isDataError = false;
        if (result.getElsScoInfo() == null | result.getElsScoStudyRecord() == null) {
            isDataError = true;
        }
        if (isDataError) {
            TbcDialog sureSubmitDialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String info, int index, Dialog dialog) {
                            if (index == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true).build();
            sureSubmitDialog.show();
        } else if (courseInfo != null) {
            hideActionBtn();
            mCourseCoverImg.setVisibility(View.GONE);
            mAudioLayout.setVisibility(View.VISIBLE);
            mAudioControlLayout.setVisibility(View.VISIBLE);

            mCourseInfo = result.getElsCourseInfo();
            mCurrentScoInfo = result.getElsScoInfo();
            mCurrentScoStudyRecord = result.getElsScoStudyRecord();
            findData(mCurrentScoInfo.getCourseId());

            ArrayList<String> voiceList = new ArrayList<>();
            voiceList.add(courseInfo.getVideoUrl());
            mAudioPlayer.setVoiceList(voiceList);
            mAudioPlayer.play(0);
        }
        // Set on every path through this method, including after the error dialog.
        mHasVideoClicked = true;
    }

    /**
     * Connects the audio player to its play button, seek bar and time labels. The pause button
     * also saves elapsed time and syncs the course record through pauseAudio; onPlayCompleted
     * saves through finishAudio; the spinner shows from start until prepared, when duration is
     * captured.
     */
    private void initAudioLayout() {
        mAudioAnimIv.setImageResource(R.drawable.els_audio_play_anim_list);
        mAudioAnim = (AnimationDrawable) mAudioAnimIv.getDrawable();
        mAudioAnim.stop();

        mAudioPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioPlayer != null) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAudioAnim.stop();
                        pauseAudio();
                    } else {
                        mAudioPlayer.play();
                        mAudioAnim.start();
                    }
                }
            }
        });

        // Auto play is off, so audio starts only through the explicit play(0) in playAudioCourse
        // or the play button.
        mAudioPlayer.setAutoPlay(false);
        mAudioPlayer.setPlayBtn(mAudioPlayBtn, R.drawable.els_video_player_pause_btn_icon,
                R.drawable.els_video_player_play_btn_icon);
        mAudioPlayer.setSeekBar(mAudioSeekBar);
        mAudioPlayer.setVoiceCurrentProgressTv(mAudioCurrentTimeTv);
        mAudioPlayer.setVoiceDurationTv(mAudioTotalTimeTv);
        mAudioPlayer.setOnPlayListener(new VoicePlayerUtil.OnPlayListener() {
            @Override
            public void onStartPlay(int position) {
                showProgress();
            }

            @Override
            public void onPrepared() {
                hideProgress();
                mAudioAnim.start();
                duration = mAudioPlayer.getDuration();
            }

            @Override
            public void onPlayCompleted() {
                mAudioAnim.stop();
                finishAudio();
            }

            @Override
            public void onSourceError(int errorCode) {
            }
        });
        mAudioPlayer.setOnSeekBarChangeListener(new VoicePlayerUtil.OnSeekBarChangeListener() {
            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, user drag or playback tick re-runs the threshold check in
                // updateAudioSeekBar.
                updateAudioSeekBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While duration is 0 the player is not prepared and the drag is ignored.
                // Otherwise the stored position is raised to where the drag began when that point
                // is further along; unlike video, the audio drag is never pulled back.
                if (duration > 0) {// 避免暂停或停止时，更新progress
                    if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getCurrentPosition() != null &&
                            startProgress > mCurrentScoStudyRecord.getCurrentPosition()) {
                        mCurrentScoStudyRecord.setCurrentPosition(startProgress);
                    }
                    updateAudioSeekBar();
                }
            }
        });
    }

    @Override
    public void showMicroCourse(ElsPlayerResult result) {
        // Display of a micro course is left to the study fragment; mHasVideoClicked is cleared so
        // the action button can update.
        mStudyFragment.showMicroCourse(result);
        mHasVideoClicked = false;
    }

    @Override
    public void changeChapterView(boolean isCourseComplete, boolean hasFinishAllSteps) {
        // Both arguments are ignored; the chapter list is refreshed from mCourseInfo without a
        // forced refresh.
        updateStudyFragment(false);
    }

    /**
     * 获取课程基础信息
     */
    private void getCourseInfo() {
        mPresenter.getCourseInfo(mCourseId);
    }

    @Override
    public void showFragments(ElsCourseInfo elsCourseInfo) {
        // The pager order is summary 0, chapters 1, comments 2, the same indexes the tab headers
        // and switchTab use. A null open-discussion flag is treated as closed.
        this.mCourseInfo = elsCourseInfo;
        ArrayList<Fragment> fragments = new ArrayList<>();
        mSummaryFragment = ElsDetailSummaryFragment.newInstance(mCourseInfo);
        mStudyFragment = ElsDetailStudyFragment.newInstance(mCourseInfo);

        boolean isCourseOpenDsc = elsCourseInfo.getOpenDsc() != null && elsCourseInfo.getOpenDsc();
        mCommentFragment = ElsDetailCommentFragment.newInstance(mCourseId, isCourseOpenDsc);
        fragments.add(mSummaryFragment);
        fragments.add(mStudyFragment);
        fragments.add(mCommentFragment);

        ElsDetailPagerAdapter elsDetailPagerAdapter = new ElsDetailPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(elsDetailPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
                // Leaving the comments page closes its soft input so the keyboard does not stay
                // over the other tabs.
                if (position != 2 && mCommentFragment != null) {
                    mCommentFragment.closeSoftEditText();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Download is allowed only when course info exists, its status is not "UNCHECKED" and the
     * study fragment reports its chapters open; in all other cases the flag is false regardless of
     * the course's own setting.
     */
    private void checkIfCanDownload(ElsCourseInfo courseInfo) {
        if (courseInfo == null || "UNCHECKED".equals(
                courseInfo.getCourseStatus()) || !mStudyFragment.isChapterOpened()) {
            mIsCourseCanDownload = false;
        } else {
            mIsCourseCanDownload = courseInfo.getCanDownload();
        }
    }

    public void setCommentHandler(Handler handler) {
        this.mCommentHandler = handler;
    }

    /**
     * A custom cover is loaded only when a cover path is set and the default-cover flag is
     * non-null and false; otherwise the bundled cover is stretched with FIT_XY. The like and
     * collect flags are read from mCourseInfo, not from the argument, so showFragments or
     * updateCourseInfo must have set it first.
     */
    @Override
    public void showCourseBaseInfo(ElsCourseInfo elsCourseInfo) {
        if (elsCourseInfo.getCoverPath() != null && StringUtils.isNotEmpty(elsCourseInfo.getCoverPath())
                && elsCourseInfo.getDefaultCover() != null && !elsCourseInfo.getDefaultCover()) {
            Glide.with(this).load(elsCourseInfo.getCoverPath()).asBitmap().
                    placeholder(R.drawable.els_detail_course_cover).into(mCourseCoverImg);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            mCourseCoverImg.setImageResource(R.drawable.els_course_cover_default_new);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        praisedStatus = mCourseInfo.getHasPraised();
        collectionStatus = mCourseInfo.getHasCollect();
    }

    /**
     * The argument is the negation of hasSelectCourse. An unselected course stops the player,
     * restores the cover and select button and returns to the summary page; a selected course
     * hides the button and opens the chapter page.
     */
    @Override
    public void updateSelectState(boolean notSelectCourse) {
        hasSelectCourse = !notSelectCourse;
        if (notSelectCourse) {
            mActionLayout.setVisibility(View.VISIBLE);
            mActionBtn.setTag(ActionType.SELECT_COURSE);
            mVideoView.stopPlay();
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            mViewPager.setCurrentItem(0);
            mHasVideoClicked = false;
        } else {
            hideActionBtn();
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void updateStudyFragment(boolean refresh) {
        // Needs both mStudyFragment and mCourseInfo, so it runs only after showFragments.
        mStudyFragment.updateStepsAndItems(mCourseInfo, refresh);
    }

    @Override
    public void updateCourseInfo(ElsCourseInfo courseInfo) {
        // The download flag is recomputed for every new course info so the next menu shows the
        // current state.
        mCourseInfo = courseInfo;
        checkIfCanDownload(courseInfo);
    }

    /**
     * The toast is chosen from the status after the request: "UNCHECKED" means the course was just
     * removed, anything else that it was just chosen.
     */
    @Override
    public void showSelectCourseTip(ElsCourseInfo courseInfo) {
        if (courseInfo.getCourseStatus().equals("UNCHECKED")) {
            showToast(getString(R.string.remove_els_success));
        } else {
            showToast(getString(R.string.choose_success));
        }
    }

    @Override
    public void showRemoveCourseTip(ElsCourseInfo courseInfo) {
        showToast(getString(R.string.remove_els_success));
    }

    @Override
    public void collectionOrCancelCourse(Boolean hasCollectCourse) {
        // The local flag is flipped whatever the argument holds, so it stays a toggle of the
        // previous state.
        collectionStatus = !collectionStatus;
    }

    @Override
    public void collectionOrCancelCourseSuccess(String handType) {
        if (StringUtils.isNotEmpty(handType) && handType.equals("COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.cancel_collection));
        } else if (StringUtils.isNotEmpty(handType) && handType.equals("CANCEL_COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.collection_success));
        }
        if (mMoreMenu != null) {
            mMoreMenu.setCollectBtnSelected(collectionStatus);
        }
    }

    @Override
    public void praisedOrCancelCourseSuccess(Boolean hasPraised) {
        // The toast is chosen from the state before the flip: false shows the like-success
        // message, then the flag becomes true; the next call shows the cancel message and sets it
        // back to false.
        if (!praisedStatus) {
            ActivityUtils.showCenterShortToast(getApplicationContext(),
                    ResourcesUtils.getString(R.string.els_like_success));
        } else {
            ActivityUtils.showCenterShortToast(getApplicationContext(),
                    ResourcesUtils.getString(R.string.els_lick_cancel));
        }
        praisedStatus = !praisedStatus;
        if (mMoreMenu != null) {
            mMoreMenu.setLikeBtnSelected(praisedStatus);
        }
    }

    @Override
    public void completeNewbieTask() {
        // Reports the course-completion newbie task for this module.
        NoviceTaskUtil.noviceTaskCompleted(this,
                "TASK_COMPLETE_COURSE", "up_my_course");
    }

    /**
     * 切换Tab，处理标题的颜色和下面游标
     *
     * @param position
     */
    private void switchTab(int position) {
        if (position == 0) {
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mIntroduceCursor.setVisibility(View.VISIBLE);
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mChapterCursor.setVisibility(View.VISIBLE);
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mDiscussCursor.setVisibility(View.VISIBLE);
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 视频学习页面中查看讲义按钮
     */
    private void checkAndShowLookHandoutBtn() {
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl())) {
            mLookHandout.setVisibility(View.VISIBLE);
        } else {
            mLookHandout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the study fragment for a video chapter. A ONESCREEN course gets a synthetic sco
     * and a fresh record; other courses use the chapter's sco and load its record from local
     * storage by sco id. A missing course record or sco stops with a toast instead of playing.
     */
    @Override
    public void onVideoScoClick(ElsCourseInfo courseInfo, ElsCourseChapterItem chapterItem,
                                ElsCourseStudyRecord studyRecord) {
        playStartTime = new Date().getTime();
        ElsScoInfo scoInfo = chapterItem.getScoInfo();
        ElsScoStudyRecord scoStudyRecord = null;

        if (courseInfo == null) {
            showToast(ResourcesUtils.getString(R.string.els_sco_play_data_error));
        } else {
            String strCourseType = courseInfo.getCourseStandard();
            if ("ONESCREEN".equals(strCourseType)) {
                scoInfo = new ElsScoInfo();
                scoInfo.setCourseId(mCourseId);
                scoInfo.setScoId(mCourseId);
                scoInfo.setScoName(courseInfo.getCourseTitle());
                scoInfo.setShowOrder("1.0");
                scoInfo.setVideoUrl(courseInfo.getVideoUrl());
                scoInfo.setIsChapter(false);
                scoStudyRecord = new ElsScoStudyRecord();
                scoStudyRecord.setScoId(mCourseId);
                scoStudyRecord.setCourseId(mCourseId);
            }
        }

        boolean isDataError = false;
        if (studyRecord == null | scoInfo == null) {
            isDataError = true;
        }
        if (isDataError) {
            showToast(ResourcesUtils.getString(R.string.els_sco_play_data_error));
        } else {
            // The previous sco is paused and saved before the fields below switch to the new one.
            if (mCourseInfo != null && mCurrentScoInfo != null) {
                pauseVideo(this, false);
            }
            mCourseInfo = courseInfo;
            mCurrentScoInfo = scoInfo;
            // For non-ONESCREEN courses the local record may be absent, leaving
            // mCurrentScoStudyRecord null; handleForbiddenSeekbarDrag then snaps every drag back
            // to its start.
            mCurrentScoStudyRecord = scoStudyRecord != null ? scoStudyRecord
                    : ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(mCurrentScoInfo.getScoId());
            findData(mCurrentScoInfo.getCourseId());
            mCourseCoverImg.setVisibility(View.GONE);
            hideActionBtn();
            initVideoView();
            initProgressSeekBar();
            playVideo(this);
            mIsVideoFinished = false;
        }
    }

    @Override
    public void onScoClick(String resourceId, String launchUrl) {
        // Requires mCourseInfo; resourceId and launchUrl are kept for the web screen launches that
        // follow.
        mPresenter.loadCoursePlayData(mCourseInfo.getId(), resourceId);
        this.resourceId = resourceId;
        this.launchUrl = launchUrl;
    }

    @Override
    public void onCourseCompleted(boolean hasFinishAllSteps) {
        // Rebuilds the action button from the current selection state each time the study fragment
        // reports completion.
        LanguageUtil.getInstance().setConfiguration();
        checkAndShowActionBtn(hasSelectCourse, hasFinishAllSteps);
    }

    /**
     * Hides the replay button and the small controller's top bar, then installs the play-event
     * listener that drives loading, resuming, finishing and pausing.
     */
    private void initVideoView() {
        mIsVideoViewInit = true;
        mVideoView.setReplayVisibility(View.GONE);
        TxVodControllerSmall controller = mVideoView.getVodSmallController();
        if (controller != null) {
            controller.setTopLayoutVisibility(View.GONE);
        }
        mVideoView.setOnPlayEventListener(new TxSuperVideoView.OnPlayEventListener() {
            @Override
            public void onPrepared() {
                if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
                // The loading view stays visible from preparation until onStartPlay hides it.
                mPlayerLoadingView.setVisibility(View.VISIBLE);
                duration = mVideoView.getDuration();
                System.out.println("" + "________>" + duration);
            }

            @Override
            public void onStartPlay() {
                // Resumes from the position playVideo computed; playStartTime is reset here so
                // time spent preparing is not counted as study time.
                mVideoView.seekTo(mLastStudyPostion);
                playStartTime = new Date().getTime();
                mPlayerLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCompletion() {
                if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
                // finishVideo saves the full duration as progress; the resume position is reset
                // afterwards so the next play starts at 0.
                finishVideo();
                mIsVideoFinished = true;
                mLastStudyPostion = 0;
            }

            @Override
            public void onPause() {
                System.out.println("===ElsDetailNewActivity.onPause");
                mIsVideoFinished = false;
                // A pause from the player itself saves progress as unfinished and syncs the course
                // record.
                pauseVideo(ElsDetailNewActivity.this, false);
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
    }

    /**
     * Converts the display rotation to an ActivityInfo orientation while allowing for the device's
     * natural orientation. Example: a phone at ROTATION_90 whose width exceeds its height is
     * naturally portrait and yields LANDSCAPE; a tablet at ROTATION_0 whose width exceeds its
     * height takes the second branch and also yields LANDSCAPE.
     */
    public int getScreenOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Runs after each drag. When the sco id changes the once-per-sco counter is reset. One save
     * fires per sco when progress passes the threshold: sco minStudyTime for TWOSCREEN, course
     * minStudyTime for ONESCREEN, 80% of total for THREESCREEN. The standards are distinct
     * strings, so at most one block runs per call. Example: total 600 and progress 481 exceeds 480
     * and saves for THREESCREEN.
     */
    private void updateSeekBar() {
        int progress = mVideoView.getCurrentPosition();
        int total = mVideoView.getDuration();
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())
                && !mCurrentScoInfo.getScoId().equals(playCurrentScoId)) {
            playCurrentCount = 0;
            playCurrentScoId = mCurrentScoInfo.getScoId();
        }
        if (playCurrentCount == 0 && mCurrentScoInfo != null) {
            // mCourseInfo must be non-null here; it is dereferenced for its standard in every
            // block below.
            if (mCurrentScoInfo.getMinStudyTime() != null &&
                    "TWOSCREEN".equals(mCourseInfo.getCourseStandard()) &&
                    progress > mCurrentScoInfo.getMinStudyTime()) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(
                        mCurrentScoInfo.getScoId(),
                        mCourseInfo.getId(), progress, duration);
                findData(mCurrentScoInfo.getCourseId());
                boolean hasFinishAllSteps = false;
                // A step counts as finished only when progress equals total exactly; any earlier
                // position sends false to the presenter.
                if (progress == total) {
                    hasFinishAllSteps = true;
                }
                mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(),
                        isComplete, hasFinishAllSteps, mCourseInfo);
                playCurrentCount++;
            }

            if (mCourseInfo.getMinStudyTime() != null &&
                    "ONESCREEN".equals(mCourseInfo.getCourseStandard()) &&
                    progress > mCourseInfo.getMinStudyTime()) {
                ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(mCourseInfo.getId(), progress);
                findData(mCurrentScoInfo.getCourseId());
                boolean hasFinishAllSteps = false;

                if (progress == total) {
                    hasFinishAllSteps = true;
                }
                mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete,
                        hasFinishAllSteps, mCourseInfo);
                playCurrentCount++;
            }
            if ("THREESCREEN".equals(mCourseInfo.getCourseStandard()) && total > 0 &&
                    progress > total * 0.8) {
                ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(mCurrentScoInfo.getScoId(),
                        mCourseInfo.getId(),
                        progress, total);
                findData(mCurrentScoInfo.getCourseId());
                boolean hasFinishAllSteps = false;
                if (progress == total) {
                    hasFinishAllSteps = true;
                }
                mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete,
                        hasFinishAllSteps, mCourseInfo);
                playCurrentCount++;
            }
        }
        // Progress beyond the length captured at preparation is treated as the end: the player is
        // paused and the finish path runs.
        if (progress > duration) {
            mVideoView.pause();
            finishVideo();
            mIsVideoFinished = true;
        }
    }

    /**
     * Audio version of the threshold save: for AUDIOCOURSE only, once per sco, when progress
     * passes the course minStudyTime; there is no end-of-media branch here, as onPlayCompleted
     * handles the end.
     */
    private void updateAudioSeekBar() {
        int progress = mAudioPlayer.getCurrentPosition();
        int total = mAudioPlayer.getDuration();

        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())
                && !mCurrentScoInfo.getScoId().equals(playCurrentScoId)) {
            playCurrentCount = 0;
            playCurrentScoId = mCurrentScoInfo.getScoId();
        }
        if (playCurrentCount == 0 && mCurrentScoInfo != null
                && mCourseInfo.getMinStudyTime() != null &&
                "AUDIOCOURSE".equals(mCourseInfo.getCourseStandard()) &&
                progress > mCourseInfo.getMinStudyTime()) {
            ElsSaveStudyRecordUtil.saveAudioStudyRecord(mCourseInfo.getId(), progress);
            findData(mCurrentScoInfo.getCourseId());
            boolean hasFinishAllSteps = false;

            if (progress == total) {
                hasFinishAllSteps = true;
            }
            mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete,
                    hasFinishAllSteps, mCourseInfo);
            playCurrentCount++;
        }
    }

    /**
     * Records the milliseconds since playStartTime and moves the window forward; only AUDIOCOURSE
     * courses save anything, but the window moves for every standard.
     */
    private void saveAudioStudyRecord() {
        String courseId = mCourseInfo.getId();
        long now = new Date().getTime();
        long timeOnPage = now - playStartTime;
        playStartTime = now;

        if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId, timeOnPage);
        }
    }

    /**
     * The end of audio is always reported as all steps finished after the elapsed time is saved
     * and completion recomputed.
     */
    private void finishAudio() {
        saveAudioStudyRecord();
        findData(mCurrentScoInfo.getCourseId());
        hideActionBtn();
        boolean hasFinishAllSteps = true;
        mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete,
                hasFinishAllSteps, mCourseInfo);
    }

    /**
     * The save and completion refresh run before the sync so the synced record includes this
     * listening session; mCurrentScoInfo is dereferenced by findData before the guard below.
     */
    private void pauseAudio() {
        saveAudioStudyRecord();
        findData(mCurrentScoInfo.getCourseId());
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(ElsDetailNewActivity.this, mCurrentScoInfo.getCourseId(),
                    isComplete);
        }
    }

    private void initProgressSeekBar() {
        mVideoView.setOnSeekbarChangeListener(new TxSuperVideoView.OnSeekbarChangeListener() {
            private int startPosition;
            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // startPosition, the player position at touch start, is what
                // handleForbiddenSeekbarDrag receives.
                startProgress = seekBar.getProgress() * 1000;
                startPosition = mVideoView.getCurrentPosition();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handleForbiddenSeekbarDrag(startPosition);
            }
        });
    }

    /**
     * Stops forward seeking past unwatched content. The stored furthest position is first raised
     * to the drag start if that is further. An incomplete record pulls a drag that ends beyond it
     * back to it, with a toast; a complete record allows any drag. Without a record or completion
     * flag every drag returns to its start. Example: stored 120, start 100, stop 300, incomplete:
     * stored stays 120 and the player seeks to 120.
     */
    private void handleForbiddenSeekbarDrag(int startPosition) {
        if (duration > 0) {// 避免暂停或停止时，更新progress
            int stopProgress = mVideoView.getStopDragPosition();
            if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getCurrentPosition() != null &&
                    startPosition > mCurrentScoStudyRecord.getCurrentPosition()) {
                mCurrentScoStudyRecord.setCurrentPosition(startPosition);
            }
            if (mCurrentScoStudyRecord != null && mCurrentScoStudyRecord.getStudyComplete() != null) {
                int scoCurrentPosition = 0;
                if (mCurrentScoStudyRecord.getCurrentPosition() != null) {
                    scoCurrentPosition = mCurrentScoStudyRecord.getCurrentPosition();
                }
                if (!mCurrentScoStudyRecord.getStudyComplete() && stopProgress > scoCurrentPosition) {
                    mVideoView.seekTo(scoCurrentPosition);
                    ActivityUtils.showShortToast(ElsDetailNewActivity.this, getString(R.string.sorry_seek_content));
                }
            } else {
                mVideoView.seekTo(startPosition);
                ActivityUtils.showShortToast(ElsDetailNewActivity.this, getString(R.string.sorry_seek_content));
            }
            // The threshold check runs for every drag after the position is settled, whether or
            // not the drag was pulled back.
            updateSeekBar();
        }
    }

    /**
     * Saves the current sco by standard. THREESCREEN, TWOSCREEN, SCORM12 and SCORM14 save a
     * position (duration when finished, else the player's position); ONESCREEN, ONLINEPACKAGE,
     * OLINEURL, ONLINEDOC and AUDIOCOURSE save the milliseconds since playStartTime. Other
     * standards save nothing, yet the timing window still moves forward.
     */
    private void saveStudyRecord(boolean hasFinishAllSteps) {
        String scoId = mCurrentScoInfo.getScoId();
        String courseId = mCourseInfo.getId();
        String courseType = mCourseInfo.getCourseStandard();
        int progress;
        if (hasFinishAllSteps) {
            progress = duration;
        } else {
            progress = mVideoView.getCurrentPosition();
        }
        long now = new Date().getTime();
        long timeOnPage = now - playStartTime;
        playStartTime = now;
        if ("THREESCREEN".equals(courseType)) {
            ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, progress, duration);
        } else if ("TWOSCREEN".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, progress, duration);
        } else if ("ONESCREEN".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, timeOnPage);
        } else if ("ONLINEPACKAGE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, timeOnPage);
        } else if ("OLINEURL".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, timeOnPage);
        } else if ("ONLINEDOC".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, timeOnPage);
        } else if ("SCORM12".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, progress, duration);
        } else if ("SCORM14".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, progress, duration);
        } else if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId, timeOnPage);
        }
    }

    /**
     * Prepares the handout button, works out where to resume, restarts the stream with the current
     * sco's URL and stores the resume position that onStartPlay seeks to.
     */
    private void playVideo(final ElsDetailNewActivity that) {
        playStartTime = new Date().getTime();
        mPlayerLoadingView.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl())) {
            mLookHandout.setVisibility(View.VISIBLE);
            mLookHandout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LanguageUtil.getInstance().setConfiguration();
                    if (TbcFastClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
                    WindowManager wm = (WindowManager) MainApplication.
                            getContext().getSystemService(Context.WINDOW_SERVICE);

                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();

                    // Opening the handout hides the tabs and sizes the web view to the screen
                    // height left under the player. Example: height 1920 and player 600 give 1320;
                    // below Lollipop a status bar of 75 leaves 1245.
                    if (!isShowLecture) {
                        mLookHandout.setText(R.string.cancel_handout);
                        mLectureWebview.setVisibility(View.VISIBLE);
                        mLectureTitle.setVisibility(View.VISIBLE);
                        mLectureLl.setVisibility(View.VISIBLE);
                        mTabLayout.setVisibility(View.GONE);
                        int heightsc;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            heightsc = height - mVideoView.getHeight();
                        } else {
                            // below Lollipop the status bar height is subtracted as well
                            heightsc = height - mVideoView.getHeight() - getStatusBarHeight();
                        }
                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) mLectureWebview.getLayoutParams();
                        params.height = heightsc;
                        params.width = width;
                        mLectureWebview.setLayoutParams(params);
                        mLectureWebview.loadUrl(mCurrentScoInfo.getLectureUrl());
                        isShowLecture = true;
                    } else {
                        mLookHandout.setText(R.string.els_look_for_notes);
                        mLectureWebview.setVisibility(View.GONE);
                        mLectureTitle.setVisibility(View.GONE);
                        mLectureLl.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);
                        isShowLecture = false;
                    }
                }
            });

        } else {
            mLookHandout.setVisibility(View.GONE);
        }
        ElsCourseInfo courseInfo = this.mCourseInfo;
        int lastStudyPosition = 0;
        // THREESCREEN and TWOSCREEN resume from the stored sco position, but only when it is
        // greater than 0.
        if ("THREESCREEN".equals(courseInfo.getCourseStandard()) ||
                "TWOSCREEN".equals(courseInfo.getCourseStandard())) {
            ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.
                    getElsScoStudyRecordById(mCurrentScoInfo.getScoId());
            if (record != null && record.getCurrentPosition() != null) {
                if (record.getCurrentPosition() > 0) {
                    lastStudyPosition = record.getCurrentPosition();
                }
            }
        }
        // ONESCREEN resumes at the study rate's share of the course minStudyTime: rate 40 with
        // minStudyTime 300 gives 120. A rate of 100 keeps 0, so a finished course restarts from
        // the beginning.
        if ("ONESCREEN".equals(courseInfo.getCourseStandard())) {
            ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.
                    getElsCourseStudyRecordByCourseId(courseInfo.getId());
            if (record != null && record.getStudyRate() != 100) {
                lastStudyPosition = (int) (record.getStudyRate() *
                        courseInfo.getMinStudyTime() / 100.0);
            }
        }
        // The previous stream is stopped before the new play info is set; with an empty URL a
        // toast is shown and startPlay still runs on whatever info the view holds.
        mVideoView.stopPlay();
        if (mCurrentScoInfo != null && mCurrentScoInfo.getVideoUrl() != null &&
                StringUtils.isNotEmpty(mCurrentScoInfo.getVideoUrl())) {
            LogUtil.debug("els_video_url----->" + mCurrentScoInfo.getVideoUrl());
            mVideoView.setPlayInfo(mCurrentScoInfo.getVideoUrl(),
                    mCurrentScoInfo.getScoName(), mCourseInfo.getCoverPath());
        } else {
            ActivityUtils.showShortToast(this, ResourcesUtils.getString(R.string.els_url_isnull));
        }
        mVideoView.setKeepScreenOn(true);
        mVideoView.requestFocus();
        mVideoView.startPlay();
        this.mLastStudyPostion = lastStudyPosition;
        mIsVideoFinished = false;
        mHasVideoClicked = true;
    }

    /**
     * Saves with progress equal to duration, recomputes completion, leaves full-screen mode only
     * for plain LANDSCAPE (not reverse landscape), hides the action button and reports all steps
     * finished to the presenter.
     */
    private void finishVideo() {
        saveStudyRecord(true);
        findData(mCurrentScoInfo.getCourseId());

        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoView.setFullScreenMode(false);
        }
        mCourseCoverImg.setVisibility(View.GONE);
        hideActionBtn();
        boolean hasFinishAllSteps = true;
        mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete,
                hasFinishAllSteps, mCourseInfo);
        LanguageUtil.getInstance().setConfiguration();
    }

    /**
     * Pauses only when the player is actually playing, but always saves and syncs; the save uses
     * the player position unless isFinish is true, and every shown caller passes false.
     */
    private void pauseVideo(Activity that, boolean isFinish) {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        saveStudyRecord(isFinish);
        findData(mCurrentScoInfo.getCourseId());
        if (mCurrentScoInfo != null && StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(ElsDetailNewActivity.this, mCurrentScoInfo.getCourseId(),
                    isComplete);
        }
    }

    /**
     * A record that exists with a non-null rate below 100 means not complete and resets
     * updateCount to 0. Anything else (no record, null rate, rate 100 or more) means complete and
     * adds one, so three calls on a finished course give 1, 2, 3.
     */
    public void findData(String courseId) {
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.
                getElsCourseStudyRecordByCourseId(courseId);
        if (record != null && record.getStudyRate() != null && record.getStudyRate() < 100) {
            isComplete = false;
            updateCount = 0;
        } else {
            isComplete = true;
            updateCount++;
        }
    }

    private void showTwoScreenLecture() {
    }

    private void startVideoCourse() {
    }

    private void startAudioCourse() {
    }

    /**
     * Reverses initFullScreen; the tabs come back only when the handout web view is hidden, so an
     * open handout keeps its space under the player.
     */
    private void changeHalfScreen() {
        mMenuBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);
        checkAndShowLookHandoutBtn();
        if (mLectureWebview.getVisibility() == View.GONE) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取系统的通知栏的高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension; returns 0 when the resource is not
        // found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 监听返回，是否退出程序
     */
    private void showQuitDialog() {
        // Shows no dialog: it returns the selection state and course id under TOUPDATESTATUS and
        // closes the screen.
        Intent intent = new Intent();
        intent.putExtra("hasSelectCourse", hasSelectCourse);
        intent.putExtra("courseId", mCourseId);
        setResult(TOUPDATESTATUS, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed and routed to handleBack, so full-screen exit and the result
        // intent apply to the hardware key too.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Fast repeats are ignored. In full screen the first back only leaves full-screen mode;
     * otherwise the comment input is closed and the screen finishes with its result.
     */
    private void handleBack() {
        if (TbcFastClickUtil.isFastDoubleClick()) {
            return;
        }
        if (mIsFullScreen) {
            mVideoView.setFullScreenMode(false);
        } else {
            if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
            showQuitDialog();
        }
    }

    /**
     * RESULT_OK with request code 1001 refreshes comments; any other RESULT_OK does nothing. Every
     * non-OK result stops the player, clears mIsVideoViewInit, restores the cover and refreshes
     * the chapter list. H5ACTIVITY and OTHERACTIVITY are matched against the result code, not the
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001 && mCommentFragment != null) {
                mCommentFragment.refreshCommentList();
            }
        } else if (resultCode == H5ACTIVITY) {
            if (data != null) {
                double score = data.getDoubleExtra("score", 0d);
                double transAmount = data.getDoubleExtra("transAmount", 0d);
                double coinAmount = data.getDoubleExtra("coinAmount", 0d);
                // The reward dialog appears only when the scoring step is "COURSE_COURSE_STUDY"
                // and a positive score came back; mCourseInfo's step must be non-null for the
                // equals call.
                if (mCourseInfo != null && mCourseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY")
                        && score > 0) {
                    final ElsSuccessDialog dialog = new ElsSuccessDialog(this, score, transAmount, coinAmount,
                            getString(R.string.i_know_that));
                    dialog.show();
                    dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mCommentFragment != null) mCommentFragment.closeSoftEditText();
                            dialog.dismiss();
                        }
                    });
                }
            }
            mVideoView.stopPlay();
            mIsVideoViewInit = false;
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        } else if (resultCode == OTHERACTIVITY) {
            mVideoView.stopPlay();
            mIsVideoViewInit = false;
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (data != null) {
                // A missing "passCount" defaults to 1; only an explicit 0 for a "COURSE_EXAM"
                // scoring step deletes this course's locally stored sco records.
                int passCount = data.getIntExtra("passCount", 1);
                if (passCount == 0 && mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                    ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(mCourseId);
                }
            }
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        } else {
            mVideoView.stopPlay();
            mIsVideoViewInit = false;
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false);
            }
        }
    }

    @Override
    public void setHasVideoClicked(boolean hasVideoClicked) {
        // Lets the study fragment clear or set the flag that stops checkAndShowActionBtn from
        // covering the player.
        this.mHasVideoClicked = hasVideoClicked;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the normal layout and landscape switches to full screen; other
        // orientation values leave mIsFullScreen unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsFullScreen = false;
            changeHalfScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFullScreen = true;
            initFullScreen();
        }
    }

    @Override
    protected void onPause() {
        // Progress is saved only once the video view has been set up, so leaving before any
        // playback saves nothing; the player position is kept for onResume either way.
        super.onPause();
        LanguageUtil.getInstance().setConfiguration();
        mIsVideoFinished = false;
        if (mIsVideoViewInit) {
            pauseVideo(this, false);
        }
        playCurrentPosition = mVideoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A position of 0 is skipped, so a screen that never played does not seek.
        if (playCurrentPosition != 0) {
            mVideoView.seekTo(playCurrentPosition);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before its children are removed and it is
        // destroyed; the video and audio players are released after stopping.
        if (mLectureWebview != null) {
            ViewParent parent = mLectureWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLectureWebview);
            }
            mLectureWebview.removeAllViews();
            mLectureWebview.destroy();
        }
        mVideoView.stopPlay();
        mVideoView.release();

        if (mAudioAnim != null) {
            mAudioAnim.stop();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        // Undoes the setFitsSystemWindows(true) call made in setComponents.
        mRootLayout.setFitsSystemWindows(false);
    }

    /**
     * 处理课程目录章节点击事件
     *
     * @param courseStandard 课程类型
     * @param videoUrl       课程播放地址
     */
    private void onChapterClick(String courseStandard, String videoUrl) {
        if ("ONESCREEN".equals(courseStandard)) {
            startVideoCourse();
        } else if ("TWOSCREEN".equals(courseStandard)) {
            if (StringUtils.isNotEmpty(videoUrl)) {
                startVideoCourse();
            } else {
                showTwoScreenLecture();
            }
        } else if ("THREESCREEN".equals(courseStandard)) {
            startVideoCourse();
        } else if ("AUDIOCOURSE".equals(courseStandard)) {
            startAudioCourse();
        }
    }

    private void showThreeScreenLecture() {
    }
}
