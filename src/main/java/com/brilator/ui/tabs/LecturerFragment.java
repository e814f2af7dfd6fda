/*
 * Shows the lecturer grid with an optional letter index and opens SubActivity for a tapped
 * lecturer. onActivityCreated finds the grid and the alphabet strip in the activity layout,
 * attaches the item and letter handlers, and calls update. update loads the schema into the grid
 * through a SchemaParser when online. setWithIndex has to be called before onActivityCreated,
 * since the index is shown or hidden only there.
 */
package com.brilator.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilator.schema.SchemaElement;
import com.brilator.schema.SchemaParser;
import com.brilator.util.UpdateableFragment;
import com.brilator.util.Util;
import com.talvarix.app.TalvaRix;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tv.brilator.R;

public class LecturerFragment extends Fragment implements UpdateableFragment {
	GridView gridView;
	boolean withIndex =true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) getActivity().findViewById(R.id.grid_lecturer);
		gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SchemaElement selectedItem = (SchemaElement) gridView
						.getItemAtPosition(position);

				Intent intent = new Intent(LecturerFragment.this.getActivity(),
						SubActivity.class);
				// For a lecturer with id 12, link is .../schema/lecturer/12 and rssLink is
				// .../schema/lecturer/12/rss; type 2 matches the value update passes to
				// SchemaParser.
				intent.putExtra("link", "http://www.lectures.example/schema/lecturer/"
						+ selectedItem.getId());
				intent.putExtra("rssLink", "http://www.lectures.example/schema/lecturer/"
						+ selectedItem.getId() + "/rss");
				intent.putExtra("type", 2);
				intent.putExtra("title", getResources().getString(
						R.string.lecturer_header)
						+ " " + selectedItem.getName());
				startActivity(intent);

			}
		});
		 LinearLayout alphabet=(LinearLayout)getActivity().findViewById(R.id.lecturer_alphabet);
		
		// With the index off, the strip is hidden and its letters get no handlers.
		if(! this.isWithIndex()){
			alphabet.setVisibility(View.GONE);
		}
		else{
		for(int i=0;i<alphabet.getChildCount();i++){
			TextView letter=(TextView)alphabet.getChildAt(i);
			// Set the TypeFace.
			letter.setTypeface(TalvaRix.TYPEFACE);
			letter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps before the grid has an adapter do nothing.
					if(gridView.getAdapter()==null)
						return;
					String firstLetter=(String)v.getTag();
					int index=0;
						// Names are read from the adapter on every tap, so the index follows
						// whatever the grid currently holds.
						int count=gridView.getAdapter().getCount();
						SchemaElement elem;
						List<String> titles=new ArrayList<String>();
						for(int i=0;i< count ;i++){
							elem=(SchemaElement)gridView.getAdapter().getItem(i);
							titles.add(elem.getName());
						}
					if(!titles.isEmpty()){
						int resId;
					for(String title: titles){
						resId=getResources().getIdentifier(firstLetter, "string", getActivity().getPackageName());
						// Only the first character of the string resource named by the tag is
						// compared; if that text were "Ab", a title matches when it starts with
						// "A". No match leaves index 0, the first item.
						if(title.startsWith(getResources().getString(resId).substring(0,1))){
							index=titles.indexOf(title);
							break;
						}
					}
					}
					gridView.setSelection(index);
				}
			});
		}
		}
		update();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lecturer, container,
				false);
		return view;
	}

	public boolean isWithIndex() {
		return withIndex;
	}

	public void setWithIndex(boolean withIndex) {
		this.withIndex = withIndex;
	}

	@Override
	public void update() {
		SchemaParser downloader = new SchemaParser(getActivity(),
				gridView, 2, true);
		if (Util.isOnline(getActivity())) {
			try {
				URL url = new URL("http://www.lectures.example/schema");
				downloader.execute(new URL[] { url });
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else
			Toast.makeText(getActivity(), "no internet connection",
					Toast.LENGTH_SHORT).show();
	}

}
