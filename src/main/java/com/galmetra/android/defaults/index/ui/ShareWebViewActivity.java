package com.galmetra.android.defaults.index.ui;

import android.support.annotation.NonNull;

import com.galmetra.android.defaults.app.business.base.TitleWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * A shared link opened from outside the app: the page of its "shareUrl" extra.
 */
public class ShareWebViewActivity extends TitleWebViewActivity {

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        webView.loadUrl(LinkUtil.getLinkUrl(getIntent().getStringExtra("shareUrl")));
    }
}
