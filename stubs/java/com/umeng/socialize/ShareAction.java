/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves (and whose
 * platforms need their apps on the device). It keeps what it is given and reports to the listener
 * as the SDK does: open() shows the share board with the display list, and picking a platform
 * shares to it; share() calls onStart, then, with no WeChat app on the device (as here), onError
 * with the SDK's "not installed" error (2008). With wechatInstalled set, the share waits for the
 * WeChat app's answer, which reply() gives: onResult, onError or onCancel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    /** What the platform's app answers when the user comes back from it. */
    public enum Reply { SUCCESS, FAIL, CANCEL }

    /** Whether the WeChat app is on the device; it is not here. */
    public static boolean wechatInstalled = false;

    private static ShareAction last;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;
    private boolean waiting;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The last share opened or sent, or null. */
    public static ShareAction last() {
        return last;
    }

    /** Forgets the last share and takes the WeChat app off the device again. */
    public static void reset() {
        last = null;
        wechatInstalled = false;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    /** Shows the share board; the platform picked there gets the share. */
    public void open() {
        last = this;
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = displayList[i].getShowWord();
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setPlatform(displayList[which]).share();
            }
        }).show();
    }

    /** Hands the media to the platform's app. */
    public void share() {
        last = this;
        if (callback != null) {
            callback.onStart(platform);
        }
        if (platform != null && platform.isWeChat() && !wechatInstalled) {
            if (callback != null) {
                callback.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用"));
            }
            return;
        }
        waiting = true;
    }

    /** The platform's app answers a share sent to it (once). */
    public void reply(Reply reply) {
        if (!waiting) {
            throw new IllegalStateException("no share is waiting for an answer");
        }
        waiting = false;
        if (callback == null) {
            return;
        }
        switch (reply) {
            case SUCCESS:
                callback.onResult(platform);
                break;
            case FAIL:
                callback.onError(platform, new Throwable("share failed"));
                break;
            default:
                callback.onCancel(platform);
                break;
        }
    }
}
