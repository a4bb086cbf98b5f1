package com.galmetra.android.defaults.tam.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Pages of the activity module (micro sites, micro courses, the chat of a published material).
 */
public class TamUtil {

    /** Opens the chat of a target (a published material) in the in-app browser. */
    public static void navigateToChatActivity(Activity activity, String targetId, String title, String faceUrl,
                                              String userName, String chatType, boolean isGroup) {
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink("/tam/mobile/chat.do?targetId=" + targetId, "push"));
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /** The page of a micro site or micro course. */
    public static String getMircoActivityLink(String type, String title, String activityId, String from) {
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/tam/mobile/microActivity.do?type=" + type
                + "&activityId=" + activityId;
        return StringUtils.isEmpty(from) ? link : link + "&from=" + from;
    }
}
