package com.galrelia.android.ohmslawcalculator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class VoltageCalculatorFragment extends Fragment {

	private AdView adView;
	private AdRequest adRequest;
	private InterstitialAd interstitialAd;
	private TextView secondLabel;
	private EditText currentInput;
	private EditText secondInput;
	private EditText voltageOutput;
	private Spinner currentUnitSpinner;
	private Spinner secondUnitSpinner;
	private Spinner voltageUnitSpinner;
	private RadioButton powerRadio;
	private RadioButton resistanceRadio;
	private Button clearButton;
	private Button shareButton;
	// 0 = voltage from power and current, 1 = voltage from resistance and current
	int mode = 0;
	int currentUnitIndex = 0;
	int secondUnitIndex = 0;
	int resistanceUnitIndex = 0;
	int voltageUnitIndex = 0;
	/**
	 * Working values in base units (amps, watts, ohms, volts), written by calculate and zeroed by
	 * the clear button.
	 */
	double currentAmps;
	double powerValue;
	double resistanceValue;
	double voltageResult;
	/**
	 * Filled from string resources in onActivityCreated and used as the second input's label and
	 * as spinner prompts.
	 */
	public String voltageName;
	public String currentName;
	public String powerName;
	public String resistanceName;
	/**
	 * A spinner position is used directly as an index into the scale factors in calculate, so the
	 * order of each unit array must match those branches; reordering or inserting an entry shifts
	 * every conversion.
	 */
	public String[] currentUnits = { "milliamps", "amps", "kiloamps" };
	public String[] powerUnits = { "milliwatt", "watt", "kilowatt", "megawatt" };
	public String[] voltageUnits = { "millivolt", "volt", "kilovolt" };
	public String[] resistanceUnits = { "microohm", "milliohm", "ohm", "kiloohm", "megaohm" };
	public String shareText;
	public String[] monthNames;
	/**
	 * Calendar fields filled by share just before it formats the subject timestamp.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	/**
	 * Callers check that both inputs are non-empty first, since parseDouble throws on empty text.
	 * Current is scaled to amps by spinner position, then mode picks the second quantity and the
	 * formula. Example: 12 W and 3 A give 4 V, which shows as 4.0 in volts or about 4000 in
	 * millivolts.
	 */
	private void calculate() {
		currentAmps = Double.parseDouble(currentInput.getText().toString());
		currentUnitIndex = currentUnitSpinner.getSelectedItemPosition();
		// A position outside the listed branches leaves the value unscaled, as if it were already
		// in the base unit.
		if (currentUnitIndex == 0) {
			currentAmps = currentAmps * 0.001;
		} else if (currentUnitIndex == 1) {
			currentAmps = currentAmps * 1;
		} else if (currentUnitIndex == 2) {
			currentAmps = currentAmps * 1000;
		}
		if (mode == 0) {
			powerValue = Double.parseDouble(secondInput.getText().toString());
			secondUnitIndex = secondUnitSpinner.getSelectedItemPosition();
			if (secondUnitIndex == 0) {
				powerValue = powerValue * 0.001;
			} else if (secondUnitIndex == 1) {
				powerValue = powerValue * 1;
			} else if (secondUnitIndex == 2) {
				powerValue = powerValue * 1000;
			} else if (secondUnitIndex == 3) {
				powerValue = powerValue * 1000000;
			}
			voltageUnitIndex = voltageUnitSpinner.getSelectedItemPosition();
			// With zero current this is a double division by zero, giving Infinity (or NaN when
			// power is also zero), and that text is displayed.
			voltageResult = powerValue / currentAmps;
		} else if (mode == 1) {
			resistanceValue = Double.parseDouble(secondInput.getText().toString());
			resistanceUnitIndex = secondUnitSpinner.getSelectedItemPosition();
			if (resistanceUnitIndex == 0) {
				resistanceValue = resistanceValue * 0.000001;
			} else if (resistanceUnitIndex == 1) {
				resistanceValue = resistanceValue * 0.001;
			} else if (resistanceUnitIndex == 2) {
				resistanceValue = resistanceValue * 1;
			} else if (resistanceUnitIndex == 3) {
				resistanceValue = resistanceValue * 1000;
			} else if (resistanceUnitIndex == 4) {
				resistanceValue = resistanceValue * 1000000;
			}
			voltageUnitIndex = voltageUnitSpinner.getSelectedItemPosition();
			// Example: 2 amps and 3 kiloohm give 2 × 3000 = 6000 V, which the kilovolt branch
			// below turns into 6.0.
			voltageResult = currentAmps * resistanceValue;
		}
		// Dividing by the chosen unit's size in volts converts the result out of volts; millivolts
		// divide by 0.001, so the number grows a thousandfold.
		if (voltageUnitIndex == 0) {
			voltageResult = voltageResult / 0.001;
		} else if (voltageUnitIndex == 1) {
			voltageResult = voltageResult / 1;
		} else if (voltageUnitIndex == 2) {
			voltageResult = voltageResult / 1000;
		}
		voltageOutput.setText(String.valueOf(voltageResult));
		// The font shrinks from 18 to 16 once the displayed result passes 15 characters.
		if (voltageOutput.length() > 15) {
			voltageOutput.setTextSize(16);
		} else {
			voltageOutput.setTextSize(18);
		}
	}

	private void share() {
		// Sharing only happens when both inputs hold non-blank text; otherwise the click does
		// nothing. The result field is read as displayed, so the message carries whatever
		// calculate last wrote.
		if (currentInput.getText().toString().trim().length() != 0 && secondInput.getText().toString().trim().length() != 0) {
			shareText = getResources().getString(R.string.current_name) + " : " + currentInput.getText().toString() + " " + currentUnitSpinner.getSelectedItem().toString() + "\n" + secondLabel.getText().toString() + " : "
					+ secondInput.getText().toString() + " " + secondUnitSpinner.getSelectedItem().toString() + "\n\n" + getResources().getString(R.string.voltage_name) + " : " + voltageOutput.getText().toString() + " "
					+ voltageUnitSpinner.getSelectedItem().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.galrelia.android.ohmslawcalculator";
			// Indexed by Calendar.MONTH, which counts from zero, so this array must list January
			// at position 0 and have at least twelve entries.
			monthNames = getResources().getStringArray(R.array.month_array);
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			String subjectTimestamp = formatTimestamp(year, month, day, hour, minute);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + subjectTimestamp);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.setDataAndType(Uri.parse(""), "text/plain");
			// The chooser lets the user pick the receiving app, titled by a string resource.
			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));
		}
	}

	/**
	 * Joins month name, two-digit day, year, unpadded hour and two-digit minute. For month index
	 * 2, day 5, hour 9 and minute 7 it yields monthNames[2], then 05, the year and 9:07.
	 */
	private String formatTimestamp(int y, int mo, int d, int h, int mi) {
		return monthNames[mo] + " " + padLeft(d + "", "0", 2) + ", " + y + " " + h + ":" + padLeft(mi + "", "0", 2);
	}

	/**
	 * Prepends padChar until the string reaches n characters, so "7" with "0" and 2 becomes "07".
	 * Strings already n or longer come back unchanged, and a longer padChar is added whole on each
	 * pass, so it can overshoot n.
	 */
	private static String padLeft(String s, String padChar, int n) {
		for (int i = s.length(); i < n; i++)
			s = padChar + s;
		return new String(s);
	}

	/**
	 * Reached only from the clear button, and only when a result was on screen.
	 */
	private void showInterstitial() {
		if (interstitialAd.a()) {
			interstitialAd.b();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views inside this layout are looked up later through the activity in
		// onActivityCreated rather than here.
		return inflater.inflate(R.layout.voltageohms, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the mode is written to the bundle; onActivityCreated reads it back before choosing
		// the second unit list.
		outState.putInt("mode", mode);
	}

	// Sets up the ads, views, unit spinners and listeners.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restored before any view setup so the branch below checks the matching radio and loads
		// the matching label and unit list.
		if (savedInstanceState != null) {
			mode = savedInstanceState.getInt("mode");
		}
		adView = getActivity().findViewById(R.id.adViewv);
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The banner is hidden entirely when its ad fails to load.
				adView.setVisibility(View.GONE);
			}

			@Override
			public void a() {
				adView.setVisibility(View.VISIBLE);
			}

		});

		adRequest = new AdRequest.Builder().a();
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.loadAd(new AdRequest.Builder().a());
		// Its callback issues a fresh load request on the same interstitial.
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void c() {
				interstitialAd.loadAd(new AdRequest.Builder().a());
			}
		});

		secondLabel = getActivity().findViewById(R.id.vohmspowrestext);
		currentInput = getActivity().findViewById(R.id.vohmscurrent);
		secondInput = getActivity().findViewById(R.id.vohmspowres);
		voltageOutput = getActivity().findViewById(R.id.vohmsvoltage);
		currentUnitSpinner = getActivity().findViewById(R.id.vohmscurrentunit);
		secondUnitSpinner = getActivity().findViewById(R.id.vohmspowresunit);
		voltageUnitSpinner = getActivity().findViewById(R.id.vohmsvoltageunit);
		powerRadio = getActivity().findViewById(R.id.vohmspowradio);
		resistanceRadio = getActivity().findViewById(R.id.vohmsresradio);
		clearButton = getActivity().findViewById(R.id.vohmsclear);
		shareButton = getActivity().findViewById(R.id.vohmsshare);

		voltageName = getResources().getString(R.string.voltage_name);
		currentName = getResources().getString(R.string.current_name);
		powerName = getResources().getString(R.string.power_name);
		resistanceName = getResources().getString(R.string.resistance_name);

		ArrayAdapter<String> currentAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, currentUnits);
		currentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currentUnitSpinner.setAdapter(currentAdapter);
		currentUnitSpinner.setPrompt(currentName);
		// Position 1 is amps, the unit scaled by 1, so the default needs no conversion; the
		// voltage spinner below defaults to volts the same way.
		currentUnitSpinner.setSelection(1);

		ArrayAdapter<String> voltageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, voltageUnits);
		voltageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		voltageUnitSpinner.setAdapter(voltageAdapter);
		voltageUnitSpinner.setPrompt(voltageName);
		voltageUnitSpinner.setSelection(1);

		ArrayAdapter<String> secondAdapter;
		secondAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
		secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		secondUnitSpinner.setAdapter(secondAdapter);
		secondUnitSpinner.setPrompt(powerName);
		// Power mode preselects watt at position 1 and resistance mode preselects ohm at position
		// 2, each being the unit its scale multiplies by 1.
		if (mode == 0) {
			resistanceRadio.setChecked(false);
			powerRadio.setChecked(true);
			secondLabel.setText(powerName);
			secondAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
			secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			secondUnitSpinner.setAdapter(secondAdapter);
			secondUnitSpinner.setPrompt(powerName);
			secondUnitSpinner.setSelection(1);
		} else if (mode == 1) {
			powerRadio.setChecked(false);
			resistanceRadio.setChecked(true);
			secondLabel.setText(resistanceName);
			secondAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, resistanceUnits);
			secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			secondUnitSpinner.setAdapter(secondAdapter);
			secondUnitSpinner.setPrompt(resistanceName);
			secondUnitSpinner.setSelection(2);
		}

		powerRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching formula empties the second input, since its old number was in the
				// other quantity's units; that setText fires its watcher, which blanks the result.
				mode = 0;
				// Each radio unchecks the other in code rather than relying on any grouping.
				resistanceRadio.setChecked(false);
				secondLabel.setText(powerName);
				secondInput.requestFocus();
				secondInput.setText("");
				ArrayAdapter<String> secondAdapter;
				secondAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
				secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				secondUnitSpinner.setAdapter(secondAdapter);
				secondUnitSpinner.setPrompt(powerName);
				secondUnitSpinner.setSelection(1);
			}
		});

		resistanceRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = 1;
				powerRadio.setChecked(false);
				secondLabel.setText(resistanceName);
				secondInput.requestFocus();
				secondInput.setText("");
				ArrayAdapter<String> secondAdapter;
				secondAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, resistanceUnits);
				secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				secondUnitSpinner.setAdapter(secondAdapter);
				secondUnitSpinner.setPrompt(resistanceName);
				secondUnitSpinner.setSelection(2);
			}
		});

		currentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone dot becomes "0." with the cursor moved to the end so typing continues
				// after it. That setText fires this watcher again, and if the other field is
				// filled, "0." then parses as zero.
				if (currentInput.length() > 0 && currentInput.getText().toString().contentEquals(".")) {
					currentInput.setText("0.");
					currentInput.setSelection(currentInput.getText().length());
				} else if (currentInput.length() > 0 && secondInput.length() > 0) {
					calculate();
				} else {
					voltageOutput.setText("");
				}
				// The same 15-character threshold as the result field shrinks the input font.
				if (currentInput.length() > 15) {
					currentInput.setTextSize(16);
				} else {
					currentInput.setTextSize(18);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		secondInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the current input's watcher: the lone-dot rewrite, the two-field check
				// and the font rule.
				if (secondInput.length() > 0 && secondInput.getText().toString().contentEquals(".")) {
					secondInput.setText("0.");
					secondInput.setSelection(secondInput.getText().length());
				} else if (currentInput.length() > 0 && secondInput.length() > 0) {
					calculate();
				} else {
					voltageOutput.setText("");
				}
				if (secondInput.length() > 15) {
					secondInput.setTextSize(16);
				} else {
					secondInput.setTextSize(18);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		currentUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Any unit change recomputes at once with the new scale, or keeps the result blank
				// while an input is empty.
				if (currentInput.length() > 0 && secondInput.length() > 0) {
					calculate();
				} else {
					voltageOutput.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		secondUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (currentInput.length() > 0 && secondInput.length() > 0) {
					calculate();
				} else {
					voltageOutput.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		voltageUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (currentInput.length() > 0 && secondInput.length() > 0) {
					calculate();
				} else {
					voltageOutput.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing an already empty form shows no interstitial.
				if (voltageOutput.getText().toString().trim().length() > 0) {
					showInterstitial();
				}
				currentUnitIndex = 0;
				secondUnitIndex = 0;
				resistanceUnitIndex = 0;
				voltageUnitIndex = 0;
				currentAmps = 0;
				powerValue = 0;
				resistanceValue = 0;
				voltageResult = 0;
				// Emptying the fields fires their watchers, which blank the result again.
				currentInput.setText("");
				secondInput.setText("");
				voltageOutput.setText("");
				// Selections return to the same base-unit defaults that onActivityCreated sets,
				// using the current mode to pick watt or ohm.
				currentUnitSpinner.setSelection(1);
				voltageUnitSpinner.setSelection(1);
				if (mode == 0) {
					secondUnitSpinner.setSelection(1);
				} else if (mode == 1) {
					secondUnitSpinner.setSelection(2);
				}
				currentInput.requestFocus();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	// Forwards this lifecycle event to the banner ad.
	@Override
	public void onResume() {
		super.onResume();
		// adView is assigned only in onActivityCreated, which is why it is checked for null in
		// each lifecycle method.
		if (adView != null) {
			adView.a();
		}
	}

	// Forwards this lifecycle event to the banner ad.
	@Override
	public void onPause() {
		if (adView != null) {
			adView.b();
		}
		super.onPause();
	}

	// Forwards this lifecycle event to the banner ad.
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.c();
		}
		super.onDestroy();
	}
}
