/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (an ad service, not rebuilt here): the
 * callbacks the app overrides.
 */
package com.google.android.gms.ads;

/**
 * Only two callbacks exist here; the SDK's AdListener also has onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
