package com.galmetra.android.defaults.share.constants;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The key of each share platform the app shares to, as pages read it in a ShareResult.
 */
public class ShareMedia {

    public static final Map<SHARE_MEDIA, String> mediaMap;

    static {
        Map<SHARE_MEDIA, String> map = new EnumMap<>(SHARE_MEDIA.class);
        map.put(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN.getName());
        map.put(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE.getName());
        mediaMap = Collections.unmodifiableMap(map);
    }

    private ShareMedia() {
    }
}
