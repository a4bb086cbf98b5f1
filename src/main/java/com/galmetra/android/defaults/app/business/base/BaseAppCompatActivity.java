package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityLifecycleManager;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;

/**
 * Base of the app's screens: tracked by ActivityLifecycleManager (which applies the saved language)
 * and given the app's status bar once their content is set.
 */
public class BaseAppCompatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityLifecycleManager.addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    /** The app_webview title bar: the screen's label, no right button, and return closes the screen. */
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(getTitle());
        findViewById(R.id.right_btn).setVisibility(View.GONE);
        initFinishBtn(R.id.return_btn);
    }

    /** The view closes the screen when tapped. */
    protected void initFinishBtn(int viewId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.title_bar_background_color));
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleManager.removeActivity(this);
        super.onDestroy();
    }
}
