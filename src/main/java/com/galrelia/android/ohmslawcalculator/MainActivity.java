package com.galrelia.android.ohmslawcalculator;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.galrelia.android.ohmslawcalculator.pages.TabPagerAdapter;

/**
 * The launcher activity: one ViewPager whose pages are the four calculators. The fragments find
 * their views through this activity, so the pages live in its own view tree.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
	}
}
