package com.galmetra.android.defaults.app.utils;

import android.app.Activity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

/**
 * Shares a page's item to WeChat through the share SDK and tells the user how it went.
 */
public class ShareUtil {

    private final Activity mActivity;

    public ShareUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Opens the share board (WeChat, Moments) for a link with its title, description and
     * thumbnail. shareId and shareType name the shared resource; a knowledge item (type KM) shared
     * completes the user's knowledge-share novice task.
     */
    public void socializeShare(String title, String desc, String url, String imgUrl, String shareId, String shareType) {
        UMWeb web = new UMWeb(url);
        describe(web, title, desc, imgUrl);
        new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web).setCallback(new Feedback(mActivity, shareType)).open();
    }

    /**
     * Shares a mini-program card straight to a WeChat chat: the program's page path and original
     * id, with the link for WeChat versions without mini programs.
     */
    public void shareWXMiniProgram(String title, String desc, String url, String imgUrl, String shareId, String shareType,
                                   String miniProgramPath, String miniProgramUserName) {
        UMMin min = new UMMin(url);
        describe(min, title, desc, imgUrl);
        min.setPath(miniProgramPath);
        min.setUserName(miniProgramUserName);
        new ShareAction(mActivity).withMedia(min).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new Feedback(mActivity, shareType)).share();
    }

    /**
     * The title of the screen showing a shared link, by the kind of page it links to; empty when the
     * page's own title should show.
     */
    public static String getTitle(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        if (url.contains("toQuestionDetail") || url.contains("/qa/")) {
            return ResourcesUtils.getString(R.string.share_title_question);
        }
        if (url.contains("/km/") || url.contains("knowledgeId")) {
            return ResourcesUtils.getString(R.string.share_title_knowledge);
        }
        if (url.contains("race")) {
            return ResourcesUtils.getString(R.string.share_title_race);
        }
        if (url.contains("/els/") || url.contains("courseId")) {
            return ResourcesUtils.getString(R.string.share_title_course);
        }
        return "";
    }

    private void describe(BaseMediaObject media, String title, String desc, String imgUrl) {
        media.setTitle(title);
        media.setDescription(desc);
        if (StringUtils.isNotBlank(imgUrl)) {
            media.setThumb(new UMImage(mActivity, imgUrl));
        }
    }

    /** Toasts how a share ended; holds the activity weakly, as the SDK may answer late. */
    private static class Feedback implements UMShareListener {

        private final WeakReference<Activity> mActivity;
        private final String type;

        Feedback(Activity activity, String type) {
            this.mActivity = new WeakReference<>(activity);
            this.type = type;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Activity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            ActivityUtils.showShortToast(activity, R.string.share_success);
            if ("KM".equals(type)) {
                NoviceTaskUtil.noviceTaskCompleted(activity, "TASK_KM_SHARE", "km_user");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Activity activity = mActivity.get();
            if (activity != null) {
                ActivityUtils.showShortToast(activity, R.string.share_failed);
            }
            if (t != null) {
                LogUtil.error("ShareUtil", platform + ": " + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Activity activity = mActivity.get();
            if (activity != null) {
                ActivityUtils.showShortToast(activity, R.string.share_cancel);
            }
        }
    }
}
