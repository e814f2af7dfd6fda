/*
 * Fills the home tab with the first post's title, description and image from the posts RSS feed, a
 * link to the full posts list, and a grid of popular schema items. onActivityCreated looks up
 * these views in the activity layout and applies the shared typeface, then calls update, which
 * starts both downloads. The views must be found before update runs, since the downloaders receive
 * them.
 */
package com.brilator.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.brilator.posts.PostsActivity;
import com.brilator.rss.PostsRssDownloader;
import com.brilator.schema.SchemaParser;
import com.brilator.util.DynamicGrid;
import com.brilator.util.UpdateableFragment;
import com.brilator.util.Util;
import com.talvarix.app.TalvaRix;

import java.net.MalformedURLException;
import java.net.URL;

import tv.brilator.R;

public class DynamicFragment extends Fragment implements UpdateableFragment {
	private TextView firstPostTitle;
	private TextView firstPostDescription;
	private NetworkImageView firstPostImage;
	private TextView seeAllPosts;
	private TextView header;

	private DynamicGrid topsGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		firstPostTitle = (TextView) getActivity().findViewById(
				R.id.first_post_title);
		firstPostDescription = (TextView) getActivity().findViewById(
				R.id.first_post_description);
		firstPostImage = (NetworkImageView) getActivity().findViewById(
				R.id.first_post_image);
		seeAllPosts = (TextView) getActivity().findViewById(R.id.all_posts);
		header = (TextView) getActivity().findViewById(R.id.top_elements_header);
		topsGridView = (DynamicGrid) getActivity().findViewById(
				R.id.grid_top_elements);
		// seeAllPosts gets its typeface in update instead, so it is reapplied on each refresh.
		firstPostTitle.setTypeface(TalvaRix.TYPEFACE);
		firstPostDescription.setTypeface(TalvaRix.TYPEFACE);
		header.setTypeface(TalvaRix.TYPEFACE);
		update();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dynamic_content_fragment,
				container, false);
		return view;
	}

	public void update() {
		seeAllPosts.setTypeface(TalvaRix.TYPEFACE);
		seeAllPosts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPostsActivity();
			}
		});
		// The downloader is handed the three first-post views to fill; unlike the grid below, it
		// is started without checking connectivity.
		PostsRssDownloader downloader = new PostsRssDownloader(getActivity(),
				firstPostTitle, firstPostDescription, firstPostImage);
		try {
			URL postsURL = new URL("http://www.lectures.example/post/rss");
			downloader.execute(postsURL);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// When offline, only the popular grid is skipped, and the toast is shown.
		if (Util.isOnline(getActivity())) {
			try {
				URL schemaURL = new URL("http://www.lectures.example/schema/popular");
				generateGrid(schemaURL, -1);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		} else
			Toast.makeText(getActivity(), "no internet connection",
					Toast.LENGTH_SHORT).show();
	}

	private void generateGrid(URL url, int type) {
		// The parser fills topsGridView from the given URL, with the type passed in (-1 from
		// update), false and 4 as its remaining arguments.
		SchemaParser parser = new SchemaParser(getActivity(), topsGridView,
				type, false, 4);
		parser.execute(url);
	}
	private void showPostsActivity() {
		// Starts PostsActivity with no extras, from the see-all link.
		Intent i = new Intent(getActivity(), PostsActivity.class);
		startActivity(i);
	}
}
