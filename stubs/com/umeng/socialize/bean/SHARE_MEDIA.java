// Stand-in for Umeng share's SHARE_MEDIA (not served): the platforms the app shares to and the app each needs.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信"), QQ("QQ"), SINA("微博");

    public final String appName;

    SHARE_MEDIA(String appName) {
        this.appName = appName;
    }
}
