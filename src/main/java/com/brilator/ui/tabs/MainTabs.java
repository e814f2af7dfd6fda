package com.brilator.ui.tabs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TabHost;

import com.brilator.schema.LastRamadanYearGetter;
import com.talvarix.app.TalvaRix;

import java.net.MalformedURLException;
import java.net.URL;

import tv.brilator.R;

/**
 * The main screen: the home, categories, lecturers, Ramadan and downloads tabs.
 */
public class MainTabs extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		addTab(tabHost, "home", R.string.tab_home, R.id.tab_home);
		addTab(tabHost, "categories", R.string.tab_categories, R.id.tab_categories);
		addTab(tabHost, "lecturers", R.string.tab_lecturers, R.id.tab_lecturers);
		addTab(tabHost, "ramadan", R.string.tab_ramadan, R.id.grid_ramadan);
		addTab(tabHost, "downloads", R.string.tab_downloads, R.id.tab_downloads);
		// Retained fragments come back by themselves after a configuration change.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.tab_home, new DynamicFragment())
					.add(R.id.tab_categories, new CategoriesFragment())
					.add(R.id.tab_lecturers, new LecturerFragment())
					.add(R.id.tab_downloads, new DownloadsFragment()).commit();
		}
		// The years are read from the saved schema; the last year's series fill the grid.
		LastRamadanYearGetter ramadan = new LastRamadanYearGetter(this,
				(GridView) findViewById(R.id.grid_ramadan), false);
		try {
			ramadan.execute(new URL(TalvaRix.MAIN_SCHEMA_LINK));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	private void addTab(TabHost tabHost, String tag, int title, int content) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(title))
				.setContent(content));
	}
}
