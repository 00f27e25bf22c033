package com.dalrimex.ads;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalrimex.licensing.LicenseCheckerLifecycle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class defines the lifecycle for a banner ad controller.
 *
 */
public class BannerAdController extends AdController {
	
	/** The banner view. */
	public final View bannerView;
	
	/** The ad view to draw this ads contents to. */
	public final AdView adView;
	
	/** Determines if the ad service has been initialized. */
	public final AtomicBoolean adsInitialized;
	
	/** Determines if a banner has been shown. */
	public final AtomicBoolean bannerShown;
	
	/** The license checker. */
	public final LicenseCheckerLifecycle licenseChecker;
	
	/**
	 * Both flags start false. Each controller requests a banner at most once, and later refreshes
	 * only show that banner again.
	 */
	public <T extends Context & LifecycleOwner> BannerAdController(final T context, final View bannerView,
		                                                   final AdView adView,
		                                                   final LicenseCheckerLifecycle licenseChecker) {
		super(context);
		this.adsInitialized = new AtomicBoolean(false);
		this.bannerShown = new AtomicBoolean(false);
		this.bannerView = bannerView;
		this.adView = adView;
		this.adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				/* Refresh the ad. */
				BannerAdController.this.refreshAd();
			}
			
			@Override
			public void onAdFailedToLoad(final LoadAdError adError) {
				/* An error has occurred. Hide the ad. */
				BannerAdController.this.bannerView.setVisibility(View.GONE);
			}
		});
		this.licenseChecker = licenseChecker;
		// The given context is the owner, so each new license result runs refreshAd again while
		// that owner is active.
		this.licenseChecker.resultLiveData.observe(context, new Observer<Integer>() {
			@Override
			public void onChanged(final Integer result) {
				BannerAdController.this.refreshAd();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.adView.resume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.adView.pause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.adView.destroy();
	}
	
	/**
	 * Refresh and load an advertisement. This also initializes ads if necessary.
	 */
	public void refreshAd() {
		/* Get the user license result, -1 when none is known yet. */
		final Integer result = this.licenseChecker.resultLiveData.getValue();
		/* Determine action to perform based on the results of the checker. */
		switch(result != null ? result : -1) {
			// Only results 313 and 833 show banners. 593 hides the banner. Any other value,
			// including -1 before a result is known, leaves the banner as it is.
			case 313:
			case 833:
				/* Check if an ad has already been requested. */
				if(!this.bannerShown.compareAndSet(false, true)) {
					/* An ad has been requested before, show it. */
					this.bannerView.setVisibility(View.VISIBLE);
					// After the first request, a refresh only makes the banner visible again. A
					// banner hidden by an error comes back here without a new request.
					return;
				}
				
				/* Initialize ads once per session. */
				if(this.adsInitialized.compareAndSet(false, true)) {
					/* Get the application context. */
					final Context applicationContext = this.context.getApplicationContext();
					// adsInitialized applies to one controller only; the SDK itself runs its setup
					// once across controllers.
					MobileAds.initialize(applicationContext);
				}
				
				/* Create an AdRequest object and load ad in the given ad view. */
				// Reached once per controller, whether the setup above succeeded, failed or had
				// already been done by another controller.
				this.adView.loadAd(new AdRequest.Builder().build());
				return;
			// The view is hidden but not destroyed. A later 313 or 833 result can show it again
			// through the branch above.
			case 593:
				/* Hide the ad view. */
				this.bannerView.setVisibility(View.GONE);
				return;
			default:
				/* No action to be taken for other results. */
				break;
		}
	}
}
