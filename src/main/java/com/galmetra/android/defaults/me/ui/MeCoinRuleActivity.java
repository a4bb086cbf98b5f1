/*
 * Shows the coin rules as an H5 page in an X5 WebView. onCreate wires the close button, finds the
 * title view, then builds the page URL from the corp code, session id and version, and loads it.
 * Two WebView clients feed the UI: the chrome client drives a progress bar until loading reaches
 * 100, and the view client copies each finished page's title into the header. Back walks the web
 * history before closing, and onDestroy tears the WebView down.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 魔币规则
 */
public class MeCoinRuleActivity extends BaseAppCompatActivity {

    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView titleText;
    private String currentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_coin_detail);
        initCloseBtn();
        // initView must run before initWebView, because the page-finished callback writes to
        // titleText.
        initView();
        initWebView();
    }

    private void initView() {
        titleText = findViewById(R.id.me_coin_detail_title_tv);
    }

    private void initCloseBtn() {
        TextView closeBtn = findViewById(R.id.return_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initWebView() {
        mWebView = findViewById(R.id.me_coin_detail_webView);
        mProgressBar = findViewById(R.id.me_coin_detail_progressbar);
        String resultUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.coinRuleUrl, false, MainApplication.getCorpCode(), MainApplication.getSessionId(), AppInfoUtil.getVersionName(getApplicationContext()));
        mWebView.loadUrl(resultUrl);
        mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        GlobalH5UrlDefine.setWebViewClient(mWebView);
        // The client set here is the one in effect after this call; setWebViewClient keeps only
        // the most recent client.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                currentTitle = mWebView.getTitle();
                // An empty page title leaves the header text unchanged, so the layout's default
                // title shows until a page supplies its own title.
                if (StringUtils.isNotEmpty(currentTitle)) {
                    titleText.setText(currentTitle);
                }
            }
        });
    }

    protected void onDestroy() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first walks the in-page history, and only closes the activity when there is
            // nothing left to go back to. It always consumes the key.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ProgressBarWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            mProgressBar.setProgress(progress);
            // The bar is hidden once loading reaches 100, and nothing here makes it visible again,
            // so pages loaded later show no progress.
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, progress);
        }
    }
}
