// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.umsdk:share-core), which no registry here
// serves. Written from the app's callers.
package com.umeng.socialize.bean;

/**
 * The share and sign-in platforms the app offers, each with the package of the app it goes
 * through.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
