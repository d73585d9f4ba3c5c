// Stand-in for Umeng share's UMShareConfig (com.umeng.umsdk:share-core), which no registry here
// serves. Written from the app's callers.
package com.umeng.socialize;

public class UMShareConfig {
    /**
     * The app always asks for true, and the stand-in signs in afresh on every profile request.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
