package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the mobile ads SDK's banner, with no ad service behind it: a view that layouts can
 * inflate, whose every load fails with no fill. a(), b() and c() are resume, pause and destroy.
 */
public class AdView extends View {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(listener);
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
