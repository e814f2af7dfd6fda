/*
 * Shows the category grid and opens SubActivity for a tapped category. The fragment is retained
 * across configuration changes. onActivityCreated finds the grid in the activity's layout,
 * attaches the click handler, then calls update. update fills the grid through a SchemaParser when
 * the device is online and shows a toast otherwise.
 */
package com.brilator.ui.tabs;

import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brilator.schema.SchemaElement;
import com.brilator.schema.SchemaParser;
import com.brilator.util.UpdateableFragment;
import com.brilator.util.Util;

import java.net.MalformedURLException;
import java.net.URL;

import tv.brilator.R;

public class CategoriesFragment extends Fragment implements UpdateableFragment {
	GridView gridView;
	boolean isGrid = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The grid lives in the host activity's view tree, so it is looked up here and not in
		// onCreateView; update depends on this field being set first.
		gridView = (GridView) getActivity().findViewById(R.id.grid_categories);
		gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SchemaElement selectedItem = (SchemaElement) gridView
						.getItemAtPosition(position);

				Intent intent = new Intent(CategoriesFragment.this.
						getActivity(), SubActivity.class);
				// For a category with id 7, link is .../schema/category/7 and rssLink is
				// .../schema/category/7/rss; type 1 matches the value update passes to
				// SchemaParser for this tab.
				intent.putExtra("link", "http://www.lectures.example/schema/category/"
						+ selectedItem.getId());
				intent.putExtra("rssLink",
						"http://www.lectures.example/schema/category/"
								+ selectedItem.getId() + "/rss");
				intent.putExtra("type", 1);
				intent.putExtra("title", getResources().getString(
						R.string.category_header)
						+ " " + selectedItem.getName());
				startActivity(intent);

			}
		});
		update();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_categories, container,
				false);

		fixBackgroundRepeat(view);

		return view;
	}

	public void setGrid(boolean isGrid) {
		this.isGrid = isGrid;
	}

	public void fixBackgroundRepeat(View view) {
		Drawable bg = view.getBackground();
		if (bg != null) {
			if (bg instanceof BitmapDrawable) {
				BitmapDrawable bmp = (BitmapDrawable) bg;
				// mutate gives this drawable its own state, so changing the tile mode does not
				// change other drawables loaded from the same resource.
				bmp.mutate(); // make sure that we aren't sharing state anymore
				bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}
	}

	@Override
		public void update() {
			// The parser gets the grid to fill, the value 1 and true. It is built even when
			// offline but only executed after Util.isOnline passes.
			SchemaParser downloader = new SchemaParser(getActivity(),
					gridView, 1, true);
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
