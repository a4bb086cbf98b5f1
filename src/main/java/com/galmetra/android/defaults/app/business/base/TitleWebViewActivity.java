/*
 * Shows the page of the "url" extra below a title bar inflated from app_webview.
 * BaseWebViewActivity.onCreate calls initTitleLayout before initWebView, so the title view exists
 * before any page title arrives. A "title" extra fixes the bar's text. Without it, the bar starts
 * with the screen's label and each page title received replaces it.
 */
package com.galmetra.android.defaults.app.business.base;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * A plain web screen: the page of its "url" extra under a title bar with its "title" extra, or
 * the page's own title; back walks the page history, then closes.
 */
public class TitleWebViewActivity extends BaseWebViewActivity {

    protected X5WebView mWebView;

    protected TextView mTitleView;

    /** The title bar's right button, hidden. */
    protected ImageView mRightBtn;

    @Override
    protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        initFinishBtn(view.findViewById(R.id.return_btn));
        mRightBtn = (ImageView) view.findViewById(R.id.right_btn);
        mRightBtn.setVisibility(View.GONE);
        mTitleView = (TextView) view.findViewById(R.id.app_webview_title_tv);
        String title = getIntent().getStringExtra("title");
        mTitleView.setText(StringUtils.isNotEmpty(title) ? title : getTitle());
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // Returning null keeps page titles out of the bar. With a title extra of "Help" the bar
        // keeps "Help"; with none, mTitleView gets each page's title.
        return StringUtils.isNotEmpty(getIntent().getStringExtra("title")) ? null : mTitleView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        String url = getIntent().getStringExtra("url");
        if (StringUtils.isNotEmpty(url)) {
            // No page loads when the extra is missing or empty.
            webView.loadUrl(LinkUtil.getLinkUrl(url));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first, and reaches the activity's default handling only when
        // there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class unregisters the screen.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
