/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem (an ad service, not rebuilt here): the reward
 * of a watched video. No video is ever served, so none is handed out.
 */
package com.google.android.gms.ads.reward;

/**
 * The SDK's RewardItem declares getType and getAmount; this stub declares nothing.
 */
public interface RewardItem {
}
