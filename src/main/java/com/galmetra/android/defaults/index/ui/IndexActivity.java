/*
 * Hosts the five-tab main screen. It builds the tabs only when a stored current user exists, and
 * otherwise starts LoginActivity. After that it reads push extras, asks the presenter for update
 * and workmate-circle data, and routes the push. A RadioGroup listener picks the tab: switchTab
 * hides the fragment held in mContent and adds or shows the chosen one, then the status bar is
 * restyled for that tab. HomeFragment reports scrolling through setStatusBarWithScroll, which sets
 * showThemeColor for the home tab's next visit. Once isFullScreen is true, the other tabs get a
 * top padding the height of the status bar from resetFragmentView.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.NewStatusBarUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.me.ui.MeMainFragment;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.task.ui.TaskIndexFragment;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class IndexActivity extends BaseMVPActivity<IndexPresenter> implements IndexView ,
                                                                              HomeFragment.StatusBarSet {

    /**
     * The fragment now shown in the tab container. switchTab compares the requested fragment
     * against it, and null means nothing has been added yet.
     */
    private Fragment   mContent;
    /**
     * Holds the intent's "messageType" extra, and the next field holds "messageValue".
     * navigateActivityByPush picks a destination by the type and passes the value on to it.
     */
    private String     navigateType;
    private String     navigateValue;
    /**
     * The stored "CURRENTUSER" string. When it is blank, onCreate and onResume both start
     * LoginActivity instead of doing their normal work.
     */
    String             userInfoJson;
    /**
     * Each of the five tab fragments is created once in initView and reused. switchTab adds a
     * fragment on its first selection and after that only shows or hides it.
     */
    HomeFragment       homeFragment;
    TaskIndexFragment  taskFragment;
    DiscoverMainFragment mDiscoverFragment;
    MeMainFragment     meMainFragment;
    ResIndexFragment   resFragment;
    private FragmentManager manager;
    private ImageView link_tip_new;
    private RadioGroup radioGroup;
    /**
     * Set to true by setStatusBar and by the home tab, and nothing here resets it. While it is
     * true, the non-home tabs redo their top padding through resetFragmentView.
     */
    private boolean isFullScreen = false;
    /**
     * Updated by setStatusBarWithScroll as the home fragment scrolls. When the home tab is
     * selected again, true gives light status-bar mode and false gives a transparent bar.
     */
    private boolean showThemeColor = false;
    /**是否显示刷课入口*/
    private boolean isShowShuaKe = false;

    /**
     * Setup runs only when a stored user exists, in the order initData, initView, loadData,
     * navigateActivityByPush. initData must come first because navigateActivityByPush reads the
     * navigate fields it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        // With "" as the default, a missing entry reads as blank, and the login branch is taken.
        userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");
        if (StringUtils.isBlank(userInfoJson)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            initData();
            initView();
            loadData();
            navigateActivityByPush();
        }
    }

    /**
     * On every resume this refreshes the workmate-circle badge. If the launching intent carries a
     * data Uri, it also opens that link in ShareWebViewActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isBlank(userInfoJson)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            mPresenter.getWorkmateCircle();
            Intent getIntent = getIntent();
            Uri data = getIntent.getData();
            if (data != null) {
                String shareUrl = String.valueOf(data);
                int index = shareUrl.indexOf("=");
                shareUrl = shareUrl.substring(index + 1);
                Intent intent = new Intent(this, ShareWebViewActivity.class);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("title", ShareUtil.getTitle(shareUrl));
                startActivity(intent);
                // Clearing the data stops later resumes of the same intent from opening the share
                // page again.
                getIntent.setData(null);
            }
        }
    }


    @Override
    protected IndexPresenter initPresenter() {
        return new IndexPresenter(this);
    }

    /**
     * Reads the push type and value from the launching intent and saves them under the same
     * preference keys. It then calls the presenter's isShowShuaKe.
     */
    private void initData() {
        Intent intent = getIntent();
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
        if (StringUtils.isEmpty(navigateType)) {
            TbcSharedpreferences.get("messageType", "");
        }
        if (StringUtils.isEmpty(navigateValue)) {
            TbcSharedpreferences.get("messageValue", "");
        }
        TbcSharedpreferences.save("messageValue", navigateValue);
        TbcSharedpreferences.save("messageType", navigateType);
        mPresenter.isShowShuaKe();
    }


    /**
     * Creates all five fragments up front and wires the tab listener. It then checks the daily
     * tab, so the listener itself does the first switchTab. The listener must be set before check,
     * or no fragment would be added at start.
     */
    private void initView() {
        manager = getSupportFragmentManager();
        resFragment = ResIndexFragment.newInstance();
        homeFragment = HomeFragment.newInstance();
        taskFragment = TaskIndexFragment.newInstance();
        mDiscoverFragment = DiscoverMainFragment.newInstance();
        meMainFragment = MeMainFragment.newInstance();
        link_tip_new = (ImageView) findViewById(R.id.index_link_guide_imageview);
        radioGroup = (RadioGroup) findViewById(R.id.index_tab_radio_group);
        // Every tab change refreshes the badge, makes the bar background white, switches the
        // fragment and restyles the status bar. Only the home branch sets isFullScreen.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TbcSharedpreferences.get("is_on_res", false);
                mPresenter.getWorkmateCircle();
                if (checkedId == R.id.index_daily_radio_btn) {
                    radioGroup.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
                    switchTab(homeFragment);
                    // Marks full screen, so any tab chosen after home re-pads its view below the
                    // status bar.
                    isFullScreen = true;
                    if (showThemeColor) {
                        NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                    } else {
                        StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
                    }
                } else if (checkedId == R.id.index_task_radio_btn) {
                    new CkEventColectionUtil().pushTastFragmentTab();
                    radioGroup.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
                    switchTab(taskFragment);
                    // switchTab runs its transaction at once through executePendingTransactions,
                    // so a fragment it just added has been attached before its padding is reset
                    // here.
                    if (isFullScreen) {
                        resetFragmentView(taskFragment);
                    }
                    // Gives the non-home tabs an opaque title-bar colour with dark icons, then
                    // light mode.
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                } else if (checkedId == R.id.index_study_radio_btn) {
                    new CkEventColectionUtil().pushResFragmentTab();
                    radioGroup.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
                    switchTab(resFragment);
                    if (isFullScreen) {
                        resetFragmentView(resFragment);
                    }
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                } else if (checkedId == R.id.index_coop_radio_btn) {
                    new CkEventColectionUtil().pushFindFragmentTab();
                    radioGroup.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
                    switchTab(mDiscoverFragment);
                    if (isFullScreen) {
                        resetFragmentView(mDiscoverFragment);
                    }
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                    // The guide image shows until it is tapped once. The flag defaults to true,
                    // and a tap saves false, which keeps it hidden on later visits.
                    Boolean showQtkGuide = TbcSharedpreferences.get("link_tip_new", true);
                    if (showQtkGuide) {
                        link_tip_new.setVisibility(View.VISIBLE);
                    } else {
                        link_tip_new.setVisibility(View.GONE);
                    }
                    link_tip_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TbcSharedpreferences.save("link_tip_new", false);
                            link_tip_new.setVisibility(View.GONE);
                        }
                    });
                } else if (checkedId == R.id.index_me_radio_btn) {
                    new CkEventColectionUtil().pushMyFragmentTab();
                    radioGroup.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
                    switchTab(meMainFragment);
                    if (isFullScreen) {
                        resetFragmentView(meMainFragment);
                    }
                    StatusBarUtil.setNoTranslucentColorWithBlackIcon(IndexActivity.this, getResources().getColor(R.color.title_bar_background_color));
                    NewStatusBarUtil.setStatusBarLightMode(IndexActivity.this);
                }
            }
        });
        radioGroup.check(R.id.index_daily_radio_btn);
    }


    /**
     * Updates the discover tab badge. The small image is visible only when face is non-blank;
     * INVISIBLE keeps its layout space. The count text is hidden for null, "" or "0". Above 99 it
     * reads "99+", so "150" shows "99+" and "42" shows "42".
     */
    @Override
    public void showWorkmateCircle(WorkmateCircle workmateCircle) {
        TextView messageText = (TextView) findViewById(R.id.index_dis_badge);
        ImageView smallImg = (ImageView) findViewById(R.id.index_dis_badge_small);
        if (!StringUtils.isNotBlank(workmateCircle.getFace())) {
            smallImg.setVisibility(View.INVISIBLE);
        } else {
            smallImg.setVisibility(View.VISIBLE);
        }
        if (workmateCircle.getCount() == null || workmateCircle.getCount()
                .equals("") || workmateCircle.getCount().equals("0")) {
            messageText.setVisibility(View.INVISIBLE);
        } else {
            if (Integer.valueOf(workmateCircle.getCount()) > 99) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("99+");
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(workmateCircle.getCount());
            }
        }
    }


    /**
     * Keeps one fragment visible in the tab container. The first call only adds its fragment.
     * Later calls hide mContent, then add the target on its first use or show it after that.
     * Asking for the current fragment commits nothing, and a destroyed manager skips the whole
     * step.
     */
    private void switchTab(Fragment to) {
        if (!manager.isDestroyed()) {
            FragmentTransaction transaction = manager.beginTransaction();

            if (mContent != null) {
                if (mContent != to) {
                    if (!to.isAdded()) {
                        transaction.hide(mContent).add(R.id.index_tabs_container, to).commit();
                    } else {
                        transaction.hide(mContent).show(to).commit();
                    }
                    mContent = to;
                }
            } else {
                mContent = to;
                transaction.add(R.id.index_tabs_container, to).commit();
            }
            // Runs the committed transaction right away rather than later, so callers such as
            // resetFragmentView find the fragment attached.
            manager.executePendingTransactions();
        }
    }

    /**
     * Routes a push by its type. "custom_link" opens the value, formatted by LinkUtil with "push",
     * in AppWebViewActivity. "PUBLISH_ACTIVITY" opens the default app named "tam_activity_manage".
     * "PUBLISH_MATERIAL" opens a chat for the value through TamUtil. An empty or unknown type does
     * nothing.
     */
    private void navigateActivityByPush() {
        if (StringUtils.isNotEmpty(navigateType)) {
            if ("custom_link".equals(navigateType)) {
                String url = LinkUtil.getFormatLink(navigateValue, "push");
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if ("PUBLISH_ACTIVITY".equals(navigateType)) {
                MobileAppUtil.openDefaultApp(IndexActivity.this, "tam_activity_manage",
                                             MobileAppUtil
                                                     .getAppDefaultName("tam_activity_manage",
                                                                        null), "push");
            } else if ("PUBLISH_MATERIAL".equals(navigateType)) {
                TamUtil.navigateToChatActivity(this, navigateValue, "", "", "", "", false);

            }
        }
    }

    /**
     * Starts the version check and the workmate-circle fetch through the presenter, which was
     * built with this activity as its IndexView.
     */
    private void loadData() {
        mPresenter.getAppLatestVersionInfo(this);
        //获取协同信息
        mPresenter.getWorkmateCircle();
    }


    /**
     * The content is the latest-version label plus the version, a newline, the update label, a
     * newline and the release notes. The single button starts the download from
     * appVersion.getUrl() and dismisses the dialog. setCancelable(false) stops back or an outside
     * tap from closing it.
     */
    @Override
    public void showForceUpdateDialog(final AppVersion appVersion) {
        String lastVersionText = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String updateContentText = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();
        TbcDialog tbcDialog = new TbcDialog.Builder()
                .context(this)
                .setTitle(R.string.app_version_update)
                .setContent(
                        lastVersionText + version + "\n" + updateContentText + "\n" + releaseNotes
                                )
                .setShadow(true)
                .setBtnList(new int[]{R.string.app_update})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int position, Dialog dialog) {
                        ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                        dialog.dismiss();
                    }
                })
                .build();
        tbcDialog.setCancelable(false);
        tbcDialog.show();

    }

    /**
     * Built the same way as the forced dialog but with two buttons, cancel at position 0 and
     * update at position 1. Only position 1 downloads; both dismiss, and the dialog stays
     * cancelable.
     */
    @Override
    public void showUnforcedUpdateDialog(final AppVersion appVersion) {
        String lastVersionText = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String updateContentText = ResourcesUtils.getString(R.string.app_version_update_content);
        String releaseNotes = appVersion.getReleaseNotes();

        TbcDialog tbcDialog = new TbcDialog.Builder()
                .context(this)
                .setTitle(R.string.app_version_update)
                .setContent(
                        lastVersionText + version + "\n" + updateContentText + "\n" + releaseNotes
                           )
                .setShadow(true)
                .setBtnList(new int[]{R.string.cancel, R.string.app_update})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int position, Dialog dialog) {
                        if (position == 1) {
                            ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                        }
                        dialog.dismiss();
                    }
                })
                .build();
        tbcDialog.show();
    }


    /**
     * A back key-down shows the exit dialog and consumes the event. Other keys and actions fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            AppExitDialogUtil.showExitDialog(IndexActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the status bar transparent and marks full screen, so tabs chosen later pad their
     * content below the bar.
     */
    @Override
    protected void setStatusBar() {
        isFullScreen = true;
        StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
    }

    /**
     * On KitKat and later, this clears any top padding on the container's first child. That child
     * is the first fragment added, the home fragment, since initView checks that tab first. It
     * then pads the given fragment's root view by the status-bar height, so its content starts
     * below the transparent bar.
     */
    public void resetFragmentView(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = findViewById(R.id.index_tabs_container);
            if (view != null) {
                ViewGroup rootView = (ViewGroup) ((ViewGroup) view).getChildAt(0);
                if (rootView != null) {
                    if (rootView.getPaddingTop() != 0) {
                        rootView.setPadding(0, 0, 0, 0);
                    }
                }
            }
            if (fragment.getView() != null) {
                fragment.getView()
                        .setPadding(0, DeviceInfoUtil.getStatusBarHeight(IndexActivity.this), 0,
                                    0);
            }
        }
    }

    /**
     * Reads only alpha. At 0, the transparent bar is posted to the current thread's looper, so it
     * is applied after the current message finishes. Any other value gives a solid themeColor bar.
     * Either way showThemeColor is recorded for the home tab's next selection.
     */
    @Override
    public void setStatusBarWithScroll(int alpha, int red, int green, int blue) {
        if (alpha == 0) {
            showThemeColor = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setTransparentForImageViewInFragment(IndexActivity.this, null);
                }
            });
        } else {
            showThemeColor = true;
            StatusBarUtil.setColorNoTranslucent(IndexActivity.this, getResources().getColor(R.color.themeColor));
        }
    }
}
