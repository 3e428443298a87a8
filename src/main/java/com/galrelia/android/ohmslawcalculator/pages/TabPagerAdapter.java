/*
 * Provides the four calculator pages to a ViewPager, building the fragment for each position from
 * 0 to 3 as the pager asks for it, while getCount tells the pager how many positions exist.
 */
package com.galrelia.android.ohmslawcalculator.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galrelia.android.ohmslawcalculator.CurrentOhmsFragment;
import com.galrelia.android.ohmslawcalculator.PowerOhmsFragment;
import com.galrelia.android.ohmslawcalculator.ResistanceFragment;
import com.galrelia.android.ohmslawcalculator.VoltageCalculatorFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Each call builds a new fragment instance for the requested position.
     */
    @Override
    public Fragment getItem(int index) {
        switch (index){
            case 0:
                //Voltage Fragment
                return new VoltageCalculatorFragment();

            case 1:
                //Ampere Fragment
                return new CurrentOhmsFragment();
            case 2:
                //Resistance Fragment
                return new ResistanceFragment();
            case 3:
                //Power Fragment
                return new PowerOhmsFragment();
        }

        // Any position outside 0 to 3 falls through to null; getCount keeps the pager within
        // range.
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem; change both together.
        return 4;
    }
}
