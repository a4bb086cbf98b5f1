package com.galmetra.android.defaults.race.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.TitleWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

/**
 * A race's web page (extra "url") with the JavaScript bridge; the page turns the share button on
 * and off (shareToRace), and the button runs the page's Race.share().
 */
public class RaceWebViewActivity extends TitleWebViewActivity {

    @Override
    protected View initTitleLayout() {
        View view = super.initTitleLayout();
        mRightBtn.setImageResource(R.drawable.share_img);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl("javascript:Race.share()");
            }
        });
        return view;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        webView.addJavascriptInterface(new TbcJavascriptInterface(this, webView)
                .setTitleTextView(mTitleView).setRightImageView(mRightBtn), "mobile_android");
        super.initWebView(webView);
    }

    /** Shows or hides the share button. */
    public void setShareBtnVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRightBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
