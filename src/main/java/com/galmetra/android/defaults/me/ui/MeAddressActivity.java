/*
 * Shows a shipping-address web page in an X5 WebView. The page URL is built from the environment
 * host, the app version and the current session id, and a JavaScript bridge is attached under the
 * name "mobile_android". Both the close button and the Back key finish the activity at once, and
 * the WebView is torn down in onDestroy.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.util.AppInfoUtil;

public class MeAddressActivity extends BaseAppCompatActivity {
	private X5WebView add_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_address);
		initData();
	}

	private void initData() {
		TextView textView = (TextView) findViewById(R.id.webview_title);
		// The title is a fixed string here rather than a string resource, so it does not follow
		// the in-app language setting.
		textView.setText("收货地址");
		TextView closeBtn = (TextView) findViewById(R.id.return_btn);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initWebView();
	}

	private void initWebView() {
		add_webView = (X5WebView) findViewById(R.id.address_tbc_webview);
		String baseUrl = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host;
		// The query string tells the page the client type, the app version name and the session
		// id, with the session id appended last.
		String params = "?mobileType=android&cloud_version=" + AppInfoUtil.getVersionName(getApplicationContext());
		params = params + "&eln_session_id=" + MainApplication.getSessionId();
		add_webView.loadUrl(baseUrl + "/imall/html/user/mobile/cardAddress.do" + params);
		add_webView.addJavascriptInterface(new TbcJavascriptInterface(this, add_webView), "mobile_android");
	}

	protected void onDestroy() {
		if (add_webView != null) {
			// The WebView is detached from its parent and emptied before destroy(), which is the
			// usual order for releasing a WebView.
			ViewParent parent = add_webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(add_webView);
			}
			add_webView.removeAllViews();
			add_webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the coin-rule page, Back never steps through the web history: it closes the whole
		// page, even after in-page navigation.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
