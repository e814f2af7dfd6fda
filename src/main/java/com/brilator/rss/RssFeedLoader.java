package com.brilator.rss;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilator.ui.episods.StreamingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Loads an RSS feed off the main thread and parses it with the given handler. The constructor used
 * picks the mode: the list mode fills a ListView whose rows open their episode, and the listener
 * mode hands the parsed elements on. A feed that can't be loaded leaves the screen as it is.
 */
public class RssFeedLoader extends AsyncTask<URL, Integer, List<RssElement>> {
	public interface OnFeedLoadedListener {
		void onFeedLoaded(List<RssElement> elements);
	}

	private Context context;
	private RssHandler handler;
	private ListView listView;
	private boolean withSeriesName;
	private OnFeedLoadedListener listener;

	public RssFeedLoader(Context context, RssHandler handler,
			ListView listView, boolean withSeriesName) {
		this.context = context;
		this.handler = handler;
		this.listView = listView;
		this.withSeriesName = withSeriesName;
	}

	public RssFeedLoader(RssHandler handler, OnFeedLoadedListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected List<RssElement> doInBackground(URL... params) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			try (InputStream stream = params[0].openStream()) {
				reader.parse(new InputSource(stream));
			}
			return handler.getElementsList();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<RssElement> result) {
		if (result == null)
			return;
		if (listener != null) {
			listener.onFeedLoaded(result);
			return;
		}
		listView.setAdapter(new RssAdapter(context, result, withSeriesName));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, StreamingActivity.class);
				intent.putExtra("element_sent", true);
				intent.putExtra("element",
						(RssElement) parent.getItemAtPosition(position));
				context.startActivity(intent);
			}
		});
	}
}
