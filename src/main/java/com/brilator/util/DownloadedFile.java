package com.brilator.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * A file in the downloads folders, finished or still being downloaded by DownloadManager.
 */
public class DownloadedFile {
	private File file;
	private Context context;

	public static DownloadedFile fromFile(File file, Context context) {
		DownloadedFile downloadedFile = new DownloadedFile();
		downloadedFile.file = file;
		downloadedFile.context = context;
		return downloadedFile;
	}

	public File getFile() {
		return file;
	}

	/**
	 * @return the file's name, as the row shows it
	 */
	@Override
	public String toString() {
		return file.getName();
	}

	/**
	 * @return the media's duration as " (m:ss)", or " (h:mm:ss)" with hours, and nothing when it
	 *         can't be read
	 */
	public String formatDuration() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getAbsolutePath());
			String millis = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (millis == null)
				return "";
			long seconds = Long.parseLong(millis) / 1000;
			return seconds >= 3600 ? String.format(" (%d:%02d:%02d)",
					seconds / 3600, seconds / 60 % 60, seconds % 60) : String
					.format(" (%d:%02d)", seconds / 60, seconds % 60);
		} catch (RuntimeException e) {
			return "";
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return true while DownloadManager has a pending, running or paused download into this file
	 */
	public boolean isDownloading() {
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(new DownloadManager.Query()
				.setFilterByStatus(DownloadManager.STATUS_PENDING
						| DownloadManager.STATUS_RUNNING
						| DownloadManager.STATUS_PAUSED));
		try {
			while (cursor.moveToNext()) {
				String localUri = cursor.getString(cursor
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null
						&& file.getAbsolutePath().equals(Uri.parse(localUri).getPath()))
					return true;
			}
		} finally {
			cursor.close();
		}
		return false;
	}
}
