/*
 * Shows one series from the intent extras: the name with the app typeface, the image through the
 * shared Volley image cache, and its episodes in a list that an RssFeedLoader in list mode fills
 * from the intent's link plus FEED_DIR. When the feed loads, each row opens StreamingActivity with
 * its RssElement parcelled in the intent.
 */
package com.brilator.ui.episods;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.brilator.rss.RssFeedLoader;
import com.brilator.rss.RssHandler;
import com.captechconsulting.captechbuzz.model.images.ImageCacheManager;
import com.talvarix.app.TalvaRix;

import java.net.MalformedURLException;
import java.net.URL;

import tv.brilator.R;

/**
 * A series: its name, its image and its episodes.
 */
public class EpisodsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.episods_activity);
		String seriesImage = getIntent().getStringExtra("series_image");
		TextView name = (TextView) findViewById(R.id.episods_name);
		name.setTypeface(TalvaRix.TYPEFACE);
		name.setText(getIntent().getStringExtra("name"));
		NetworkImageView image = (NetworkImageView) findViewById(R.id.episods_image);
		// The logo shows while the series image is still loading.
		image.setDefaultImageResId(R.drawable.logo);
		image.setImageUrl(seriesImage, ImageCacheManager.getInstance()
				.getImageLoader());
		// An episode whose image is a GIF shows the series' image instead.
		RssFeedLoader loader = new RssFeedLoader(this, new RssHandler(
				seriesImage, false), (ListView) findViewById(R.id.episods_list),
				false);
		// A link that doesn't form a valid URL only prints its stack trace, so the name and image
		// show over an empty list.
		try {
			loader.execute(new URL(getIntent().getStringExtra("link")
					+ TalvaRix.FEED_DIR));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
