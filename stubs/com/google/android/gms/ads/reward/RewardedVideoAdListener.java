/*
 * Stand-in for the Google Mobile Ads SDK's RewardedVideoAdListener (an ad service, not rebuilt
 * here): the callbacks the app's reward callback maps.
 */
package com.google.android.gms.ads.reward;

/**
 * The SDK interface also declares onRewardedVideoAdLoaded, onRewardedVideoAdOpened and
 * onRewardedVideoStarted, which implementers here need not define.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
