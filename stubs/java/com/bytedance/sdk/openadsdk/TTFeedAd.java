package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.*): a self-rendered feed ad (see TTNativeAd).
 */
public interface TTFeedAd extends TTNativeAd {
}
