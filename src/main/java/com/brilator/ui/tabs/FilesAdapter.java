/*
 * Turns a folder's files into list rows that show each file's name and duration, open it with the
 * system viewer, and offer deletion after a confirmation dialog. The constructor copies the files
 * into a list so rows can be removed. getView wraps each file in a DownloadedFile and shows a
 * progress spinner while the file is still downloading, or a delete button once it is done.
 */
package com.brilator.ui.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilator.util.DownloadedFile;
import com.talvarix.app.TalvaRix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import tv.brilator.R;

public class FilesAdapter extends BaseAdapter {
	ArrayList<File> files;
	Context context;
	static final int FILE_TYPE_AUDIO = 0;
	static final int FILE_TYPE_VIDEO = 1;
	int type;

	/**
	 * files must be non-null; its order is the row order.
	 */
	public FilesAdapter(Context context, File[] files, int type) {
		this.context = context;
		this.files = new ArrayList<File>();
		for (File f : files) {
			this.files.add(f);
		}
		this.type = type;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int pos) {
		return files.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after a delete.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup viewGroup) {
		final DownloadedFile downloadedFile = DownloadedFile.fromFile(
				files.get(position), context);
		View view = v;
		// A recycled row is reused as is; every branch below resets its text, icon, visibility and
		// clickability, so no state carries over from the file it showed before.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.downloaded_file_layout, null);
		}

		TextView tv = (TextView) view.findViewById(R.id.downloaded_file);
		tv.setTypeface(TalvaRix.TYPEFACE);
		tv.setText(downloadedFile.toString()
				+ downloadedFile.formatDuration());

		String mimeType;
		// Any type other than FILE_TYPE_AUDIO gets the video icon and MIME type.
		if (type == FILE_TYPE_AUDIO) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.volumicon, 0);
			mimeType = "audio/mp3";
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.videoicon, 0);
			mimeType = "video/avi";
		}
		final String fileName = downloadedFile.toString();
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(downloadedFile.getFile()),
						mimeType);
				context.startActivity(intent );
			}
		});

		ImageView delImage = (ImageView) view.findViewById(R.id.delete_file);
		ProgressBar downloadingSpinner = (ProgressBar) view
				.findViewById(R.id.spinner);
		if (downloadedFile.isDownloading()) {
			delImage.setVisibility(View.GONE);
			downloadingSpinner.setVisibility(View.VISIBLE);
			// setOnClickListener makes a view clickable, so this call has to come after it for a
			// downloading row to ignore taps.
			tv.setClickable(false);
		} else {
			downloadingSpinner.setVisibility(View.GONE);
			delImage.setVisibility(View.VISIBLE);
			tv.setClickable(true);
			delImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(context)
							.setIcon(R.drawable.recycle)
							.setTitle(context.getString(R.string.delete_confirm))
							.setMessage(
									context.getString(R.string.delete_dialog)
											+ " " + fileName + " ?")
							.setPositiveButton(context.getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											try {
												// The canonical path resolves symbolic links before
												// deleting; getCanonicalFile can throw IOException,
												// in which case the row stays in the list.
												downloadedFile.getFile()
														.getCanonicalFile()
														.delete();
												// position is the one captured when this row was
												// bound; after the removal each later file moves up
												// one place and notifyDataSetChanged rebinds the
												// rows.
												files.remove(position);
												FilesAdapter.this
														.notifyDataSetChanged();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									})
							.setNegativeButton(context.getString(R.string.no),
									null).show();
				}
			});
		}

		return view;
	}

}
