package com.galmetra.android.defaults.race.ui;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * A race's web page (extra "url") with the JavaScript bridge; the page turns the share button on
 * and off (shareToRace), and the button runs the page's Race.share().
 */
public class RaceWebViewActivity extends BaseWebViewActivity {

    private X5WebView mWebView;
    private TextView mTitleView;
    private ImageView mShareBtn;

    @Override
    protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        initFinishBtn(view.findViewById(R.id.return_btn));
        mTitleView = (TextView) view.findViewById(R.id.app_webview_title_tv);
        String title = getIntent().getStringExtra("title");
        mTitleView.setText(StringUtils.isNotEmpty(title) ? title : getTitle());
        mShareBtn = (ImageView) view.findViewById(R.id.right_btn);
        mShareBtn.setImageResource(R.drawable.share_img);
        mShareBtn.setVisibility(View.GONE);
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl("javascript:Race.share()");
            }
        });
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        return StringUtils.isNotEmpty(getIntent().getStringExtra("title")) ? null : mTitleView;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        mWebView = webView;
        webView.addJavascriptInterface(new TbcJavascriptInterface(this, webView)
                .setTitleTextView(mTitleView).setRightImageView(mShareBtn), "mobile_android");
        String url = getIntent().getStringExtra("url");
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(LinkUtil.getLinkUrl(url));
        }
    }

    /** Shows or hides the share button. */
    public void setShareBtnVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
