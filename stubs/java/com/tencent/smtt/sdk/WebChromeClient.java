/*
 * Stand-in for the Tencent X5 progress and title callbacks (see WebView): called by the stand-in web view.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int progress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
