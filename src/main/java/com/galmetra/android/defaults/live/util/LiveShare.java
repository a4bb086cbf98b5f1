/*
 * Shares a live item to WeChat through the Umeng share SDK, either by opening a picker for WeChat
 * chat and moments or by sharing straight to one of them as a web link or mini program card. Each
 * method builds a thumbnail from the poster URL, falling back to a bundled drawable when it is
 * blank, and attaches a CustomShareListener that shows result toasts. A share type of "KM" makes a
 * successful share complete a novice task. tsCircleShare instead sends the item to an in-app
 * colleague circle screen when that feature is enabled.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class LiveShare {
    
    /**
     * Hosting activity, used to build Umeng media and share actions, to start the colleague
     * screen, and handed weakly to each listener.
     */
    private Activity mActivity;
    
    public LiveShare(Activity activity) {
        this.mActivity = activity;
    }
    
    /**
     * @Title: socializeShare
     * @Description: 微信分享
     * @return void 返回类型
     */
    public void socializeShare(String liveTitle, String liveInfo, String livePosterUrl,
    		String shareUrl) {
    	// A null type means a successful share from this picker never counts toward the KM novice
    	// task.
    	UMShareListener mShareListener = new CustomShareListener(mActivity, null);
        UMImage image;
        if (StringUtils.isNotBlank(livePosterUrl)) {
        	image = new UMImage(mActivity, livePosterUrl);
        } else {
        	// This fallback cover differs from the one the direct WeChat shares use.
        	image = new UMImage(mActivity, R.drawable.live_list_item_default_cover);
        }
        
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(liveTitle);
        web.setThumb(image);
        web.setDescription(liveInfo);
        
        // open shows a share board listing only WeChat moments and WeChat chat, and the user picks
        // the target; the other methods call share to go straight to one platform.
        ShareAction action = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(mShareListener);
        action.open();
    }
    
    public void wxFriendShare(String liveTitle, String liveInfo, String livePosterUrl,
                              String shareUrl) {
        // Delegates with a null share type, so no novice task is triggered.
        wxFriendShare(liveTitle, liveInfo, livePosterUrl, shareUrl, null);
    }
    
    public void wxFriendShare(String liveTitle, String liveInfo, String livePosterUrl,
                              String shareUrl, String shareType) {
        UMShareListener mShareListener = new CustomShareListener(mActivity, shareType);
        UMImage image;
        if (StringUtils.isNotBlank(livePosterUrl)) {
            image = new UMImage(mActivity, livePosterUrl);
        } else {
            image = new UMImage(mActivity, R.drawable.dis_message_default_course_img);
        }
        
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(liveTitle);
        web.setThumb(image);
        web.setDescription(liveInfo);
        
        ShareAction action = new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(
                web).setCallback(mShareListener);
        // share sends directly to WeChat chat with no board shown.
        action.share();
    
    }
    
    public void wxMiniProgramShare(String liveTitle, String liveInfo, String livePosterUrl,
                                   String shareUrl, String shareType, String miniProgramPath, String miniProgramUserName) {
        UMShareListener mShareListener = new CustomShareListener(mActivity, shareType);
        
        UMImage image;
        if (StringUtils.isNotBlank(livePosterUrl)) {
        	image = new UMImage(mActivity, livePosterUrl);
        } else {
        	image = new UMImage(mActivity, R.drawable.dis_message_default_course_img);
        }
        
        // The mini program card still takes shareUrl in its constructor, alongside the path and
        // user name set below.
        UMMin umMin = new UMMin(shareUrl);
        umMin.setThumb(image);
        umMin.setTitle(liveTitle);
        umMin.setDescription(liveInfo);
        umMin.setPath(miniProgramPath);
        umMin.setUserName(miniProgramUserName);
        
        // Built and sent in one chain to WeChat chat, with the same listener handling as the web
        // shares.
        new ShareAction(mActivity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(
                mShareListener).share();
    }
    
    public void wxCircleShare(String liveTitle, String liveInfo, String livePosterUrl,
                              String shareUrl) {
    	// Same as the five-argument form with a null type, so the KM task is skipped.
    	wxCircleShare(liveTitle, liveInfo, livePosterUrl, shareUrl, null);
    }
    
    public void wxCircleShare(String liveTitle, String liveInfo, String livePosterUrl,
                              String shareUrl, String shareType) {
        UMShareListener mShareListener = new CustomShareListener(mActivity, shareType);
        
        UMImage image;
        if (StringUtils.isNotBlank(livePosterUrl)) {
        	image = new UMImage(mActivity, livePosterUrl);
        } else {
        	image = new UMImage(mActivity, R.drawable.dis_message_default_course_img);
        }
        
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(liveTitle);
        web.setThumb(image);
        web.setDescription(liveInfo);
        
        ShareAction action = new ShareAction(mActivity).withMedia(web).setPlatform(
                SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener);
        // Posts the web link straight to WeChat moments.
        action.share();
    }
    
    /**
     * Receives Umeng share callbacks and turns them into toasts; the KM type set at creation also
     * completes a novice task on success.
     */
    private class CustomShareListener implements UMShareListener {
        
        /**
         * Held weakly so a pending callback does not keep the activity alive; get returns null
         * once the activity is collected.
         */
        private WeakReference<Activity> mActivity;
        
        private String                  type;
        
        private CustomShareListener(Activity activity, String type) {
            this.mActivity = new WeakReference<>(activity);
            this.type = type;
        }
        
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        
        }
        
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success toasts and the KM task are skipped for the listed platforms, so a result
            // from any of them passes silently.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                // Runs before the toast text is read from resources, so the message is looked up
                // after this configuration call.
                LanguageUtil.getInstance().setConfiguration();
                ShareResult result = new ShareResult();
                result.setShareState("success");
                ActivityUtils.showShortToast(mActivity.get(),
                        ResourcesUtils.getString(R.string.live_share_success));
                // Only the "KM" type marks the TASK_KM_SHARE novice task done, for example from
                // wxFriendShare called with "KM".
                if ("KM".equals(type)) {
                    NoviceTaskUtil.noviceTaskCompleted(mActivity.get(), "TASK_KM_SHARE",
                            "km_user");//完成分享知识地图所属的新手任务  
                }
            }
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Called before the platform check here, unlike onResult, so it runs for every error.
            LanguageUtil.getInstance().setConfiguration();
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult result = new ShareResult();
                result.setShareState("fail");
                // The failing platform is mapped through ShareMedia.mediaMap; a platform missing
                // from the map gives null.
                result.setShareType(ShareMedia.mediaMap.get(platform));
                ActivityUtils.showShortToast(mActivity.get(),
                        ResourcesUtils.getString(R.string.live_share_failed));
            }
        }
        
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancels have no platform exclusion list, so every cancel shows the toast.
            LanguageUtil.getInstance().setConfiguration();
            ShareResult result = new ShareResult();
            result.setShareState("cancel");
            result.setShareType(ShareMedia.mediaMap.get(platform));
            ActivityUtils.showShortToast(mActivity.get(),
                    ResourcesUtils.getString(R.string.live_cancel_share));
        }
    }
    
    /**
     * Sends a resource to the in-app colleague circle instead of WeChat, after checking the
     * feature flag stored by WelcomeLocalDataSource.
     */
    public void tsCircleShare(String shareId, String imgUrl, String title, String url,
                              String desc, String type) {
        if (WelcomeLocalDataSource.getEnabledColleague()) {
            ColleagueShare shareKmDetail = new ColleagueShare();
            shareKmDetail.setResourceType(type);
            shareKmDetail.setResourceId(shareId);
            shareKmDetail.setImageUrl(imgUrl);
            shareKmDetail.setShareTitle(title);
            shareKmDetail.setShareUrl(url);
            shareKmDetail.setShareDescription(desc);
            Intent intent = new Intent(mActivity, DisColleagueSendShareActivity.class);
            Bundle bundle = new Bundle();
            // The share details travel as a Serializable extra under the "shareKmDetail" key,
            // which the receiving activity must read by that name.
            bundle.putSerializable("shareKmDetail", shareKmDetail);
            intent.putExtras(bundle);
            if ("KM".equals(type)) {
                // Only KM shares ask for a result, with request code 108, so the calling
                // activity's onActivityResult can tell this return apart; other types start the
                // screen without waiting.
                mActivity.startActivityForResult(intent, 108);
            } else {
                mActivity.startActivity(intent);
            }
        } else {
            // When the colleague feature is off, a centered toast explains it instead of opening
            // anything.
            ActivityUtils.showCenterShortToast(mActivity,
                    (ResourcesUtils.getString(R.string.colleague_circle_unopened)));
        }
    }
    
}
