/*
 * Checks the input rules that the four calculator pages share by running the same user steps on
 * each Page in Screen.ALL and comparing the views afterwards. Cases that need a particular
 * formula, such as a zero divisor, are set up page by page instead. Each test uses its own Screen,
 * so no state carries from one test to the next.
 */
package com.galrelia.android.ohmslawcalculator;

import static com.galrelia.android.ohmslawcalculator.Screen.ALL;
import static com.galrelia.android.ohmslawcalculator.Screen.CURRENT;
import static com.galrelia.android.ohmslawcalculator.Screen.POWER;
import static com.galrelia.android.ohmslawcalculator.Screen.RESISTANCE;
import static com.galrelia.android.ohmslawcalculator.Screen.VOLTAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.galrelia.android.ohmslawcalculator.Screen.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules that every page follows, each checked on all four pages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Screen screen = new Screen();

	@Test
	public void aModeSwitchEmptiesTheSecondInputAndSwapsItsLabelAndUnits() {
		// Page by page: mode A's and mode B's label, unit count and base unit.
		Object[][] modes = {
				{"Power", 4, 1, "Resistance", 5, 2},
				{"Power", 4, 1, "Resistance", 5, 2},
				{"Power", 4, 1, "Current", 3, 1},
				{"Current", 3, 1, "Resistance", 5, 2}};
		for (Page page : ALL) {
			screen.show(page);
			// Mode B is clicked first so that the page really changes mode, and then mode A
			// switches it back; both inputs are filled before each click so that the emptying
			// shows.
			for (int mode = 1; mode >= 0; mode--) {
				screen.type(page.first, "3");
				screen.type(page.second, "4");
				screen.click(mode == 0 ? page.radioA : page.radioB);
				// Row offsets 0 to 2 hold mode A's label, unit count and default unit, and offsets
				// 3 to 5 hold mode B's, so mode * 3 + k picks one.
				Object[] expected = modes[page.index];
				Spinner units = screen.view(page.secondUnit);
				assertEquals("", screen.text(page.second));
				assertEquals("", screen.text(page.result));
				assertEquals(expected[mode * 3], screen.text(page.label));
				assertEquals(expected[mode * 3 + 1], units.getCount());
				assertEquals(expected[mode * 3 + 2], units.getSelectedItemPosition());
				assertEquals(mode == 0, screen.<RadioButton>view(page.radioA).isChecked());
				assertEquals(mode == 1, screen.<RadioButton>view(page.radioB).isChecked());
			}
		}
	}

	@Test
	public void anEmptyInputOrAUnitChangeWithOneBlanksTheResult() {
		for (Page page : ALL) {
			screen.show(page);
			screen.type(page.first, "3");
			screen.type(page.second, "4");
			// With both inputs filled there is a result, and emptying either input must blank it.
			assertFalse(screen.text(page.result).isEmpty());
			screen.type(page.first, "");
			assertEquals("", screen.text(page.result));
			screen.type(page.first, "3");
			screen.type(page.second, "");
			assertEquals("", screen.text(page.result));
			// A result typed by hand is blanked when the result unit changes while the second
			// input is empty.
			screen.type(page.result, "5");
			screen.select(page.resultUnit, 0);
			assertEquals("", screen.text(page.result));
		}
	}

	@Test
	public void aLoneDotBecomesZeroDotWithTheCursorAfterIt() {
		for (Page page : ALL) {
			screen.show(page);
			for (int id : new int[] {page.first, page.second}) {
				// The dot becomes 0. with the cursor at 2, past the dot.
				screen.type(id, ".");
				assertEquals("0.", screen.text(id));
				assertEquals(2, screen.<EditText>view(id).getSelectionStart());
			}
			// With both inputs at 0., a result is still shown.
			assertFalse(screen.text(page.result).isEmpty());
		}
	}

	@Test
	public void aZeroDivisorGivesInfinity() {
		// V = P / I, I = P / V, R = V / I and P = V^2 / R, each with a zero divisor.
		screen.show(VOLTAGE);
		// A zero current divides the power; double division by zero gives infinity, which prints
		// as Infinity.
		screen.type(VOLTAGE.first, "0");
		screen.type(VOLTAGE.second, "5");
		assertEquals("Infinity", screen.text(VOLTAGE.result));
		screen.show(CURRENT);
		screen.type(CURRENT.first, "0");
		screen.type(CURRENT.second, "5");
		assertEquals("Infinity", screen.text(CURRENT.result));
		screen.show(RESISTANCE);
		// Mode B is needed here and on the power page to put the zero in a divisor.
		screen.click(RESISTANCE.radioB);
		screen.type(RESISTANCE.first, "5");
		screen.type(RESISTANCE.second, "0");
		assertEquals("Infinity", screen.text(RESISTANCE.result));
		screen.show(POWER);
		screen.click(POWER.radioB);
		screen.type(POWER.first, "5");
		screen.type(POWER.second, "0");
		assertEquals("Infinity", screen.text(POWER.result));
	}

	@Test
	public void textLongerThanFifteenCharactersGetsTheSmallerFont() {
		// getTextSize returns pixels, so the expected sizes are converted from sp.
		float small = sp(16), normal = sp(18);
		for (Page page : ALL) {
			screen.show(page);
			for (int id : new int[] {page.first, page.second}) {
				// 16 characters take the smaller font, and 15 switch it back.
				screen.type(id, "1234567890123456");
				assertEquals(small, screen.<EditText>view(id).getTextSize(), 0.01f);
				screen.type(id, "123456789012345");
				assertEquals(normal, screen.<EditText>view(id).getTextSize(), 0.01f);
			}
			// Floating-point rounding makes these results long; for example, 0.7 / 0.1 is
			// 6.999999999999999, so the result's font is checked too.
			screen.type(page.first, "0.1");
			screen.type(page.second, "0.7");
			assertTrue(screen.text(page.result), screen.text(page.result).length() > 15);
			assertEquals(small, screen.<EditText>view(page.result).getTextSize(), 0.01f);
		}
	}

	/**
	 * Converts sp to pixels with the activity's display metrics.
	 */
	private float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				screen.activity.getResources().getDisplayMetrics());
	}
}
