package com.brilator.schema;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brilator.ui.tabs.MainTabs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import tv.brilator.R;

/**
 * A class used to download all needed data to be used off-line.
 * it downloads data from its server by the given links.
 */
public class SchemaOffLineDownloader extends AsyncTask<URL, Integer, Boolean> {
	/**
	 * These names are shared with the readers that open the files through openFileInput.
	 */
	static final String SCHEMA_FILE_NAME = "schema.xml";
	static final String POSTS_FILE_NAME = "posts.xml";
	static final String TOPS_FILE_NAME = "tops.xml";
	private Context context;

	/**
	 * 
	 * @param context
	 *            :the caller context
	 */
	public SchemaOffLineDownloader(Context context) {
		this.context = context;

	}

	@Override
	protected Boolean doInBackground(URL... params) {
		// Two URLs are required, in this order: main schema, then posts.
		URL urlMainSchema = params[0];
		URL urlPosts = params[1];
		// A failed schema download skips the posts download. A download that fails, even partway,
		// gives false; otherwise the result comes from the file check.
		try {
			downloadFile(urlMainSchema, SCHEMA_FILE_NAME);
			downloadFile(urlPosts, POSTS_FILE_NAME);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return checkValidOffLineSchema();

	}

	// saves the content of the given url in the app's files directory
	private void downloadFile(URL url, String fileName) throws IOException {
		File filehandle = new File(context.getFilesDir(), fileName);
		// Opening with append false truncates the file first, so a failed download leaves no older
		// copy to pass the check.
		OutputStream output = new FileOutputStream(filehandle, false);
		InputStream input = null;

		try {
			input = url.openStream();

			// Copies in 1 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			while (true) {
				int bytesRead = input.read(buffer);
				if (bytesRead == -1)
					break;
				output.write(buffer, 0, bytesRead);
			}
			output.flush();
		} finally {
			output.close();
			if (input != null)
				input.close();
		}

	}

	@Override
	protected void onPostExecute(Boolean okFlag) {
		// MainTabs starts either way; a failure only adds a warning toast.
		if (!okFlag) {
			Toast.makeText(context, R.string.data_retrieve_problem, Toast.LENGTH_LONG)
					.show();
		}
		Intent mainTabsActivity = new Intent(context, MainTabs.class);

		// Start next Activity
		context.startActivity(mainTabsActivity);
		super.onPostExecute(okFlag);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * checks if schema is valid
	 * 
	 * @return: true if it is valid,false otherwise
	 */
	private boolean checkValidOffLineSchema() {

		File filehandle = new File(context.getFilesDir(), SCHEMA_FILE_NAME);
		Log.i("mediaapp", "file=" + context.getFilesDir());
		long schemaFileLen = filehandle.length();
		// A missing file reports length 0, so both conditions reject it.
		return (filehandle.exists() && schemaFileLen > 0);
	}
}
