// Stand-in for Umeng share's UMShareConfig (com.umeng.umsdk:share-core), which no registry here
// serves. Written from the app's callers.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    /**
     * When true, every profile request signs in afresh and brings a new access token.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
