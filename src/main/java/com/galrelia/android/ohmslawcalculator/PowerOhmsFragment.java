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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class PowerOhmsFragment extends Fragment {

    /**
     * Filled by calculate. Voltage, current and resistance end in volts, amps and ohms, while
     * power ends in the unit picked in the power spinner; clear resets all four to zero.
     */
    double current,power,resistance,voltage;

    /**
     * inputMode 0 means the second field is a current and 1 means a resistance. The four indexes
     * copy spinner positions inside calculate, are read there right after being set, and are
     * zeroed by clear.
     */
    int inputMode=0, currentUnitIndex=0, powerUnitIndex=0, resistanceUnitIndex=0, voltageUnitIndex=0;

    /**
     * Localized quantity names read from resources in onActivityCreated, used as spinner prompts
     * and as the second field's label.
     */
    public String voltageName, currentName, powerName, resistanceName;

    /**
     * Each array's order must match the position-based factors in calculate, for example
     * resistance position 3 is multiplied by 1000, so reordering or inserting a unit changes the
     * conversion.
     */
    public String[] currentUnits={"milliamps","amps","kiloamps"}, powerUnits={"milliwatt","watt","kilowatt","megawatt"},
            voltageUnits={"millivolt","volt","kilovolt"}, resistanceUnits={"microohm","milliohm","ohm","kiloohm","megaohm"};

    /**
     * Both are set in shareResult; monthNames needs an entry for every zero-based Calendar month
     * index that formatDate looks up.
     */
    public String shareMessage, monthNames[];

    /**
     * Snapshot of the current time taken in shareResult and passed to formatDate.
     */
    private int year, month, day, hour, minute;

    /**
     * Shows the name of whichever quantity the second input holds, and shareResult reads it to
     * label that value.
     */
    private TextView currentLabel;
    /**
     * currentInput holds either a current or a resistance depending on inputMode; powerResult is
     * an EditText that only calculate and clear write to.
     */
    private EditText voltageInput, currentInput, powerResult;
    private Spinner voltageUnitSpinner, currentUnitSpinner, powerUnitSpinner;
    private RadioButton currentRadio, resistanceRadio;
    private Button clearButton, shareButton;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The views are looked up later in onActivityCreated, once the layout is
        // part of the activity.
        return inflater.inflate(R.layout.powerohms, container, false);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the input mode is stored; onActivityCreated reads it back under the same key before
        // choosing the label and unit list.
        outState.putInt("mode", inputMode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null on the first creation, so inputMode keeps its default of 0.
        if (savedInstanceState != null) {
            inputMode=savedInstanceState.getInt("mode");
        }

        adView = getActivity().findViewById(R.id.adViewp);
        // A failed load sets the banner to GONE so it takes no layout space.
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });

        adRequest = new AdRequest.Builder().a();
        adView.loadAd(adRequest);

        // The interstitial is created against the activity and requested up front so one can be
        // ready when the clear button asks for it.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().a());
        // The callback overridden here requests a fresh interstitial, so a later showAd has a new
        // one to check.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void c() {
                interstitialAd.loadAd(new AdRequest.Builder().a());
            }
        });

        // All views are found through the activity rather than the fragment's own view. This works
        // because the inflated layout is attached by the time onActivityCreated runs, and it
        // relies on these ids being unique within the activity.
        currentLabel = getActivity().findViewById(R.id.pohmscurrestext);
        voltageInput = getActivity().findViewById(R.id.pohmsvoltage);
        currentInput = getActivity().findViewById(R.id.pohmscurres);
        powerResult = getActivity().findViewById(R.id.pohmspower);
        voltageUnitSpinner = getActivity().findViewById(R.id.pohmsvoltageunit);
        currentUnitSpinner = getActivity().findViewById(R.id.pohmscurresunit);
        powerUnitSpinner = getActivity().findViewById(R.id.pohmspowerunit);
        currentRadio = getActivity().findViewById(R.id.pohmscurradio);
        resistanceRadio = getActivity().findViewById(R.id.pohmsresradio);
        clearButton = getActivity().findViewById(R.id.pohmsclear);
        shareButton = getActivity().findViewById(R.id.pohmsshare);

        voltageName = getResources().getString(R.string.voltage_name);
        currentName = getResources().getString(R.string.current_name);
        powerName = getResources().getString(R.string.power_name);
        resistanceName = getResources().getString(R.string.resistance_name);

        // Position 1 in the voltage and power lists is volt and watt, the factor-1 entries in
        // calculate.
        ArrayAdapter<String> voltageUnitAdapter=new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, voltageUnits);
        voltageUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        voltageUnitSpinner.setAdapter(voltageUnitAdapter);
        voltageUnitSpinner.setPrompt(voltageName);
        voltageUnitSpinner.setSelection(1);

        // The mode branch below installs its own adapter and default position for this spinner, so
        // no selection is set here.
        ArrayAdapter<String> currentUnitAdapter= new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, currentUnits);
        currentUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currentUnitSpinner.setAdapter(currentUnitAdapter);
        currentUnitSpinner.setPrompt(currentName);

        ArrayAdapter<String> powerUnitAdapter=new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, powerUnits);
        powerUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        powerUnitSpinner.setAdapter(powerUnitAdapter);
        powerUnitSpinner.setPrompt(powerName);
        powerUnitSpinner.setSelection(1);

        // Sets the second field's label, unit list and default unit to match inputMode: amps at
        // position 1 or ohm at position 2. inputMode is only changed by the radio listeners
        // registered below, and is restored from the saved state after a recreation, so on the
        // first run the current branch applies.
        if (inputMode==0) {
            resistanceRadio.setChecked(false);
            currentRadio.setChecked(true);
            currentLabel.setText(currentName);
            ArrayAdapter<String> currentUnitAdapter2=new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, currentUnits);
            currentUnitAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            currentUnitSpinner.setAdapter(currentUnitAdapter2);
            currentUnitSpinner.setPrompt(currentName);
            currentUnitSpinner.setSelection(1);
        } else if (inputMode==1) {
            currentRadio.setChecked(false);
            resistanceRadio.setChecked(true);
            currentLabel.setText(resistanceName);
            ArrayAdapter<String> resistanceUnitAdapter=new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, resistanceUnits);
            resistanceUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            currentUnitSpinner.setAdapter(resistanceUnitAdapter);
            currentUnitSpinner.setPrompt(resistanceName);
            currentUnitSpinner.setSelection(2);
        }
        // Switching the mode empties the second field, which fires its watcher and clears the
        // result, then swaps the unit list. A new adapter resets the spinner, so the default
        // position is set again after it.
        currentRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMode=0;
                resistanceRadio.setChecked(false);
                currentLabel.setText(currentName);
                currentInput.requestFocus();
                currentInput.setText("");
                ArrayAdapter<String> currentUnitAdapter3=new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,currentUnits);
                currentUnitAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                currentUnitSpinner.setAdapter(currentUnitAdapter3);
                currentUnitSpinner.setPrompt(currentName);
                currentUnitSpinner.setSelection(1);

            }
        });
        // Mirrors the current listener for mode 1; position 2 in the resistance list is ohm, the
        // factor-1 entry.
        resistanceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMode=1;
                currentRadio.setChecked(false);
                currentLabel.setText(resistanceName);
                currentInput.requestFocus();
                currentInput.setText("");
                ArrayAdapter<String> resistanceUnitAdapter2=new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,resistanceUnits);
                resistanceUnitAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                currentUnitSpinner.setAdapter(resistanceUnitAdapter2);
                currentUnitSpinner.setPrompt(resistanceName);
                currentUnitSpinner.setSelection(2);

            }
        });
        voltageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone dot is replaced by 0. and the caret is moved to the end. The setText call
                // fires this watcher again with 0., which then computes if the other field has
                // text.
                if (voltageInput.length() > 0 && voltageInput.getText().toString().contentEquals(".")) {
                    voltageInput.setText("0.");
                    voltageInput.setSelection(voltageInput.getText().length());
                } else if (voltageInput.length() > 0 && currentInput.length() > 0) {
                    calculate();
                } else {
                    powerResult.setText("");
                }
                // Inputs longer than 15 characters drop to text size 16 so long numbers fit;
                // shorter ones return to 18.
                if (voltageInput.length() > 15) {
                    voltageInput.setTextSize(16);
                } else {
                    voltageInput.setTextSize(18);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same handling as the voltage watcher, applied to the second input.
        currentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (currentInput.length()>0 && currentInput.getText().toString().contentEquals(".")) {
                    currentInput.setText("0.");
                    currentInput.setSelection(currentInput.getText().length());
                } else if (voltageInput.length()>0 && currentInput.length()>0) {
                    calculate();
                } else {
                    powerResult.setText("");
                }
                if (currentInput.length()>15) {
                    currentInput.setTextSize(16);
                } else {
                    currentInput.setTextSize(18);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A unit change recomputes with the new factor. Like every spinner listener, it also runs
        // for the selections made during setup.
        voltageUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (voltageInput.length()>0 && currentInput.length()>0) {
                    calculate();
                } else {
                    powerResult.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        currentUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (voltageInput.length()>0 && currentInput.length()>0) {
                    calculate();
                } else {
                    powerResult.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        powerUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (voltageInput.length()>0 && currentInput.length()>0) {
                    calculate();
                } else {
                    powerResult.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is offered only while a result is showing, so this check must
                // come before powerResult is emptied below.
                if (powerResult.getText().toString().trim().length()>0) {
                    showAd();
                }

                currentUnitIndex=0;
                powerUnitIndex=0;
                resistanceUnitIndex=0;
                voltageUnitIndex=0;
                current=0;
                power=0;
                resistance=0;
                voltage=0;
                powerResult.setText("");
                // Emptying the inputs fires their watchers, which also clear the result.
                currentInput.setText("");
                voltageInput.setText("");
                powerUnitSpinner.setSelection(1);
                voltageUnitSpinner.setSelection(1);
                // The second spinner's default depends on the mode: amps at position 1, or ohm at
                // position 2.
                if (inputMode==0) {
                    currentUnitSpinner.setSelection(1);
                } else if (inputMode==1) {
                    currentUnitSpinner.setSelection(2);
                }
                voltageInput.requestFocus();

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareResult();

            }
        });
    }

    // Converts the inputs to base units, computes the power and converts it to the selected power unit
    private void calculate() {
        // Text that Double.parseDouble cannot read throws NumberFormatException from here.
        voltage = Double.parseDouble(voltageInput.getText().toString());
        voltageUnitIndex = voltageUnitSpinner.getSelectedItemPosition();
        if (voltageUnitIndex ==0) {
            voltage = voltage *0.001;
        } else if (voltageUnitIndex ==1) {
            voltage = voltage *1;
        } else if (voltageUnitIndex ==2) {
            voltage = voltage *1000;
        }
        // Current mode: 5 V with 200 milliamps (position 0) gives a current of 0.2 and a power of
        // 5 × 0.2 = 1 watt before unit scaling.
        if (inputMode==0) {
            current = Double.parseDouble(currentInput.getText().toString());
            currentUnitIndex = currentUnitSpinner.getSelectedItemPosition();
            if (currentUnitIndex ==0) {
                current = current *0.001;
            } else if (currentUnitIndex ==1) {
                current = current *1;
            } else if (currentUnitIndex ==2) {
                current = current *1000;
            }
            powerUnitIndex = powerUnitSpinner.getSelectedItemPosition();
            power = voltage * current;
        } else if (inputMode==1) {
            resistance = Double.parseDouble(currentInput.getText().toString());
            resistanceUnitIndex = currentUnitSpinner.getSelectedItemPosition();
            if (resistanceUnitIndex ==0) {
                resistance = resistance *0.000001;
            } else if (resistanceUnitIndex ==1) {
                resistance = resistance *0.001;
            } else if (resistanceUnitIndex ==2) {
                resistance = resistance *1;
            } else if (resistanceUnitIndex ==3) {
                resistance = resistance *1000;
            } else if (resistanceUnitIndex ==4) {
                resistance = resistance *1000000;
            }
            powerUnitIndex = powerUnitSpinner.getSelectedItemPosition();
            power = (voltage * voltage) / resistance;
        }
        // Power is in watts here and is divided by the chosen unit's size, so 0.072 W shown in
        // milliwatts (position 0) becomes about 72. The result keeps Java's full double text,
        // including exponent form for very large or very small values.
        if (powerUnitIndex ==0) {
            power = power /0.001;
        } else if (powerUnitIndex ==1) {
            power = power /1;
        } else if (powerUnitIndex ==2) {
            power = power /1000;
        } else if (powerUnitIndex ==3) {
            power = power /1000000;
        }
        powerResult.setText(String.valueOf(power));
        // The result field uses the same 15-character threshold as the inputs to shrink its text.
        if (powerResult.length()>15) {
            powerResult.setTextSize(16);
        } else {
            powerResult.setTextSize(18);
        }
    }

    private void shareResult() {
        // Sharing needs both inputs to be non-blank; otherwise the button does nothing.
        if (voltageInput.getText().toString().trim().length() != 0 && currentInput.getText().toString().trim().length() != 0) {

            // The second line takes its name from currentLabel and its unit from the second
            // spinner, so it reads as current or resistance to match the mode. The values are the
            // typed text, not the scaled fields.
            shareMessage = getResources().getString(R.string.voltage_name)+" : "+voltageInput.getText().toString()+" "+voltageUnitSpinner.getSelectedItem().toString()+"\n"
                    +currentLabel.getText().toString()+" : "+currentInput.getText().toString()+" "+currentUnitSpinner.getSelectedItem().toString()+"\n\n"
                    +getResources().getString(R.string.power_name)+" : "+powerResult.getText().toString()+" "+powerUnitSpinner.getSelectedItem().toString()+"\n\nhttps://play.google.com/store/apps/details?id=com.galrelia.android.ohmslawcalculator";

            monthNames = getResources().getStringArray(R.array.month_array);

            // Calendar.getInstance uses the device's default time zone and locale, so the subject
            // shows local time.
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            String dateDisplay = formatDate(year,month,day,hour,minute);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+dateDisplay);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The plain text type lets the chooser offer apps that accept shared text; the chooser
            // title comes from a string resource.
            shareIntent.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));

        }
    }
    /**
     * Builds text in the form month name, day, comma, year, then hour:minute. Day 5 becomes 05 and
     * minute 3 becomes 03, while hour 9 stays 9. a_month is Calendar's zero-based month, used
     * directly as the index into monthNames.
     */
    private String formatDate(int a_year, int a_month, int a_day, int a_hour, int a_minute){
        String d;
        d=monthNames[a_month]+" "+padLeft(""+a_day,"0",2)+", "+a_year+" "+a_hour+":"+padLeft(""+a_minute,"0",2);
        return d;
    }
    // Prepends the padding string until the text reaches the given length
    private static String padLeft(String s, String n, int length) {
        // Example: padLeft("7", "0", 2) adds one 0 to give 07, while text of two or more
        // characters is returned unchanged. A multi-character pad is still added once per missing
        // character.
        for (int i=s.length(); i<length; i++) {
            s=n+s;
        }
        return new String(s);
    }
    /**
     * Called only from the clear button, after the check that a result is showing; the second call
     * runs only when the first returns true.
     */
    private void showAd() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // adView is assigned only in onActivityCreated, so these null checks keep the lifecycle
        // calls from reaching it before that assignment.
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
