package com.galmetra.android.defaults.els.ui.detail;

import android.support.annotation.NonNull;

import com.galmetra.android.defaults.app.business.base.TitleWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * The study page of a course studied on the web (extra "ELS"), or of one of its chapters
 * ("resourceId"). The page reports through the app's JavaScript bridge, which closes the screen
 * with the course's result (511: score, coins, cash).
 */
public class ElsChapterWebActivity extends TitleWebViewActivity {

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        super.initWebView(webView);
        webView.addJavascriptInterface(new TbcJavascriptInterface(this, webView), "mobile_android");
        ElsCourseInfo course = (ElsCourseInfo) getIntent().getSerializableExtra("ELS");
        String url = GlobalH5UrlDefine.elsCourseStudyUrl + "?courseId=" + course.getId()
                + "&courseStandard=" + course.getCourseStandard();
        if (getIntent().getStringExtra("resourceId") != null) {
            url += "&resourceId=" + getIntent().getStringExtra("resourceId");
        }
        url = LinkUtil.getFormatLink(LinkUtil.getLinkUrl(url), null);
        if (getIntent().getBooleanExtra("isHttp", false)) {
            url = url.replaceFirst("^https:", "http:");
        }
        webView.loadUrl(url);
    }
}
