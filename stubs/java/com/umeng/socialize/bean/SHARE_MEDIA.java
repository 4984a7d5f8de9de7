// Stand-in for the Umeng share SDK's SHARE_MEDIA (not available here): the platforms, each with the app that shares to it.
package com.umeng.socialize.bean;

/**
 * Umeng's SHARE_MEDIA lists more platforms.
 */
public enum SHARE_MEDIA {
    SINA("com.sina.weibo"), WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"),
    WEIXIN_FAVORITE("com.tencent.mm"), QQ("com.tencent.mobileqq"), QZONE("com.qzone"),
    FACEBOOK("com.facebook.katana"), TWITTER("com.twitter.android"), INSTAGRAM("com.instagram.android"),
    SMS(null), EMAIL(null);

    private final String mPackage;

    SHARE_MEDIA(String appPackage) {
        mPackage = appPackage;
    }

    public String getPackage() {
        return mPackage;
    }
}
