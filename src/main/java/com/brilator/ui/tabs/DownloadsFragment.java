/*
 * Lists downloaded audio and video files in two ListViews, one for each folder under the public
 * Downloads directory. onActivityCreated looks up the headers and lists in the activity layout and
 * then calls update. update rebuilds each list's FilesAdapter from the folder's current contents
 * and attaches the header click handlers, so it needs those views found first.
 */
package com.brilator.ui.tabs;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilator.util.UpdateableFragment;

import java.io.File;

import tv.brilator.R;

public class DownloadsFragment extends Fragment implements UpdateableFragment {
	/**
	 * Both folders are fixed when the fragment is built, under the public Downloads folder, for
	 * example Download/talvarix/audio.
	 */
	private final File audioPath = Environment.getExternalStoragePublicDirectory
			(Environment.DIRECTORY_DOWNLOADS+"/"+"talvarix/audio");
	private final File videoPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS+"/"+"talvarix/video");
	private ListView audioList;
	private ListView videoList;
	private TextView audioHeader;
	private TextView videoHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		audioHeader = (TextView) getActivity().findViewById(R.id.audio_header);
		videoHeader = (TextView) getActivity().findViewById(R.id.video_header);
		audioList = (ListView) getActivity().findViewById(
				R.id.list_audio_downloads);
		videoList = (ListView) getActivity().findViewById(
				R.id.list_video_downloads);
		update();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_download, container, false);
		return view;

	}

	private void generateFilesList(File path, int type) {
		// listFiles returns null when the folder does not exist, is not a directory or cannot be
		// listed; then no adapter is set and the list keeps whatever it showed before.
		File[] filelist = path.listFiles();
		if (filelist != null) {
			FilesAdapter adapter = new FilesAdapter(getActivity(), filelist,
					type);
			// The type picks the target list and is passed on so FilesAdapter chooses the row icon
			// and MIME type.
			if (type == FilesAdapter.FILE_TYPE_AUDIO)
				audioList.setAdapter(adapter);
			else if (type ==FilesAdapter.FILE_TYPE_VIDEO) {
				videoList.setAdapter(adapter);
			}
		}
	}
	@Override
	public void update() {
		generateFilesList(audioPath, FilesAdapter.FILE_TYPE_AUDIO);
		generateFilesList(videoPath, FilesAdapter.FILE_TYPE_VIDEO);
		// Tapping the audio header flips the video list between GONE and VISIBLE and then hides
		// the audio list; a list that is INVISIBLE matches neither branch and is left as it is.
		audioHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("brilator", "show video");
				if(videoList.getVisibility()==View.GONE)
					videoList.setVisibility(View.VISIBLE);
				else if(videoList.getVisibility()==View.VISIBLE)
					videoList.setVisibility(View.GONE);
				audioList.setVisibility(View.GONE);

			}
		});
		// The video header's handler is the same with the roles swapped: it toggles the audio list
		// and hides the video list.
		videoHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("brilator", "show audio");
				if(audioList.getVisibility()==View.GONE)
					audioList.setVisibility(View.VISIBLE);
				else if(audioList.getVisibility()==View.VISIBLE)
					audioList.setVisibility(View.GONE);
				videoList.setVisibility(View.GONE);

			}
		});
		
	}

}
