/*
 * Screen offering two module entries, an exam module and a live module, plus a tip popup and an
 * exit button. onCreate inflates the layout, reads the module display names, then wires click
 * listeners. The icons open their module through MobileAppUtil by a fixed key, the tip button
 * drops the popup below itself, and the exit button logs out and closes. The back key is
 * intercepted to show an exit dialog instead of leaving directly.
 */
package com.galmetra.android.defaults.index.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.index.presenter.FastModeIndexPresenter;
import com.galmetra.android.defaults.index.view.FastModeIndexView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;

public class FastModeIndexActivity extends BaseMVPActivity<FastModeIndexPresenter> implements FastModeIndexView {

    @Override
    protected FastModeIndexPresenter initPresenter() {
        return new FastModeIndexPresenter(this);
    }

    /**
     * Package-private so the companion ViewBinder in this package can assign and clear these
     * fields by id.
     */
    @BindView(R.id.fast_login_tip_btn)
    Button mTipBtn;
    @BindView(R.id.fast_login_exam_title_tv)
    TextView mExamTitleTv;
    @BindView(R.id.fast_login_live_title_tv)
    TextView mLiveTitleTv;
    @BindView(R.id.fast_login_exit_mode_btn)
    TextView mExitModeBtn;
    @BindView(R.id.fast_login_exam_icon_iv)
    ImageView mExamIconIv;
    @BindView(R.id.fast_login_live_icon_iv)
    ImageView mLiveIconIv;

    /**
     * Content view and window are built once in initMsgPromptWindow and reused on every tap of the
     * tip button.
     */
    private View mPopView;
    private PopupWindow mMsgPromptWindow;

    /**
     * Display names looked up in initData by the same keys the icon listeners use to open each
     * module.
     */
    private String mExamModelName;
    private String mLiveModelName;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_mode_index_activity);

        initData();
        initComponents();
    }

    private void initData() {
        mExamModelName = MobileAppUtil.getAppName("ems_my_exam");
        mLiveModelName = MobileAppUtil.getAppName("live_user");
        System.out.println("==FastModeIndexActivity.initData==" + mExamModelName + "==" + mLiveModelName);
    }

    private void initComponents() {
        // Built before the listeners are attached, so mMsgPromptWindow is already set whenever the
        // tip button is tapped.
        initMsgPromptWindow();
        mTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgPromptWindow.showAsDropDown(mTipBtn);
            }
        });
        mExamIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openDefaultApp(FastModeIndexActivity.this, "ems_my_exam",
                        MobileAppUtil.getAppDefaultName("ems_my_exam", mExamModelName), null);
            }
        });
        mLiveIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openDefaultApp(FastModeIndexActivity.this, "live_user",
                        MobileAppUtil.getAppDefaultName("live_user", mLiveModelName), null);
            }
        });
        mExitModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the user out, then finishes this activity so it does not stay on the back
                // stack.
                AppCommonUtil.logoutApp(FastModeIndexActivity.this);
                finish();
            }
        });
    }

    private void initMsgPromptWindow() {
        mPopView = LayoutInflater.from(this).inflate(R.layout.fast_login_index_msg_pop_window, null);
        mMsgPromptWindow = new PopupWindow(mPopView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMsgPromptWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the focused
        // popup dismiss it.
        mMsgPromptWindow.setBackgroundDrawable(new BitmapDrawable());
        mMsgPromptWindow.setOutsideTouchable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the ACTION_DOWN of the back key is consumed here; every other key and action falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(this);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
