/*
 * Parses an RSS feed in the background and shows the result either as a whole list or as a single
 * featured post. The ListView constructor fills the list through a PostsRssAdapter. The three-view
 * constructor sets onlyFirst, so the handler keeps at most the first item; that item fills a
 * title, a description and an image, and tapping the title opens the post's link. doInBackground
 * runs a namespace-aware SAX parse with RssHandler, and onPostExecute applies the result on the UI
 * thread. Any parse or I/O error is logged and yields null, which leaves the views untouched.
 */
package com.brilator.rss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.captechconsulting.captechbuzz.model.images.ImageCacheManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PostsRssDownloader extends AsyncTask<URL, Integer, List<RssElement>> {
    /**
     * Index of the URL within execute's varargs; execute must be given at least one URL, or
     * reading it throws ArrayIndexOutOfBoundsException.
     */
    private static final int FIRST = 0;
    /**
     * Kept as a field so the finally block can close the stream whichever step throws.
     */
    FileInputStream is;
    Context context;
    ListView lv;
    /**
     * Selects the mode. When false, lv is filled; when true, title, description and image are
     * filled. Each constructor sets only the fields its own mode reads.
     */
    boolean onlyFirst = false;
    TextView title;
    TextView description;
    NetworkImageView image ;
    
    

    public PostsRssDownloader(Context context, ListView listView) {
        super();
        this.context = context;
        this.lv = listView;
    }
    
    public PostsRssDownloader(Context context, TextView title, TextView description,NetworkImageView image ) {
        super();
        this.context = context;
        this.title = title;
        this.description = description;
        this.image = image;
        this.onlyFirst = true;
    }

    @Override
    protected List<RssElement> doInBackground(URL... params) {
        List<RssElement> result = null;

        URL url = params[FIRST];

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill localName, which RssHandler matches tags
            // against.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            // A null originalImage means no element gets an original image link. With onlyFirst
            // set and a feed without items, the list comes back empty.
            RssHandler rh = new RssHandler(null , onlyFirst);
            xr.setContentHandler(rh);
            // the feed is read from the locally stored copy
            is = context.openFileInput("posts.xml");
            InputSource inputSource = new InputSource(is);
            xr.parse(inputSource);
           
            // Reached only when the parse completes; on any exception, result stays null.
            result = rh.getElementsList();

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return result;
    }

    @Override
    protected void onPostExecute(List<RssElement> result) {
        // A null result from a failed parse skips both modes.
        if (result != null) {
        	if (!onlyFirst){
	            // Each completed task installs a new adapter, replacing any previous one.
	            PostsRssAdapter adapter = new PostsRssAdapter(context, result);
	            lv.setAdapter(adapter);
	            adapter.notifyDataSetChanged();
        	}else if (!result.isEmpty()) {
        	
	              // The handler returns at most one element in this mode, so index 0 is the only
	              // entry; a feed without items leaves the views as they were.
	              final RssElement firstPost  = result.get(0);
	                title.setText(firstPost.getTitle());
	                description.setText(firstPost.getDescription());
	                image.setImageUrl(firstPost.getImageLink(), ImageCacheManager.getInstance().getImageLoader());
	                title.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW);
							
							// The listener captures firstPost, so a tap opens this post's link.
							// Because the intent carries no new-task flag, context must be an
							// Activity.
							browserIntent.setData(Uri.parse(firstPost.getLink()));
							context.startActivity(browserIntent);
							
						}
					});
        	}
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
