/*
 * Stand-in for the Google Mobile Ads SDK's legacy RewardedVideoAd (an ad service, not rebuilt
 * here): no video ever loads, so every request fails with "no fill" on the main thread and
 * isLoaded stays false.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Both adUnitId and request are ignored, while the SDK sends them with the load.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("Ads", "No rewarded video is loaded");
    }

    public void resume(Context context) {
        // nothing plays, so there is nothing to resume
    }

    public void pause(Context context) {
        // nothing plays, so there is nothing to pause
    }

    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
