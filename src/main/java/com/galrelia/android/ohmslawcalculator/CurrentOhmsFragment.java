/*
 * Computes electric current from a voltage and either a power (I = P / V) or a resistance (I = V /
 * R). The integer mode chooses which formula applies and which unit list the shared
 * power/resistance field uses. Each input is scaled to base units by its spinner position, and the
 * quotient is then scaled to the chosen current unit. Text watchers and spinner listeners
 * recompute whenever both inputs hold text, and otherwise clear the result. The share button sends
 * the typed values as plain text, with a date-stamped subject.
 */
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class CurrentOhmsFragment extends Fragment {

	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;

	private TextView formulaLabel;
	private EditText currentField;
	private EditText powerResField;
	private EditText voltageField;
	private Spinner currentUnitSpinner;
	private Spinner powerResUnitSpinner;
	private Spinner voltageUnitSpinner;
	private RadioButton powerRadio;
	private RadioButton resistanceRadio;
	private Button clearButton;
	private Button shareButton;

	/**
	 * 0 means the shared field holds power and 1 means it holds resistance; recalculate, the radio
	 * buttons and the clear button all branch on this value.
	 */
	int mode = 0;
	/**
	 * Holds spinner positions and values already scaled to base units (volts, watts, ohms, amps);
	 * recalculate overwrites them and the clear button zeroes them.
	 */
	int currentUnitIndex = 0, powerUnitIndex = 0, resistanceUnitIndex = 0, voltageUnitIndex = 0;
	double currentValue, powerValue, resistanceValue, voltageValue;
	/**
	 * The order of each unit array must match the multiplier branches in recalculate: volts, amps
	 * and watts sit at index 1, ohms at index 2, which is why the spinners select 1 or 2 by
	 * default.
	 */
	public String[] currentUnits = {"milliamps", "amps", "kiloamps"};
	public String[] powerUnits = {"milliwatt", "watt", "kilowatt", "megawatt"};
	public String[] voltageUnits = {"millivolt", "volt", "kilovolt"};
	public String[] resistanceUnits = {"microohm", "milliohm", "ohm", "kiloohm", "megaohm"};
	public String voltageName, currentName, powerName, resistanceName;
	public String shareMessage;
	public String[] monthNames;
	/**
	 * Filled from the clock in shareResult and passed to formatDate.
	 */
	private int day, month, year, hour, minute;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are looked up later through the activity in onActivityCreated, so this layout
		// must already be in the activity's hierarchy by then.
		View view = inflater.inflate(R.layout.currentohms,container,false);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only mode is stored here; everything else is rebuilt in onActivityCreated.
		outState.putInt("mode", mode);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The mode must be restored before the mode-dependent spinner and radio setup below runs.
		if (savedInstanceState != null) {
			mode=savedInstanceState.getInt("mode");
		}

		adView=getActivity().findViewById(R.id.adViewc);

		adView.setAdListener(new AdListener() {

			@Override
			public void a() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Hides the banner when it fails to load, so it takes no space in the layout.
				adView.setVisibility(View.GONE);
			}

		});

		adRequest = new AdRequest.Builder().a();
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new AdRequest.Builder().a());

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void c() {
				interstitialAd.loadAd(new AdRequest.Builder().a());
			}
		});

		// These lookups use the activity's view tree rather than the fragment's own view.
		formulaLabel = getActivity().findViewById(R.id.cohmspowrestext);
		currentField = getActivity().findViewById(R.id.cohmscurrent);
		powerResField = getActivity().findViewById(R.id.cohmspowres);
		voltageField = getActivity().findViewById(R.id.cohmsvoltage);
		currentUnitSpinner = getActivity().findViewById(R.id.cohmscurrentunit);
		powerResUnitSpinner = getActivity().findViewById(R.id.cohmspowresunit);
		voltageUnitSpinner = getActivity().findViewById(R.id.cohmsvoltageunit);
		powerRadio = getActivity().findViewById(R.id.cohmspowradio);
		resistanceRadio = getActivity().findViewById(R.id.cohmsresradio);
		clearButton = getActivity().findViewById(R.id.cohmsclear);
		shareButton = getActivity().findViewById(R.id.cohmsshare);

		voltageName = getResources().getString(R.string.voltage_name);
		currentName = getResources().getString(R.string.current_name);
		powerName = getResources().getString(R.string.power_name);
		resistanceName = getResources().getString(R.string.resistance_name);

		ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, currentUnits);
		aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currentUnitSpinner.setAdapter(aAdapter);
		currentUnitSpinner.setPrompt(currentName);
		currentUnitSpinner.setSelection(1);

		aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, voltageUnits);
		aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		voltageUnitSpinner.setAdapter(aAdapter);
		voltageUnitSpinner.setPrompt(voltageName);
		voltageUnitSpinner.setSelection(1);

		// The mode branch below replaces this adapter; with a mode other than 0 or 1, the power
		// list stays with no selection set and neither radio is checked here.
		aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
		aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		powerResUnitSpinner.setAdapter(aAdapter);
		powerResUnitSpinner.setPrompt(powerName);

		// change fields and units list depending on mode
		if (mode==0) {
			// Power mode: watt is index 1 of powerUnits.
			resistanceRadio.setChecked(false);
			powerRadio.setChecked(true);
			formulaLabel.setText(powerName);
			aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
			aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			powerResUnitSpinner.setAdapter(aAdapter);
			powerResUnitSpinner.setPrompt(powerName);
			powerResUnitSpinner.setSelection(1);
		} else if (mode==1) {
			// Resistance mode: ohm is index 2 of resistanceUnits.
			powerRadio.setChecked(false);
			resistanceRadio.setChecked(true);
			formulaLabel.setText(resistanceName);
			aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, resistanceUnits);
			aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			powerResUnitSpinner.setAdapter(aAdapter);
			powerResUnitSpinner.setPrompt(resistanceName);
			powerResUnitSpinner.setSelection(2);
		}

		powerRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to power clears the shared field, and that text change fires its
				// watcher, which clears the result; the other radio is unchecked explicitly in
				// code.
				mode=0;
				resistanceRadio.setChecked(false);
				formulaLabel.setText(powerName);
				powerResField.requestFocus();
				powerResField.setText("");
				// A new adapter is needed because the shared field's units differ per mode; the
				// default selection must be set again afterwards.
				ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
				aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				powerResUnitSpinner.setAdapter(aAdapter);
				powerResUnitSpinner.setPrompt(powerName);
				powerResUnitSpinner.setSelection(1);
			}
		});

		resistanceRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mode=1;
				powerRadio.setChecked(false);
				formulaLabel.setText(resistanceName);
				powerResField.requestFocus();
				powerResField.setText("");
				ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, resistanceUnits);
				aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				powerResUnitSpinner.setAdapter(aAdapter);
				powerResUnitSpinner.setPrompt(resistanceName);
				powerResUnitSpinner.setSelection(2);
			}
		});

		voltageField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lone "." is rewritten to "0." because Double.parseDouble cannot parse ".";
				// setText re-enters this watcher with "0.", which then parses as 0.0, and the
				// cursor is moved to the end.
				if (voltageField.length()>0 && voltageField.getText().toString().contentEquals(".")) {
					voltageField.setText("0.");
					voltageField.setSelection(voltageField.getText().length());
				}
				else if (voltageField.length()>0 && powerResField.length()>0) {
					recalculate();
				} else {
					currentField.setText("");
				}
				// Entries longer than 15 characters are shown in a smaller text size so they fit.
				if (voltageField.length()>15) {
					voltageField.setTextSize(16);
				} else {
					voltageField.setTextSize(18);
				}
			}
		});

		powerResField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same "." to "0." guard as in the voltage watcher, applied to the shared field.
				if (powerResField.length()>0 && powerResField.getText().toString().contentEquals(".")) {
					powerResField.setText("0.");
					powerResField.setSelection(powerResField.getText().length());
				}
				else if (voltageField.length()>0 && powerResField.length()>0) {
					recalculate();
				} else {
					currentField.setText("");
				}
				if (powerResField.length()>15) {
					powerResField.setTextSize(16);
				} else {
					powerResField.setTextSize(18);
				}
			}
		});

		voltageUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A unit change alone must refresh the result, since the typed numbers stay the
				// same.
				if (voltageField.length()>0 && powerResField.length()>0) {
					recalculate();
				} else {
					currentField.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}

		});

		powerResUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (voltageField.length()>0 && powerResField.length()>0) {
					recalculate();
				} else {
					currentField.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}

		});

		currentUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (voltageField.length()>0 && powerResField.length()>0) {
					recalculate();
				} else {
					currentField.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}

		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The ad is only offered when a result was on screen at the moment of clearing.
				if (currentField.getText().toString().trim().length()>0) {
					showAd();
				}

				currentUnitIndex = 0;
				powerUnitIndex = 0;
				resistanceUnitIndex = 0;
				voltageUnitIndex = 0;
				currentValue = 0;
				powerValue = 0;
				resistanceValue =0;
				voltageValue = 0;
				// Clearing these fields fires their watchers, which blank the result again; each
				// spinner then goes back to its base-unit position for the current mode.
				currentField.setText("");
				powerResField.setText("");
				voltageField.setText("");
				currentUnitSpinner.setSelection(1);
				voltageUnitSpinner.setSelection(1);
				if (mode==0) {
					powerResUnitSpinner.setSelection(1);
				} else if (mode==1) {
					powerResUnitSpinner.setSelection(2);
				}

				voltageField.requestFocus();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareResult();
			}
		});
	}

	/**
	 * Only called once both inputs hold text. Example in mode 1: 230 with volt (index 1) and 2
	 * with kiloohm (index 3) give 230 / 2000 = 0.115 A, shown as "0.115" when amps is selected. In
	 * mode 0, a voltage of 0 gives "Infinity", or "NaN" when the power is also 0.
	 */
	private void recalculate() {
		voltageValue = Double.parseDouble(voltageField.getText().toString());
		voltageUnitIndex = voltageUnitSpinner.getSelectedItemPosition();
		// Each branch multiplies by the unit's factor to reach base units; an index outside the
		// listed range leaves the value unscaled.
		if (voltageUnitIndex==0) {
			voltageValue = voltageValue * 1e-3;
		} else if (voltageUnitIndex==1) {
			voltageValue = voltageValue * 1;
		} else if (voltageUnitIndex==2) {
			voltageValue = voltageValue * 1e3;
		}
		if (mode==0) {
			powerValue = Double.parseDouble(powerResField.getText().toString());
			powerUnitIndex = powerResUnitSpinner.getSelectedItemPosition();
			if (powerUnitIndex==0) {
				powerValue = powerValue * 1e-3;
			} else if (powerUnitIndex==1) {
				powerValue = powerValue * 1;
			} else if (powerUnitIndex==2) {
				powerValue = powerValue * 1e3;
			} else if (powerUnitIndex==3) {
				powerValue = powerValue * 1e6;
			}
			currentUnitIndex = currentUnitSpinner.getSelectedItemPosition();
			currentValue = powerValue/voltageValue;
		} else if (mode==1) {
			resistanceValue = Double.parseDouble(powerResField.getText().toString());
			resistanceUnitIndex = powerResUnitSpinner.getSelectedItemPosition();
			if (resistanceUnitIndex==0) {
				resistanceValue = resistanceValue * 1e-6;
			} else if (resistanceUnitIndex==1) {
				resistanceValue = resistanceValue * 1e-3;
			} else if (resistanceUnitIndex==2) {
				resistanceValue = resistanceValue * 1;
			} else if (resistanceUnitIndex==3) {
				resistanceValue = resistanceValue * 1e3;
			} else if (resistanceUnitIndex==4) {
				resistanceValue = resistanceValue * 1e6;
			}
			currentUnitIndex = currentUnitSpinner.getSelectedItemPosition();
			currentValue = voltageValue/resistanceValue;
		}
		// Converting from amps divides by the target unit's factor, e.g. 0.115 A / 1e-3 gives
		// about 115 milliamps.
		if (currentUnitIndex==0) {
			currentValue = currentValue / 1e-3;
		} else if (currentUnitIndex==1) {
			currentValue = currentValue / 1;
		} else if (currentUnitIndex==2) {
			currentValue = currentValue / 1e3;
		}
		// String.valueOf uses exponent notation for very small or large values, e.g. "1.0E-4", and
		// the field's size rule counts those characters too.
		currentField.setText(String.valueOf(currentValue));
		if (currentField.length()>15) {
			currentField.setTextSize(16);
		} else {
			currentField.setTextSize(18);
		}
	}

	private void shareResult() {
		// Sharing needs both inputs; the message uses the text as typed plus the spinner labels,
		// not the base-unit values.
		if (voltageField.getText().toString().trim().length()!=0 && powerResField.getText().toString().trim().length()!=0) {
			shareMessage = getResources().getString(R.string.voltage_name) + " : " + voltageField.getText().toString() + " " + voltageUnitSpinner.getSelectedItem().toString() + "\n"
					+ formulaLabel.getText().toString() + " : " + powerResField.getText().toString() + " " + powerResUnitSpinner.getSelectedItem().toString() + "\n\n"
					+ getResources().getString(R.string.current_name) + " : " + currentField.getText().toString() + " " + currentUnitSpinner.getSelectedItem().toString()
					+ "\n\n" + "https://play.google.com/store/apps/details?id=com.galrelia.android.ohmslawcalculator";
			// The month array is indexed with Calendar.MONTH, which runs from 0, so it needs
			// twelve entries in calendar order.
			monthNames = getResources().getStringArray(R.array.month_array);
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			String formattedDate = formatDate(year, month, day, hour, minute);
			// Sends a plain-text intent through a chooser, so the user picks the receiving app.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + formattedDate);
			intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
			intent.setDataAndType(Uri.parse(""), "text/plain");
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.rvia_name)));
		}
	}

	/**
	 * Example: month 0, day 5, hour 9, minute 7 gives monthNames[0] + " 05, " + year + " 9:07";
	 * the day and minute are padded to two digits, but the hour is not.
	 */
	private String formatDate(int year, int month, int day, int hour, int minute) {
		String formattedDate = monthNames[month] + " " + padLeft("" +day, "0", 2) + ", " + year
				+ " " + hour+ ":" + padLeft("" + minute, "0", 2);
		return formattedDate;
	}

	/**
	 * Prepends p once for each character s is short of n, e.g. ("7", "0", 2) gives "07"; a string
	 * already n characters or longer is returned unchanged in content.
	 */
	private static String padLeft(String s, String p, int n) {
		if (s.length() < n) {
			for (int i = s.length(); i < n; i++) {
				s = p + s;
			}
		}
		return new String(s);
	}

	/**
	 * Called only from the clear button, and only when a result was showing.
	 */
	private void showAd() {
		if (interstitialAd.a()) {
			interstitialAd.b();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// adView is assigned only in onActivityCreated(), so these callbacks guard against it still
		// being null.
		if (adView != null) {
			adView.a();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.b();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.c();
		}
		super.onDestroy();
	}
}
