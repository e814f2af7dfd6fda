/*
 * Lists posts from a feed and opens a tapped post's link in a browser. onCreate hands the list
 * view to a PostsRssDownloader, which parses the feed off the UI thread and then installs a
 * PostsRssAdapter. onItemClick reads the tapped RssElement back from that adapter.
 */
package com.brilator.posts;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilator.rss.PostsRssDownloader;
import com.brilator.rss.RssElement;

import java.net.MalformedURLException;
import java.net.URL;

import tv.brilator.R;

public class PostsActivity extends ListActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listView = getListView();
		listView.setBackgroundResource(R.drawable.background);
		PostsRssDownloader downloader = new PostsRssDownloader(this, listView);
		try {
			URL postsURL = new URL("http://media.example/post/rss");
			downloader.execute(postsURL);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		
		// The adapter installed by the downloader holds RssElement items, so the cast holds, and
		// the element's link becomes the intent's data URI.
		browserIntent.setData(Uri.parse(((RssElement)listView.getAdapter().getItem(position)).getLink()));
		startActivity(browserIntent);
		
	}
}
