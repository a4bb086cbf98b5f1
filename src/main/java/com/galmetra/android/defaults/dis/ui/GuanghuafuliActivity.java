/*
 * Shows the welfare mall inside a web view: it supplies its own title bar with a close button,
 * loads the mall start page with session, version and device parameters appended, and exposes a
 * script bridge to those pages. After each page load the bar shows the page's title, and the share
 * button appears only on the goods details page, where it calls the page's own share function.
 * Links to any other host are handed to the system browser.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GuanghuafuliActivity extends BaseWebViewActivity  {

	private TextView titleTextView;
	private String currentTitle;
	private ImageView shareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected View initTitleLayout() {
		
		View view = LayoutInflater.from(this).inflate(R.layout.discover_fulishe_webview,null);
		titleTextView = (TextView) view.findViewById(R.id.webview_title);
		if(null != titleTextView){
			// Fixed title shown until the first page finishes and onPageFinished replaces it.
			titleTextView.setText("福利社");
		}
		TextView closeBtn = (TextView) view.findViewById(R.id.return_btn);
		
		if(null != closeBtn){
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GuanghuafuliActivity.this.finish();
				}
			});
		}
		
		return view;
	}

	@Override
	protected TextView showPageTitle() {
		// Returns null because titles are written to titleTextView directly.
		return null;
	}

	@Override
	protected void initWebView(@NonNull final X5WebView webView) {
		// Found in the activity's view tree rather than in the inflated title view.
		shareBtn = (ImageView) findViewById(R.id.right_btn);

		// The base path ends in "?" and the first pair begins with "&", so the query reads
		// "?&app_id=..."; values are appended without URL encoding.
		String url = GlobalH5UrlDefine.wxProtocol+ AppEnvConstants.host+"/imall/html/user/mobile/mobileIndex.do?";
		url += "&app_id=CloudStudy&terminal=app&mobileType=android&channel=FIND&corp_code=" + MainApplication.getCorpCode();
		url += "&eln_session_id="+MainApplication.getSessionId();
		url+= "&cloud_version="+AppInfoUtil.getVersionName(getApplicationContext());
		url+= "&device_info=" +DeviceInfoUtil.getDeviceInfo();
		url+= "&os_version="+DeviceInfoUtil.getPhoneOsVersion();
		webView.loadUrl(url);
		

		// Scripts of the mall's pages reach TbcJavascriptInterface under the name mobile_android.
		webView.addJavascriptInterface(new TbcJavascriptInterface(this, webView), "mobile_android");
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the mall's own pages load here, where the bridge is; any other page opens
				// in the browser.
				if (AppEnvConstants.host.equals(Uri.parse(url).getAuthority())) {
					return false;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				
				// The title may be empty, so the check below tests isNotEmpty before comparing.
				currentTitle = webView.getTitle();
				titleTextView.setText(currentTitle);
				
				// The share button is shown only when the title is exactly the goods details
				// title; every other page hides it.
				if(StringUtils.isNotEmpty(currentTitle)&&currentTitle.equals("商品详情")){
					shareBtn.setVisibility(View.VISIBLE);
					shareBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A javascript: URL runs the page's own IMALL_GOODS.share function.
							webView.loadUrl("javascript:IMALL_GOODS.share()");
						}
					});
				}else{
					shareBtn.setVisibility(View.GONE);
					
				}
			}
		});
	}

	
}
