package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's interstitial, with no ad service behind it: every load fails
 * with no fill, so a() stays false and b() has nothing to show.
 */
public final class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(listener);
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}
}
