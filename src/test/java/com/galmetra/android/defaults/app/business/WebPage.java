package com.galmetra.android.defaults.app.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.stub.StubServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web screen opened as the app opens it, and the page in it: what the page was given, its
 * navigation as the web engine reports it, and its script's calls to the bridge ("mobile_android").
 */
public final class WebPage {

    public final ActivityController<? extends Activity> controller;
    public final Activity activity;
    public final X5WebView webView;
    public final ShadowWebView web;
    public final TbcJavascriptInterface bridge;

    private WebPage(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.webView = find(activity.getWindow().getDecorView());
        this.web = shadowOf(webView);
        this.bridge = (TbcJavascriptInterface) web.getJavascriptInterface("mobile_android");
    }

    /** Starts the stub server, points the app at it and logs the user in, as at the app's start. */
    public static StubServer login(String user, String password) {
        ShareAction.reset();
        WXAPIFactory.reset();
        StubServer server = StubServer.start();
        AppEnvConstants.host = server.host();
        MainApplication.setSessionId(null);
        MainApplication.setUserInfo(null);
        Object result = Await.result(SessionUtil.baseLogin("zdp", user, password, ""));
        if (!"normal".equals(result)) {
            throw new AssertionError("login failed: " + result);
        }
        return server;
    }

    /** The in-app browser opened with these extras (url, title, appCode, ...). */
    public static WebPage open(String... extras) {
        return open(AppWebViewActivity.class, extras);
    }

    public static WebPage open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(MainApplication.getInstance(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    public static WebPage open(Class<? extends Activity> screen, Intent intent) {
        WebPage page = new WebPage(Robolectric.buildActivity(screen, intent).setup());
        idle();
        return page;
    }

    /** The page at this address has loaded (a new history entry), as the web engine reports it. */
    public WebPage loaded(String url) {
        web.pushEntryToHistory(url);
        web.getWebViewClient().onPageFinished(webView, url);
        idle();
        return this;
    }

    /** The page's document title, as the web engine reports it. */
    public WebPage titled(String title) {
        web.getWebChromeClient().onReceivedTitle(webView, title);
        return this;
    }

    /** The URL the app last handed to the web view (a javascript: URL runs in the page). */
    public String lastLoaded() {
        return web.getLastLoadedUrl();
    }

    public TextView title() {
        return (TextView) activity.findViewById(R.id.app_webview_title_tv);
    }

    public ImageView rightBtn() {
        return (ImageView) activity.findViewById(R.id.right_btn);
    }

    public View returnBtn() {
        return activity.findViewById(R.id.return_btn);
    }

    /** The next screen this one started, after the main thread has run what was posted to it. */
    public Intent nextStarted() {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static X5WebView find(View view) {
        if (view instanceof X5WebView) {
            return (X5WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                X5WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
