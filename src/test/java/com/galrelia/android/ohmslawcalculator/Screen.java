/*
 * Launches MainActivity under Robolectric and wraps its views in user-level actions. Page bundles
 * the view ids of one calculator, so tests can run the same steps on every page. Each action ends
 * with idle(), which drains the main looper so that posted work runs before the test reads a view.
 * recreate() replaces the activity field, so views must be fetched again after it rather than
 * kept.
 */
package com.galrelia.android.ohmslawcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainActivity launched under Robolectric, driven as a user drives it. */
final class Screen {

	/** One calculator page: its place in the pager and its views' ids. */
	static final class Page {
		/**
		 * The ids of one page's views; index is the page's position in the pager.
		 */
		final int index, ad, first, firstUnit, label, second, secondUnit, result, resultUnit, radioA, radioB, clear, share;

		Page(int index, int ad, int first, int firstUnit, int label, int second, int secondUnit, int result,
				int resultUnit, int radioA, int radioB, int clear, int share) {
			this.index = index;
			this.ad = ad;
			this.first = first;
			this.firstUnit = firstUnit;
			this.label = label;
			this.second = second;
			this.secondUnit = secondUnit;
			this.result = result;
			this.resultUnit = resultUnit;
			this.radioA = radioA;
			this.radioB = radioB;
			this.clear = clear;
			this.share = share;
		}
	}

	static final Page VOLTAGE = new Page(0, R.id.adViewv, R.id.vohmscurrent, R.id.vohmscurrentunit, R.id.vohmspowrestext,
			R.id.vohmspowres, R.id.vohmspowresunit, R.id.vohmsvoltage, R.id.vohmsvoltageunit, R.id.vohmspowradio,
			R.id.vohmsresradio, R.id.vohmsclear, R.id.vohmsshare);
	static final Page CURRENT = new Page(1, R.id.adViewc, R.id.cohmsvoltage, R.id.cohmsvoltageunit, R.id.cohmspowrestext,
			R.id.cohmspowres, R.id.cohmspowresunit, R.id.cohmscurrent, R.id.cohmscurrentunit, R.id.cohmspowradio,
			R.id.cohmsresradio, R.id.cohmsclear, R.id.cohmsshare);
	static final Page RESISTANCE = new Page(2, R.id.adViewr, R.id.rohmsvoltage, R.id.rohmsvoltageunit, R.id.rohmspowcurtext,
			R.id.rohmspowcur, R.id.rohmspowcurunit, R.id.rohmsresistance, R.id.rohmsresistanceunit, R.id.rohmspowradio,
			R.id.rohmscurradio, R.id.rohmsclear, R.id.rohmsshare);
	static final Page POWER = new Page(3, R.id.adViewp, R.id.pohmsvoltage, R.id.pohmsvoltageunit, R.id.pohmscurrestext,
			R.id.pohmscurres, R.id.pohmscurresunit, R.id.pohmspower, R.id.pohmspowerunit, R.id.pohmscurradio,
			R.id.pohmsresradio, R.id.pohmsclear, R.id.pohmsshare);
	/**
	 * The order follows each page's pager index.
	 */
	static final Page[] ALL = {VOLTAGE, CURRENT, RESISTANCE, POWER};

	/**
	 * setup() takes the activity through create, start and resume, and makes it visible.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity activity = controller.get();

	Screen() {
		// Runs work posted during launch, such as the ad loads' callbacks.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Recreates the activity from its saved state, as a rotation does. */
	void recreate() {
		// The controller saves the state, destroys the activity and builds a new one from that
		// state.
		activity = controller.recreate().get();
		idle();
	}

	ViewPager pager() {
		return activity.findViewById(R.id.pager);
	}

	Screen show(Page page) {
		// false jumps without a scroll animation, so the page is current at once.
		pager().setCurrentItem(page.index, false);
		idle();
		return this;
	}

	<T extends View> T view(int id) {
		// Searches the activity's whole view tree, where the fragments put their views.
		return activity.findViewById(id);
	}

	void type(int id, String text) {
		// setText fires the page's text watchers as typing would.
		this.<TextView>view(id).setText(text);
		idle();
	}

	void select(int id, int position) {
		this.<Spinner>view(id).setSelection(position);
		idle();
	}

	int selected(int id) {
		return this.<Spinner>view(id).getSelectedItemPosition();
	}

	void click(int id) {
		// performClick runs the view's click listener.
		view(id).performClick();
		idle();
	}

	String text(int id) {
		return this.<TextView>view(id).getText().toString();
	}
}
