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

/**
 * Computes resistance from a voltage and either a power (R = V²/P) or a current (R = V/I), chosen
 * by mode. Every input change, unit change or mode switch recomputes the result, or blanks it when
 * an input is empty.
 */
public class ResistanceFragment extends Fragment {
    private EditText voltageInput, secondInput, resistanceOutput;
    private Spinner voltageUnitSpinner, secondUnitSpinner, resistanceUnitSpinner;
    private RadioButton powerRadio, currentRadio;
    private Button clearButton;
    private TextView secondLabelView;
    private Button shareButton;

    /**
     * 0 means the second input is a power, 1 means it is a current. The radios, the second label
     * and the second spinner's unit list must always agree with this value.
     */
    int mode = 0;
    int currentUnitIndex = 0, powerUnitIndex = 0, resistanceUnitIndex = 0, voltageUnitIndex = 0;
    double currentValue, powerValue, resistance, voltage;
    public String voltageName, currentName, powerName, resistanceName;
    /**
     * Array order is relied on by computeResistance: index 0..2 scales by 1e-3, 1, 1e3. Reordering
     * or inserting entries breaks the conversion.
     */
    public String[] currentUnits = {"milliamps", "amps", "kiloamps"};
    /**
     * Index 0..3 scales by 1e-3, 1, 1e3, 1e6 in computeResistance, so the order must stay.
     */
    public String[] powerUnits = {"milliwatt", "watt", "kilowatt", "megawatt"};
    /**
     * Index 0..2 scales by 1e-3, 1, 1e3 in computeResistance, so the order must stay.
     */
    public String[] voltageUnits = {"millivolt", "volt", "kilovolt"};
    /**
     * Index 0..4 divides the ohm result by 1e-6, 1e-3, 1, 1e3, 1e6, so the order must stay. Index
     * 2 is the default.
     */
    public String[] resistanceUnits = {"microohm", "milliohm", "ohm", "kiloohm", "megaohm"};

    //AdMob
    private AdView adView;
    /**
     * The field keeps the banner's request. The interstitial uses its own local request.
     */
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.resistanceohms, container, false);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode");
        }

        /* AdMob */
        // Look up the AdView as a resource and load a request
        adView = getActivity().findViewById(R.id.adViewr);

        //set adView to be visible only if there are ads
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                 @Override
                                 public void a() {
                                     adView.setVisibility(View.VISIBLE);
                                 }

                                 @Override
                                 public void onAdFailedToLoad(int errorCode) {
                                     adView.setVisibility(View.GONE);
                                 }
                             }
        );
        adRequest = new AdRequest.Builder().a();
        adView.loadAd(adRequest);


        // Prepare the interstitial ad
        interstitialAd = new InterstitialAd(getActivity());
        // Set the ad unit ID for the interstitial ad
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Create the ad request.
        AdRequest adRequest = new AdRequest.Builder().a();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set the AdListener, which loads a new interstitial
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void c() {
                AdRequest adRequest = new AdRequest.Builder().a();
                interstitialAd.loadAd(adRequest);
            }
        });


        //Associating views and variables to respective UI elements
        secondLabelView = getActivity().findViewById(R.id.rohmspowcurtext);
        voltageInput = getActivity().findViewById(R.id.rohmsvoltage);
        secondInput = getActivity().findViewById(R.id.rohmspowcur);
        resistanceOutput = getActivity().findViewById(R.id.rohmsresistance);
        voltageUnitSpinner = getActivity().findViewById(R.id.rohmsvoltageunit);
        secondUnitSpinner = getActivity().findViewById(R.id.rohmspowcurunit);
        resistanceUnitSpinner = getActivity().findViewById(R.id.rohmsresistanceunit);
        powerRadio = getActivity().findViewById(R.id.rohmspowradio);
        currentRadio = getActivity().findViewById(R.id.rohmscurradio);
        clearButton = getActivity().findViewById(R.id.rohmsclear);
        shareButton = getActivity().findViewById(R.id.rohmsshare);

        //Assigning string values to name variables to use as spinner prompt
        voltageName = getResources().getString(R.string.voltage_name);
        currentName = getResources().getString(R.string.current_name);
        powerName = getResources().getString(R.string.power_name);
        resistanceName = getResources().getString(R.string.resistance_name);

        //Creating and setting spinner adapters - First spinner to choose voltage units
        ArrayAdapter<String> voltAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, voltageUnits);
        voltAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        voltageUnitSpinner.setAdapter(voltAdapter);
        voltageUnitSpinner.setPrompt(voltageName);
        // Index 1 is "volt", the default voltage unit; the clear button restores it.
        voltageUnitSpinner.setSelection(1);

        //Third spinner to choose resistance units
        ArrayAdapter<String> resAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, resistanceUnits);
        resAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resistanceUnitSpinner.setAdapter(resAdapter);
        resistanceUnitSpinner.setPrompt(resistanceName);
        // Index 2 is "ohm", the default resistance unit; the clear button restores it.
        resistanceUnitSpinner.setSelection(2);

        //Second spinner to choose current or power units. Setting to power unit first
        ArrayAdapter<String> powAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
        powAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secondUnitSpinner.setAdapter(powAdapter);
        // The branch below replaces this adapter with one that matches the mode.
        secondUnitSpinner.setPrompt(powerName);

        //Setting UI according to current mode
        if (mode == 0) {
            currentRadio.setChecked(false);
            powerRadio.setChecked(true);
            secondLabelView.setText(powerName);
            ArrayAdapter<String> pAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);
            pAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            secondUnitSpinner.setAdapter(pAdapter);
            secondUnitSpinner.setPrompt(powerName);
            // Index 1 is "watt" in power mode and "amps" in current mode, so the same default
            // index works for both lists.
            secondUnitSpinner.setSelection(1);
        } else if (mode == 1) {
            powerRadio.setChecked(false);
            currentRadio.setChecked(true);
            secondLabelView.setText(currentName);
            ArrayAdapter<String> cAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, currentUnits);
            cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            secondUnitSpinner.setAdapter(cAdapter);
            secondUnitSpinner.setPrompt(currentName);
            secondUnitSpinner.setSelection(1);
        }

        //When power radio is clicked
        powerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old value was typed in the other quantity's units, so it is cleared. That
                // empty input makes the watcher and the spinner listener blank the result.
                mode = 0;
                currentRadio.setChecked(false);
                secondLabelView.setText(powerName);
                secondInput.requestFocus();
                secondInput.setText("");

                //use power units
                ArrayAdapter<String> pAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, powerUnits);

                //Add power units to second spinner
                pAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                secondUnitSpinner.setAdapter(pAdapter);
                secondUnitSpinner.setPrompt(powerName);
                secondUnitSpinner.setSelection(1);
            }
        });

        //When current radio is clicked
        currentRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;
                powerRadio.setChecked(false);
                secondLabelView.setText(currentName);
                secondInput.requestFocus();
                secondInput.setText("");

                //use current units
                ArrayAdapter<String> cAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, currentUnits);

                //Add current units to second spinner
                cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                secondUnitSpinner.setAdapter(cAdapter);
                secondUnitSpinner.setPrompt(currentName);
                secondUnitSpinner.setSelection(1);
            }
        });

        //If there is a change in text in voltageInput EditText view, do computations. Else, clear the result
        voltageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is turned into "0." so parseDouble gets a number. setText re-enters
                // this listener with "0.", which then computes or clears as usual.
                if (voltageInput.length() > 0 && voltageInput.getText().toString().contentEquals(".")) {
                    voltageInput.setText("0.");
                    // setText moves the cursor, so it is put back at the end to let typing
                    // continue after the point.
                    voltageInput.setSelection(voltageInput.getText().length());
                } else if (voltageInput.length() > 0 && secondInput.length() > 0) {
                    computeResistance();
                } else
                    resistanceOutput.setText("");
                // Past 15 characters the font drops from 18 to 16 so long numbers still fit.
                if (voltageInput.length() > 15)
                    voltageInput.setTextSize(16);
                else
                    voltageInput.setTextSize(18);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //If there is a change in text in secondInput EditText view, do computations. Else, clear the result
        secondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same lone-"." handling as the voltage input.
                if (secondInput.length() > 0 && secondInput.getText().toString().contentEquals(".")) {
                    secondInput.setText("0.");
                    secondInput.setSelection(secondInput.getText().length());
                } else if (voltageInput.length() > 0 && secondInput.length() > 0) {
                    computeResistance();
                } else
                    resistanceOutput.setText("");
                if (secondInput.length() > 15)
                    secondInput.setTextSize(16);
                else
                    secondInput.setTextSize(18);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //If there is a change in selected item in first spinner, do computations. Else, clear the result
        voltageUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (voltageInput.length() > 0 && secondInput.length() > 0) {
                    computeResistance();
                } else
                    resistanceOutput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //If there is a change in selected item in second spinner, do computations. Else, clear the result
        secondUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (voltageInput.length() > 0 && secondInput.length() > 0) {
                    computeResistance();
                } else
                    resistanceOutput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //If there is a change in selected item in third spinner, do computations. Else, clear the result
        resistanceUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (voltageInput.length() > 0 && secondInput.length() > 0) {
                    computeResistance();
                } else
                    resistanceOutput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Set all fields to default values and focus on editText to begin next session
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The interstitial is offered only when a result was on screen, not when clearing
                // an already empty form.
                if (resistanceOutput.getText().toString().trim().length() > 0)
                    showInterstitial();
                currentUnitIndex = powerUnitIndex = resistanceUnitIndex = voltageUnitIndex = 0;
                currentValue = powerValue = resistance = voltage = 0;
                // Each setText("") fires the text watchers. With an input now empty, they only
                // blank the result and never call computeResistance.
                resistanceOutput.setText("");
                secondInput.setText("");
                voltageInput.setText("");
                resistanceUnitSpinner.setSelection(2);
                voltageUnitSpinner.setSelection(1);
                // Both modes use index 1 (watt or amps) as the default second unit.
                if (mode == 0 || mode == 1)
                    secondUnitSpinner.setSelection(1);
                //Set focus to voltageInput EditText view
                voltageInput.requestFocus();
            }
        });

        //Share results with other apps as prompted
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareResult();
            }
        });
    }

    /**
     * Callers must make sure both inputs are non-empty.
     */
    private void computeResistance() {
        voltage = Double.parseDouble(voltageInput.getText().toString());
        //get selected item index first
        voltageUnitIndex = voltageUnitSpinner.getSelectedItemPosition();
        //if else-if ladder for appropriate unit conversion to SI unit
        if (voltageUnitIndex == 0)
            voltage = voltage * 1e-3;
        else if (voltageUnitIndex == 1)
            voltage = voltage * 1e0;
        else if (voltageUnitIndex == 2)
            voltage = voltage * 1e3;

        // The mode read here decides whether the second input is parsed as power or as current.
        if (mode == 0) {
            powerValue = Double.parseDouble(secondInput.getText().toString());
            //get selected item index first
            powerUnitIndex = secondUnitSpinner.getSelectedItemPosition();
            //if else-if ladder for appropriate unit conversion to SI unit
            if (powerUnitIndex == 0)
                powerValue = powerValue * 1e-3;
            else if (powerUnitIndex == 1)
                powerValue = powerValue * 1e0;
            else if (powerUnitIndex == 2)
                powerValue = powerValue * 1e3;
            else if (powerUnitIndex == 3)
                powerValue = powerValue * 1e6;

            //get selected item index first
            resistanceUnitIndex = resistanceUnitSpinner.getSelectedItemPosition();
            // V²/P in SI units. Both values were converted to volts and watts above.
            resistance = (voltage * voltage) / powerValue;
        } else if (mode == 1) {
            // In this branch the second input is a current and its spinner holds currentUnits.
            currentValue = Double.parseDouble(secondInput.getText().toString());
            //get selected item index first
            currentUnitIndex = secondUnitSpinner.getSelectedItemPosition();
            //if else-if ladder for appropriate unit conversion to SI unit
            if (currentUnitIndex == 0)
                currentValue = currentValue * 1e-3;
            else if (currentUnitIndex == 1)
                currentValue = currentValue * 1e0;
            else if (currentUnitIndex == 2)
                currentValue = currentValue * 1e3;

            //get selected item index first
            resistanceUnitIndex = resistanceUnitSpinner.getSelectedItemPosition();
            //Get respective computed resistance values
            resistance = voltage / currentValue;
        }

        //if else-if ladder for appropriate unit conversion from SI unit
        if (resistanceUnitIndex == 0)
            resistance = (resistance / (1e-6));
        else if (resistanceUnitIndex == 1)
            resistance = (resistance / (1e-3));
        else if (resistanceUnitIndex == 2)
            resistance = (resistance / 1);
        else if (resistanceUnitIndex == 3)
            resistance = (resistance / (1e3));
        else if (resistanceUnitIndex == 4)
            resistance = (resistance / (1e6));

        //set the result value to resistance output EditText view
        resistanceOutput.setText(String.valueOf(resistance));
        // String.valueOf switches to E notation for results below 1e-3 or from 1e7 up, so long
        // results are expected. Same 15-character font rule as the inputs.
        if (resistanceOutput.length() > 15)
            resistanceOutput.setTextSize(16);
        else
            resistanceOutput.setTextSize(18);
    }

    /**
     * Shares the result with other apps
     */
    private void shareResult() {
        // Sharing needs both inputs to hold non-blank text.
        if (voltageInput.getText().toString().trim().length() != 0 && secondInput.getText().toString().trim().length() != 0) {
            // The second line takes its name from the label, so it reads power or current to match
            // the mode.
            shareText = getResources().getString(R.string.voltage_name) + " : "
                    + (voltageInput.getText().toString())
                    + " " + voltageUnitSpinner.getSelectedItem().toString()
                    + "\n" + (secondLabelView.getText().toString())
                    + " : " + (secondInput.getText().toString())
                    + " " + secondUnitSpinner.getSelectedItem().toString()
                    + "\n\n" + getResources().getString(R.string.resistance_name)
                    + " : " + (resistanceOutput.getText().toString())
                    + " " + (resistanceUnitSpinner.getSelectedItem().toString())
                    + "\n\nhttps://play.google.com/store/apps/details?id=com.galrelia.android.ohmslawcalculator";
            //string array to store month name for timestamp
            monthNames = getResources().getStringArray(R.array.month_array);
            Calendar calendar = Calendar.getInstance();
            //assigning integer values from the timestamp to respective variables
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0) and indexes monthNames directly.
            // month_array must therefore hold twelve entries starting with January.
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            //format the timestamp
            final String sendText = formatTimestamp(year, month, dayOfMonth, hourOfDay, minute);


            Intent intent = new Intent(Intent.ACTION_SEND);
            // Add data to the intent, the receiving app will decide what to do with it.
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + sendText);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            Uri screenshotUri = Uri.parse("");
            intent.setDataAndType(screenshotUri, "text/plain");
            //starting the intent
            startActivity(Intent.createChooser(intent,
                    getResources().getString(R.string.rvia_name)));
        }
    }

    //A function to format the timestamp
    private String formatTimestamp(int year, int month, int dayOfMonth,
                                   int hourOfDay, int minute) {
        // The day is padded to two digits, so 7 becomes "07". Hour and minute are written as plain
        // integers.
        return monthNames[month] + " " + padLeft(dayOfMonth + "", "0", 2) + ", "
                + year + " " + hourOfDay + ":" + minute;
    }

    /**
     * These are scratch fields that shareResult fills for each share.
     */
    private int month, year, dayOfMonth, hourOfDay, minute;
    public String[] monthNames;
    //shareText will contain values to be sent
    public String shareText;

    /**
     * Prepends filler until the string reaches maxLength; longer input comes back unchanged.
     * Example: ("7", "0", 2) gives "07", and "15" stays "15".
     */
    private static String padLeft(String num, String filler, int maxLength) {
        int size = num.length();
        for (int i = size; i < maxLength; i++) {
            num = filler + num;
        }
        return new String(num);
    }

    //Display interstitial
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }


    /**
     * Forwards this lifecycle callback to the ad view
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.a();
        }
    }

    /**
     * Forwards this lifecycle callback to the ad view
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    /**
     * Forwards this lifecycle callback to the ad view
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }
}
