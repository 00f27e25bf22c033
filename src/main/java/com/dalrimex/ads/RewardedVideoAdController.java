package com.dalrimex.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.common.ads.RewardCallback;
import app.report.ServiceUtils;

import com.dalrimex.licensing.LicenseCheckerLifecycle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import d.c.b.c.c.b_2;
import d.c.b.c.e.a.jg;
import d.c.b.c.e.a.of2;
import d.c.b.c.e.a.pi2;
import d.c.b.c.e.a.qg;
import d.c.b.c.e.a.sf2;
import d.c.b.c.e.a.vg;
import d.c.b.c.e.a.wi2;
import d.c.b.c.e.a.yg;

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
	public final AtomicBoolean rewardLoading;
	
	/** The rewarded video ad. */
	public d.c.b.c.a.b0.b_2 rewardedAd;
	
	/** The ad unit identifier of the rewarded video. */
	public final String adUnitId;
	
	/**
	 * rewardLoading starts false. The rewarded ad object and its callback are created only on the
	 * first load.
	 */
	public <T extends Context & LifecycleOwner> RewardedVideoAdController(final T context, final View bannerView,
	                                                    final AdView adView, final String adUnitId,
	                                                    final RewardListener rewardListener,
	                                                    final LicenseCheckerLifecycle licenseChecker) {
		super(context, bannerView, adView, licenseChecker);
		this.rewardLoading = new AtomicBoolean();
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
		if(this.rewardLoading.compareAndSet(false, true)) {
			// Created once per controller. Every call on it in this class holds the ad's own lock,
			// ad.c.
			this.rewardedAd = wi2.d().a(this.context);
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
				public void onRewardEarned(final qg item) {
					/* Notify observer. */
					if(RewardedVideoAdController.this.rewardListener != null) {
						RewardedVideoAdController.this.rewardListener.onRewarded();
					}
				}
			};
			final yg ad = (yg) this.rewardedAd;
			synchronized(ad.c) {
				ad.d.b = rewardCallback;
				if(ad.a != null) {
					try {
						ad.a.q0(ad.d);
					} catch(final RemoteException remoteException) {
						ServiceUtils.logRemoteError("#007 Could not call remote method.", remoteException);
					}
				}
			}
		}
		/* Load the next rewarded video ad. */
		final AdRequest.Builder adRequest = new AdRequest.Builder();
		// A new request is sent on every call, not only the first. Nothing is sent while ad.a is
		// null.
		final AdRequest request = adRequest.build();
		final yg ad = (yg) this.rewardedAd;
		final pi2 requestParcel = request.a;
		synchronized(ad.c) {
			if(ad.a != null) {
				try {
					final jg remoteAd = ad.a;
					final of2 parcel = sf2.a(ad.b, requestParcel);
					remoteAd.Y5(new vg(parcel, this.adUnitId));
				} catch(final RemoteException remoteException) {
					ServiceUtils.logRemoteError("#007 Could not call remote method.", remoteException);
				}
			}
		}
	}
	
	/**
	 * Passes resume on to the rewarded ad, but only once one has been created.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(this.rewardedAd != null) {
			final Context context = this.context;
			final yg ad = (yg) this.rewardedAd;
			synchronized(ad.c) {
				if(ad.a != null) {
					try {
						ad.a.Y1(new b_2<>(context));
					} catch(final RemoteException remoteException) {
						ServiceUtils.logRemoteError("#007 Could not call remote method.", remoteException);
					}
				}
			}
		}
	}
	
	/**
	 * Passes pause on to the rewarded ad, but only once one has been created.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(this.rewardedAd != null) {
			final Context context = this.context;
			final yg ad = (yg) this.rewardedAd;
			synchronized(ad.c) {
				if(ad.a != null) {
					try {
						ad.a.G3(new b_2<>(context));
					} catch(final RemoteException remoteException) {
						ServiceUtils.logRemoteError("#007 Could not call remote method.", remoteException);
					}
				}
			}
		}
	}
	
	/**
	 * The reward callback is detached under the lock before the remote destroy call.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.rewardedAd != null) {
			final Context context = this.context;
			final yg ad = (yg) this.rewardedAd;
			synchronized(ad.c) {
				ad.d.b = null;
				if(ad.a != null) {
					try {
						ad.a.N6(new b_2<>(context));
					} catch(final RemoteException remoteException) {
						ServiceUtils.logRemoteError("#007 Could not call remote method.", remoteException);
					}
				}
			}
			// Cleared so that later resume and pause calls skip the rewarded ad.
			this.rewardedAd = null;
		}
	}
}
