/*
 * Shows one episode, taken from one of two sources: a parcelled RssElement when element_sent is
 * true, or else the feed of series sid, loaded by an RssFeedLoader in listener mode that calls
 * onFeedLoaded. Both sources end in showEpisod, which fills the three texts and sets up the four
 * link buttons. Watch and listen open their link in a viewing activity, while the two download
 * buttons queue the link with DownloadManager into their own folder.
 */
package com.brilator.ui.episods;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilator.rss.RssElement;
import com.brilator.rss.RssFeedLoader;
import com.brilator.rss.RssHandler;
import com.talvarix.app.TalvaRix;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import tv.brilator.R;

/**
 * An episode, sent in the intent (element_sent true) or found by its id in the feed of its series
 * (sid): its title, lecturers and description, and a button for each of its links.
 */
public class StreamingActivity extends Activity implements
		RssFeedLoader.OnFeedLoadedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.streaming_activity);
		// This is the path that RssFeedLoader's list rows take, so no feed is loaded again.
		if (getIntent().getBooleanExtra("element_sent", false)) {
			showEpisod((RssElement) getIntent().getParcelableExtra("element"));
			return;
		}
		// The listener constructor makes the loader hand its result to onFeedLoaded instead of
		// filling a list; a failed load returns null and never calls it, so the screen keeps its
		// layout's texts.
		RssFeedLoader loader = new RssFeedLoader(new RssHandler(getIntent()
				.getStringExtra("id")), this);
		try {
			loader.execute(new URL(TalvaRix.SERIES_SCHEMA_LINK
					+ getIntent().getStringExtra("sid") + TalvaRix.FEED_DIR));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFeedLoaded(List<RssElement> elements) {
		// Only the first element is shown; an empty list leaves the screen as laid out.
		if (!elements.isEmpty())
			showEpisod(elements.get(0));
	}

	private void showEpisod(RssElement episod) {
		setText(R.id.streaming_title, episod.getTitle());
		// For lecturers ["A", "B"] the text is "A, B".
		setText(R.id.streaming_lecturers, TextUtils.join(", ", episod.getLecturers()));
		setText(R.id.streaming_description, episod.getDescription());
		setLink(R.id.streaming_watch, episod.getWatchLink(), null);
		setLink(R.id.streaming_listen, episod.getListenLink(), null);
		setLink(R.id.streaming_download_audio, episod.getMp3Link(),
				TalvaRix.DOWNLOAD_DIR_AUDIO);
		setLink(R.id.streaming_download_video, episod.getAviLink(),
				TalvaRix.DOWNLOAD_DIR_VIDEO);
	}

	private void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setTypeface(TalvaRix.TYPEFACE);
		view.setText(text);
	}

	/**
	 * The button opens the link, or downloads it into downloadDir when one is given; without a
	 * link it is hidden.
	 */
	private void setLink(int id, final String link, final String downloadDir) {
		View button = findViewById(id);
		// A null link hides the button with GONE, so it also takes no space in the layout.
		button.setVisibility(link == null ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(link);
				if (downloadDir == null) {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
					return;
				}
				DownloadManager.Request request = new DownloadManager.Request(uri);
				// With a downloadDir of "d" and a link ending in /212.mp3, the file is saved as
				// Downloads/d/212.mp3.
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, downloadDir + "/"
								+ uri.getLastPathSegment());
				((DownloadManager) getSystemService(DOWNLOAD_SERVICE))
						.enqueue(request);
			}
		});
	}
}
