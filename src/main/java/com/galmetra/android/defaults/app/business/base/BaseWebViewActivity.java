package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the web screens: the subclass's title bar above an X5WebView, whose page title goes into
 * the view showPageTitle() names.
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

    /** The handler of the open web screen; the JavaScript bridge posts to it. */
    public static Handler handler;

    /** The title of the page last loaded. */
    public static String webView_title;

    protected abstract View initTitleLayout();

    protected abstract TextView showPageTitle();

    protected abstract void initWebView(@NonNull X5WebView webView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View titleLayout = initTitleLayout();
        if (titleLayout != null) {
            root.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        X5WebView webView = new X5WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                webView_title = title;
                TextView titleView = showPageTitle();
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        initWebView(webView);
    }

    /** Closes the screen when the given button is tapped. */
    protected void initFinishBtn(View finishBtn) {
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
