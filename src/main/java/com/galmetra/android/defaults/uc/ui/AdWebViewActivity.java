/*
 * Shows the ad's content page in an X5WebView, using the url and title extras supplied by
 * AdActivity. Leaving the page by the close button, or by back when the web view has no history,
 * opens IndexActivity with the forwarded messageType and messageValue and finishes. Back with
 * history steps back inside the web view instead. On destroy the web view is detached from its
 * parent and destroyed.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 广告页.
 */
public class AdWebViewActivity extends BaseWebViewActivity {

  TextView mTextView;

  /**
   * Assigned in initWebView; onKeyDown and onDestroy rely on that assignment.
   */
  X5WebView mWebView;

  private String title;

  private String url;
  private String navigateType;
  private String navigateValue;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // initData runs before super.onCreate, so title, url and the forwarded extras are already set
    // when the base class's onCreate runs.
    initData();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View initTitleLayout() {
    View view = LayoutInflater.from(this).inflate(R.layout.app_webview, null);
    // 返回按钮.
    TextView closeBtn =
        (TextView) view.findViewById(R.id.return_btn);
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(AdWebViewActivity.this, IndexActivity.class);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
        finish();
      }
    });
    //标题
    mTextView = (TextView) view.findViewById(R.id.app_webview_title_tv);
    // The title view is filled only when a non-empty title extra was passed.
    if (mTextView != null && StringUtils.isNotEmpty(title)) {
      mTextView.setText(title);
    }
    return view;
  }

  @Override
  protected TextView showPageTitle() {
    // When a title was passed, null is returned; otherwise the title view is returned to the base
    // class.
    return StringUtils.isNotEmpty(title) ? null : mTextView;
  }

  @Override
  protected void initWebView(@NonNull final X5WebView webView) {
    mWebView = webView;
    LogUtil.debug("webview.url------->" + url);
    // The URL is loaded exactly as received in the intent.
    webView.loadUrl(url);
  }

  private void initData() {
    Intent intent = getIntent();
    title = intent.getStringExtra("title");
    url = intent.getStringExtra("url");
    navigateType = intent.getStringExtra("messageType");
    navigateValue = intent.getStringExtra("messageValue");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      // Web history is exhausted before the screen is left, so back behaves like browser back
      // first.
      if (mWebView.canGoBack()) {
        mWebView.goBack();
      } else {
        Intent intent = new Intent();
        intent.setClass(AdWebViewActivity.this, IndexActivity.class);
        intent.putExtra("messageType", navigateType);
        intent.putExtra("messageValue", navigateValue);
        startActivity(intent);
        finish();
      }
      // The back event is consumed in both branches, so the default finish from the superclass
      // never runs.
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      // The web view is removed from its parent before destroy, so the view hierarchy no longer
      // holds a destroyed view.
      final ViewParent parent = mWebView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(mWebView);
      }
      mWebView.removeAllViews();
      mWebView.destroy();
    }
    super.onDestroy();
  }
}
