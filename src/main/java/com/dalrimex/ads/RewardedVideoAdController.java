package com.dalrimex.ads;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.common.ads.RewardCallback;

import com.dalrimex.licensing.LicenseCheckerLifecycle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class defines the lifecycle for a rewarded video ad controller.
 *
 */
public class RewardedVideoAdController extends BannerAdController {
	
	/**
	 * This interface defines a reward listener.
	 *
	 */
	public interface RewardListener {
		
		void onRewarded();
	}
	
	/** The listener for reward ads. */
	public final RewardListener rewardListener;
	
	/** Determines if the rewarded ad has been set up. */
	public final AtomicBoolean rewardedAdCreated;
	
	/** The rewarded video ad. */
	public RewardedVideoAd rewardedAd;
	
	/** The ad unit identifier of the rewarded video. */
	public final String adUnitId;
	
	/**
	 * rewardedAdCreated starts false. The rewarded ad object and its callback are created only on the
	 * first load.
	 */
	public <T extends Context & LifecycleOwner> RewardedVideoAdController(final T context, final View bannerView,
	                                                    final AdView adView, final String adUnitId,
	                                                    final RewardListener rewardListener,
	                                                    final LicenseCheckerLifecycle licenseChecker) {
		super(context, bannerView, adView, licenseChecker);
		this.rewardedAdCreated = new AtomicBoolean();
		this.rewardListener = rewardListener;
		this.adUnitId = adUnitId;
	}
	
	@Override
	public void refreshAd() {
		// The banner is handled first. A rewarded ad is then requested for every license result
		// except 593, including -1 before any result is known.
		super.refreshAd();
		loadRewardedAd();
	}
	
	/**
	 * Load a rewarded video advertisement. This also initializes and sets the reward listener.
	 */
	public final void loadRewardedAd() {
		/* Get the user license result, -1 when none is known yet. */
		final Integer result = this.licenseChecker.resultLiveData.getValue();
		/* No rewarded ads are loaded for this result. */
		if((result != null ? result : -1) == 593) {
			return;
		}
		
		/* Initialize the ad. */
		if(this.rewardedAdCreated.compareAndSet(false, true)) {
			// Created once per controller.
			this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this.context);
			final RewardCallback rewardCallback = new RewardCallback() {
				// Closing an ad requests the next one right away, so a new rewarded ad is
				// requested after each close.
				@Override
				public void onAdClosed() {
					/* Load additional ad. */
					loadRewardedAd();
				}
				
				// rewardListener may be null. Rewards are then dropped without notice.
				@Override
				public void onRewardEarned(final RewardItem item) {
					/* Notify observer. */
					if(RewardedVideoAdController.this.rewardListener != null) {
						RewardedVideoAdController.this.rewardListener.onRewarded();
					}
				}
			};
			this.rewardedAd.setRewardedVideoAdListener(rewardCallback);
		}
		/* Load the next rewarded video ad. */
		// A new request is sent on every call, not only the first.
		this.rewardedAd.loadAd(this.adUnitId, new AdRequest.Builder().build());
	}
	
	/**
	 * Passes resume on to the rewarded ad, but only once one has been created.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(this.rewardedAd != null) {
			this.rewardedAd.resume(this.context);
		}
	}
	
	/**
	 * Passes pause on to the rewarded ad, but only once one has been created.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(this.rewardedAd != null) {
			this.rewardedAd.pause(this.context);
		}
	}
	
	/**
	 * Destroying the rewarded ad also detaches the reward callback.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.rewardedAd != null) {
			this.rewardedAd.destroy(this.context);
			// Cleared so that later resume and pause calls skip the rewarded ad.
			this.rewardedAd = null;
		}
	}
}
