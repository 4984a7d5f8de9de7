// Stand-in for the Umeng share SDK's PlatformConfig (not available here): which platforms that need app keys got them.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The keys and secrets passed in are dropped, where Umeng stores them; only which platforms
 * received some is remembered.
 */
public class PlatformConfig {
    private static final Set<SHARE_MEDIA> KEYED = EnumSet.of(SHARE_MEDIA.SINA, SHARE_MEDIA.TWITTER, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE);
    private static final Set<SHARE_MEDIA> sConfigured = EnumSet.noneOf(SHARE_MEDIA.class);

    public static void setQQZone(String appId, String appKey) {
        Collections.addAll(sConfigured, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setWeixin(String appId, String appSecret) {
        Collections.addAll(sConfigured, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    public static void setTwitter(String appKey, String appSecret) {
        sConfigured.add(SHARE_MEDIA.TWITTER);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        sConfigured.add(SHARE_MEDIA.SINA);
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        return !KEYED.contains(platform) || sConfigured.contains(platform);
    }
}
