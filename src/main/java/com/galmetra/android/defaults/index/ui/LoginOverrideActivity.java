/*
 * Shows a looping loading animation with two choices. Fast login opens FastModeIndexActivity and
 * closes this screen. Back logs out through AppCommonUtil and closes it. The views come from the
 * @BindView fields, and the animation started in initComponents is stopped in onDestroy.
 */
package com.galmetra.android.defaults.index.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.index.presenter.LoginOverridePresenter;
import com.galmetra.android.defaults.index.view.LoginOverrideView;

public class LoginOverrideActivity extends BaseMVPActivity<LoginOverridePresenter> implements
        LoginOverrideView {

    @BindView(R.id.login_override_loading_gif)
    ImageView mLoadingGif;
    @BindView(R.id.login_override_loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.login_override_fast_login_btn)
    Button mFastLoginBtn;
    @BindView(R.id.login_override_back_btn)
    Button mBackBtn;

    private AnimationDrawable mLoadingAnim;

    @Override
    protected LoginOverridePresenter initPresenter() {
        return new LoginOverridePresenter(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_override_activity);
        initComponents();
    }

    private void initComponents() {
        // The drawable set from this resource is cast to AnimationDrawable, so the resource must
        // be a frame animation list. Otherwise the cast throws ClassCastException.
        mLoadingGif.setImageResource(R.drawable.login_override_loading_anim_list);
        mLoadingAnim = (AnimationDrawable) mLoadingGif.getDrawable();
        mLoadingAnim.start();
        mFastLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // finish after the start removes this screen from the back stack, so back from the
                // fast-mode screen does not return here.
                startActivity(new Intent(LoginOverrideActivity.this, FastModeIndexActivity.class));
                finish();
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AppCommonUtil.logoutApp(LoginOverrideActivity.this);
                finish();
            }
        });
    }

    /**
     * Stops the frame animation when the screen goes away. The null check covers a destroy that
     * happens before initComponents assigned mLoadingAnim.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingAnim != null) {
            mLoadingAnim.stop();
        }
    }
}
