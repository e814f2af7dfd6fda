/*
 * Fills a titled page from three intent extras: the title, a grid of series that SchemaParser
 * reads from link, and a list of episodes that RssFeedLoader reads from the feed at rssLink. The
 * two loads are separate AsyncTasks, and each fills its own view when it finishes.
 */
package com.brilator.ui.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilator.rss.RssFeedLoader;
import com.brilator.rss.RssHandler;
import com.brilator.schema.SchemaParser;
import com.talvarix.app.TalvaRix;

import java.net.MalformedURLException;
import java.net.URL;

import tv.brilator.R;

/**
 * A category's, lecturer's or year's page: its series in a grid and its episodes in a list.
 */
public class SubActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_activity);
		TextView title = (TextView) findViewById(R.id.sub_title);
		title.setTypeface(TalvaRix.TYPEFACE);
		title.setText(getIntent().getStringExtra("title"));
		SchemaParser seriesParser = new SchemaParser(this,
				(GridView) findViewById(R.id.sub_grid), 0, false);
		// Passing true hands withSeriesName to RssAdapter, so these rows get the series name that
		// EpisodsActivity's rows leave out.
		RssFeedLoader episodsLoader = new RssFeedLoader(this, new RssHandler(
				null, false), (ListView) findViewById(R.id.sub_list), true);
		// A malformed link stops both loads, because the rss URL is built only after the first
		// execute; a malformed rssLink still leaves the grid loading.
		try {
			seriesParser.execute(new URL(getIntent().getStringExtra("link")));
			episodsLoader.execute(new URL(getIntent().getStringExtra("rssLink")));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
