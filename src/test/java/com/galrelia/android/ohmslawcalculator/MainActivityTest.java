/*
 * Drives MainActivity through Screen the way a user would: it flips the pager to a page, types
 * into inputs, picks spinner positions, clicks buttons and then reads the views back. The four
 * calculator tests each check one formula in mode A, switch to mode B with its radio button, check
 * a second formula, and then recreate the activity to show that the result survives. The other
 * tests cover the pager's pages, clearing, sharing through a chooser intent and hidden banners.
 */
package com.galrelia.android.ohmslawcalculator;

import static com.galrelia.android.ohmslawcalculator.Screen.ALL;
import static com.galrelia.android.ohmslawcalculator.Screen.CURRENT;
import static com.galrelia.android.ohmslawcalculator.Screen.POWER;
import static com.galrelia.android.ohmslawcalculator.Screen.RESISTANCE;
import static com.galrelia.android.ohmslawcalculator.Screen.VOLTAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galrelia.android.ohmslawcalculator.Screen.Page;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each thing a user does in the app, through MainActivity as the user does it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own freshly
	 * launched activity.
	 */
	private final Screen screen = new Screen();

	@Test
	public void startShowsTheFourPagesInOrder() {
		// The fragment class expected at each pager index.
		Class<?>[] fragments = {VoltageCalculatorFragment.class, CurrentOhmsFragment.class, ResistanceFragment.class,
				PowerOhmsFragment.class};
		// The label of the second input in each page's starting mode; only the power page starts
		// on current.
		String[] secondLabels = {"Power", "Power", "Power", "Current"};
		assertEquals(0, screen.pager().getCurrentItem());
		assertEquals(4, screen.pager().getAdapter().getCount());
		for (Page page : ALL) {
			screen.show(page);
			// The pager adapter tags its fragments with the pager id and the position in this
			// form, so this finds the fragment at page.index.
			assertEquals(fragments[page.index], screen.activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page.index).getClass());
			assertEquals(secondLabels[page.index], screen.text(page.label));
		}
	}

	@Test
	public void voltageFromPowerOrResistance() {
		screen.show(VOLTAGE);
		// With the current at unit 0 and the power at its default unit, 250 and 2 give 8.0, as 2 /
		// 0.25 would, so unit 0 scales the current by 1/1000.
		screen.select(VOLTAGE.firstUnit, 0);
		screen.type(VOLTAGE.first, "250");
		screen.type(VOLTAGE.second, "2");
		assertEquals("8.0", screen.text(VOLTAGE.result));
		screen.select(VOLTAGE.resultUnit, 0);
		// Result unit 0 shows the same voltage times 1000.
		assertEquals("8000.0", screen.text(VOLTAGE.result));

		// The mode switch empties the second input, so it is typed again after its unit is set:
		// 0.25 times 2 at unit 3 gives 500.0, so that unit scales the resistance by 1000.
		screen.click(VOLTAGE.radioB);
		screen.select(VOLTAGE.resultUnit, 1);
		screen.select(VOLTAGE.secondUnit, 3);
		screen.type(VOLTAGE.second, "2");
		assertEquals("500.0", screen.text(VOLTAGE.result));
		// The result must survive the activity's save and restore.
		screen.recreate();
		assertEquals("500.0", screen.text(VOLTAGE.result));
	}

	@Test
	public void currentFromPowerOrResistance() {
		screen.show(CURRENT);
		screen.select(CURRENT.resultUnit, 0);
		screen.type(CURRENT.first, "12");
		screen.type(CURRENT.second, "6");
		// 6 / 12 = 0.5, shown at result unit 0 as 500.0.
		assertEquals("500.0", screen.text(CURRENT.result));

		screen.click(CURRENT.radioB);
		screen.select(CURRENT.firstUnit, 2);
		screen.type(CURRENT.first, "5");
		screen.select(CURRENT.secondUnit, 3);
		screen.type(CURRENT.second, "2");
		// 5 at voltage unit 2 over 2 at resistance unit 3 gives 5000 / 2000 = 2.5, shown at result
		// unit 0 as 2500.0.
		assertEquals("2500.0", screen.text(CURRENT.result));
		screen.recreate();
		assertEquals("2500.0", screen.text(CURRENT.result));
	}

	@Test
	public void resistanceFromPowerOrCurrent() {
		screen.show(RESISTANCE);
		screen.type(RESISTANCE.first, "12");
		screen.type(RESISTANCE.second, "2");
		// 12 * 12 / 2 = 72.0; result unit 3 then shows it divided by 1000.
		assertEquals("72.0", screen.text(RESISTANCE.result));
		screen.select(RESISTANCE.resultUnit, 3);
		assertEquals("0.072", screen.text(RESISTANCE.result));

		screen.click(RESISTANCE.radioB);
		screen.select(RESISTANCE.secondUnit, 0);
		screen.type(RESISTANCE.second, "500");
		// 500 at current unit 0 is 0.5, and 12 / 0.5 = 24, shown at unit 3 as 0.024.
		assertEquals("0.024", screen.text(RESISTANCE.result));
		screen.recreate();
		assertEquals("0.024", screen.text(RESISTANCE.result));
	}

	@Test
	public void powerFromCurrentOrResistance() {
		screen.show(POWER);
		screen.type(POWER.first, "12");
		screen.select(POWER.secondUnit, 0);
		screen.type(POWER.second, "500");
		// 500 at current unit 0 is 0.5, so 12 * 0.5 = 6.0.
		assertEquals("6.0", screen.text(POWER.result));

		screen.click(POWER.radioB);
		screen.select(POWER.resultUnit, 0);
		screen.select(POWER.secondUnit, 3);
		screen.type(POWER.second, "2");
		// 12 squared over 2 at resistance unit 3 is 144 / 2000 = 0.072, which result unit 0 shows
		// as 72.0.
		assertEquals("72.0", screen.text(POWER.result));
		screen.recreate();
		assertEquals("72.0", screen.text(POWER.result));
	}

	@Test
	public void clearEmptiesFieldsResetsUnitsAndFocusesTheFirstInput() {
		// The result unit's default position for each page after a clear.
		int[] resultUnitDefaults = {1, 1, 2, 1};
		// The second unit's default in mode A and in mode B, page by page.
		int[][] secondUnitDefaults = {{1, 2}, {1, 2}, {1, 1}, {1, 2}};
		for (Page page : ALL) {
			screen.show(page);
			for (int mode = 0; mode < 2; mode++) {
				// Each mode is cleared in turn, because the second unit's default depends on the
				// mode.
				screen.click(mode == 0 ? page.radioA : page.radioB);
				screen.type(page.first, "3");
				screen.type(page.second, "4");
				// Every spinner is moved off its default, so that the reset done by clear shows.
				screen.select(page.firstUnit, 0);
				screen.select(page.secondUnit, 0);
				screen.select(page.resultUnit, 0);
				screen.click(page.clear);
				assertEquals("", screen.text(page.first));
				assertEquals("", screen.text(page.second));
				assertEquals("", screen.text(page.result));
				assertEquals(1, screen.selected(page.firstUnit));
				assertEquals(secondUnitDefaults[page.index][mode], screen.selected(page.secondUnit));
				assertEquals(resultUnitDefaults[page.index], screen.selected(page.resultUnit));
				// Clear also puts the focus on the first input.
				assertTrue(screen.view(page.first).isFocused());
			}
		}
	}

	@Test
	public void shareSendsTheInputsAndResultOrNothingWhenAnInputIsBlank() {
		// Every shared text ends with this suffix after a blank line.
		String link = "\n\nhttps://play.google.com/store/apps/details?id=com.galrelia.android.ohmslawcalculator";
		// The expected text for inputs 1 and 2 on each page: both inputs with their units, a blank
		// line and then the result; for example, 1 volt and 2 watt give 1 / 2 = 0.5 ohm.
		String[] texts = {
				"Current : 1 amps\nPower : 2 watt\n\nVoltage : 2.0 volt" + link,
				"Voltage : 1 volt\nPower : 2 watt\n\nCurrent : 2.0 amps" + link,
				"Voltage : 1 volt\nPower : 2 watt\n\nResistance : 0.5 ohm" + link,
				"Voltage : 1 volt\nCurrent : 2 amps\n\nPower : 2.0 watt" + link};
		for (Page page : ALL) {
			screen.show(page);
			screen.type(page.first, "1");
			screen.type(page.second, "2");
			// The date is read both before and after the click, so the test still passes if the
			// day changes during the click.
			String before = subjectDate();
			screen.click(page.share);
			String after = subjectDate();
			// getNextStartedActivity also takes the intent off the queue, so the later null check
			// sees only what the blank share started.
			Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals(texts[page.index], send.getStringExtra(Intent.EXTRA_TEXT));
			String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
			assertTrue(subject, subject.startsWith(before) || subject.startsWith(after));

			// With the second input blank, sharing must start nothing.
			screen.type(page.second, "");
			screen.click(page.share);
			assertNull(shadowOf(screen.activity).getNextStartedActivity());
		}
	}

	/** The subject's start for now: app name, month name, padded day, year. */
	private static String subjectDate() {
		// Calendar counts months from 0, so MONTH indexes the array directly; the day is padded to
		// two digits and the prefix ends with a space.
		Calendar c = Calendar.getInstance();
		String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
				"October", "November", "December"};
		return String.format("Ohm's Law Calculator - %s %02d, %d ", months[c.get(Calendar.MONTH)],
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR));
	}

	@Test
	public void eachBannerIsGoneWhenItsAdFailsToLoad() {
		for (Page page : ALL) {
			screen.show(page);
			// show() drains the main looper, which runs the no-fill failure callback that each
			// banner's load posts there; the banner is then expected to be gone.
			assertEquals(View.GONE, screen.view(page.ad).getVisibility());
		}
	}
}
