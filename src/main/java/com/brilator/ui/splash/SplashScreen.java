/*
 * Shows the splash layout and starts an offline schema download for the schema and posts RSS URLs,
 * passing this activity to the downloader.
 */
package com.brilator.ui.splash;

import android.app.Activity;
import android.os.Bundle;

import com.brilator.schema.SchemaOffLineDownloader;

import java.net.MalformedURLException;
import java.net.URL;

import tv.brilator.R;

public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		 SchemaOffLineDownloader downloader;
		try {
			downloader = new SchemaOffLineDownloader(this);
			// Both URLs are constants, so the MalformedURLException branch only prints a stack
			// trace.
			downloader.execute(new URL("http://www.lectures.example/schema"),new URL("http://www.lectures.example/post/rss"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

}
