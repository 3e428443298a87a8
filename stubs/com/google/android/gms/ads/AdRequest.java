package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads SDK's request, with no ad service behind it: a load never gets an ad.
 */
public final class AdRequest {

	/** The error code of a load that the service had no ad for. */
	static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * Serves a load as the stand-in can: no ad, so the listener that the ad had when the load began
	 * is told of a failure with no fill, on the main thread after the caller returns, as the SDK
	 * calls back.
	 */
	void load(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public static final class Builder {

		public AdRequest a() {
			return new AdRequest();
		}
	}
}
