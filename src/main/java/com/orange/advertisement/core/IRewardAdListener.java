/*
 * Adds a reward callback reporting validity, amount, name and an extra payload to the full-screen
 * callbacks.
 */
package com.orange.advertisement.core;

public interface IRewardAdListener extends IFullScreenAdListener {
    void onAdReward(String occasion, boolean valid, int rewardAmount, String rewardName, Object extra);
}
