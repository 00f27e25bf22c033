package com.dalrimex.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.report.ServiceUtils;

import com.dalrimex.licensing.LicenseCheckerLifecycle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import d.c.b.c.a.c_2;
import d.c.b.c.a.k_2;
import d.c.b.c.c.b_2;
import d.c.b.c.e.a.kg2;
import d.c.b.c.e.a.la;
import d.c.b.c.e.a.oj2;
import d.c.b.c.e.a.qa;
import d.c.b.c.e.a.s;
import d.c.b.c.e.a.wi2;
import d.c.b.c.e.a.xi2;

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
		this.adView.setAdListener(new c_2() {
			@Override
			public void f() {
				/* Refresh the ad. */
				BannerAdController.this.refreshAd();
			}
			
			@Override
			public void c(final k_2 adError) {
				/* An error has occurred. Hide the ad. */
				BannerAdController.this.bannerView.setVisibility(View.GONE);
			}
		});
		this.licenseChecker = licenseChecker;
		// The given context is the owner, so each new license result runs refreshAd again while
		// that owner is active.
		this.licenseChecker.resultLiveData.observe((LifecycleOwner) context, new Observer<Integer>() {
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
					// adsInitialized applies to one controller only, so the shared lock and the c
					// flag stop the setup from running twice across controllers.
					final wi2 mobileAds = wi2.d();
					/* Synchronize on the lock. */
					synchronized(mobileAds.a) {
						/* Check if not initialized. */
						if(!mobileAds.c) {
							// adsInitialized is already true at this point and is never reset, so
							// this controller does not retry the setup if it throws here or fails
							// below.
							if(applicationContext == null) {
								throw new IllegalArgumentException("Context cannot be null.");
							} else {
								try {
									/* Create the settings manager if necessary. */
									if(la.b == null) {
										la.b = new la();
									}
									la.b.b(applicationContext, null);
									mobileAds.c(applicationContext);
									/* Set the flag indicating the initialization has completed. */
									mobileAds.c = true;
									mobileAds.b.q2(new qa());
									mobileAds.b.U0();
									mobileAds.b.x7(null, new b_2<>(new Runnable() {
										@Override
										public void run() {
											mobileAds.a(applicationContext);
										}
									}));
									
									/* Set request configuration parcel if necessary. */
									if(!(mobileAds.e.a == -1 && mobileAds.e.b == -1)) {
										// Only sent when at least one of the two configuration
										// values is not -1. A failure is logged and the rest of
										// the setup still runs.
										try {
											mobileAds.b.g7(new oj2(mobileAds.e));
										} catch(final RemoteException remoteException) {
											ServiceUtils.logError("Unable to set request configuration parcel.",
												remoteException);
										}
									}
									
									s.a(applicationContext);
									if(!kg2.j.f.a(s.v2).booleanValue() && !mobileAds.b().endsWith("0")) {
										ServiceUtils.logWarning(
											"Google Mobile Ads SDK initialization functionality unavailable for " +
											"this session. Ad requests can be made at any time.");
										// The warning path only stores a fallback in mobileAds.f.
										// It does not stop the ad request below.
										mobileAds.f = new xi2(mobileAds);
									}
								} catch(final RemoteException exception) {
									ServiceUtils
										.logInitError("MobileAdsSettingManager initialization failed", exception);
								}
							}
						}
					}
				}
				
				/* Create an AdRequest object and load ad in the given ad view. */
				final AdRequest.Builder adRequest = new AdRequest.Builder();
				// Reached once per controller, whether the setup above succeeded, failed or had
				// already been done by another controller.
				this.adView.loadAd(adRequest.build());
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
