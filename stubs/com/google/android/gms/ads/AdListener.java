package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's listener, with no ad service behind it. The callbacks are
 * empty, so a listener overrides only those it needs: a() an ad loaded, onAdFailedToLoad a load
 * failed, c() an interstitial closed.
 */
public abstract class AdListener {

	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void c() {
	}
}
