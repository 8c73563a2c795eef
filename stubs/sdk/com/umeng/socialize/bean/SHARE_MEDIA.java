// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which the registry does not serve: nothing is shared and no one is signed in.
package com.umeng.socialize.bean;

/** The share / sign-in platforms. */
public enum SHARE_MEDIA {
    WEIXIN("weixin"),
    WEIXIN_CIRCLE("weixin_circle"),
    WEIXIN_FAVORITE("weixin_favorite"),
    QQ("qq"),
    QZONE("qzone"),
    SINA("sina"),
    DINGTALK("dingtalk"),
    SMS("sms"),
    EMAIL("email"),
    MORE("more");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
