/*
 * Shows a list of SchemaElement entries as grid cells, each with a name and an image loaded over
 * the network, and builds a click listener that opens a screen chosen by the entry's type. Callers
 * assign the public list field right after construction and before attaching the adapter, since
 * getCount, getItem and getView all read it directly. Row views are recycled through a ViewHolder
 * kept in the view's tag, and the click listener looks entries up by position in that same list.
 */
package com.brilator.schema;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.captechconsulting.captechbuzz.model.images.ImageCacheManager;
import com.brilator.ui.episods.EpisodsActivity;
import com.brilator.ui.episods.StreamingActivity;
import com.brilator.ui.tabs.SubActivity;
import com.talvarix.app.TalvaRix;

import java.util.List;

import tv.brilator.R;

public class SchemaAdapter extends BaseAdapter {
	Context context;
	/**
	 * Assigned directly by callers. A null list makes getCount throw, so it must be set before the
	 * grid asks for items.
	 */
	public List<SchemaElement> list;

	public SchemaAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list order changes. The click
		// listener looks items up by position, not by this id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation, the typeface and the default and error images are set up once per new row
		// view. A recycled view gets its holder back from the tag stored below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.element, null);
			viewHolder = new ViewHolder();
			viewHolder.elemImage = (NetworkImageView) convertView
					.findViewById(R.id.element_image);
			viewHolder.elemTextView = (TextView) convertView
					.findViewById(R.id.element_name);
			viewHolder.elemTextView.setTypeface(TalvaRix.TYPEFACE);
			viewHolder.elemImage.setDefaultImageResId(R.drawable.logo);
			viewHolder.elemImage.setErrorImageResId(R.drawable.deleteicon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SchemaElement data = list.get(position);
		// A null entry skips binding, so a recycled row keeps whatever it showed before.
		if (data != null) {

			viewHolder.elemTextView.setText(data.getName());
			// NetworkImageView

			String bitmapString = data.getImageLink();
			// Without an image link the URL is cleared, so a recycled row drops its old image, and a
			// type-specific background is set instead.
			if (bitmapString != null) {
				viewHolder.elemImage.setImageUrl(bitmapString, ImageCacheManager
						.getInstance().getImageLoader());
			} else {
				viewHolder.elemImage.setImageUrl(null, ImageCacheManager
						.getInstance().getImageLoader());
				replaceNullImage(viewHolder,data);
			}
		}
		return convertView;
	}
	/**
	 * replace the default image by new one the default image depends on the category type
	 * @param viewHolder
	 * @param data
	 */
	private void replaceNullImage(ViewHolder viewHolder, SchemaElement data) {
		// Codes 0, 1 and 2 get their own backgrounds. Any other code, such as 3 or 4, falls back
		// to the logo, as series does.
		switch(data.getType()){
		case 0://series
			viewHolder.elemImage.setBackgroundResource(R.drawable.logo);
			break;
		case 1://category
			viewHolder.elemImage.setBackgroundResource(R.drawable.category_default);
			break;
		case 2://lecturer
			viewHolder.elemImage.setBackgroundResource(R.drawable.lecturer_default);
			break;
		default:viewHolder.elemImage.setBackgroundResource(R.drawable.logo);
		
		}
		
	}

	static class ViewHolder {
		NetworkImageView elemImage;
		TextView elemTextView;
		String destinationUrl;

	}

	/**
	 * The listener reads through this adapter's getItem, so it uses whatever list the adapter
	 * holds at click time.
	 */
	public AdapterView.OnItemClickListener generateOnItemClickListener() {
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SchemaElement selected = (SchemaElement) getItem(position);
				onClickMethod(selected);

			}

			private void onClickMethod(SchemaElement selected) {
				String elemName = "";
				int type = selected.getType();
				// Types 1, 2 and 4 share SubActivity, 0 opens the episode list and 3 opens
				// streaming. Any other type does nothing on click.
				switch (type) {
				case 1:
				case 2:// category or lecturer
				case 4:// year
					Intent intent = new Intent(context, SubActivity.class);
					intent.putExtra("link", selected.getUrlString());
					intent.putExtra("rssLink",
							"http://www.media-site.example/" + SchemaElement.getTypeString(type) + "/" + selected.getId() + "/" + "rss");
					intent.putExtra("type", type);
					// Only lecturers get the lecturer header. Categories and years both use the
					// category header, and the title becomes that header, a space, and the element
					// name.
					elemName = context.getResources().getString(
							type == 2 ? R.string.lecturer_header : R.string.category_header);

					intent.putExtra("title", elemName + " " + selected.getName());
					context.startActivity(intent);

					break;
				case 0:// series
					Intent seriesIntent = new Intent(context,
							EpisodsActivity.class);
					seriesIntent.putExtra("link", selected.getUrlString());
					seriesIntent.putExtra("type", type);
					seriesIntent.putExtra("name", selected.getName());
					seriesIntent.putExtra("series_image",
							selected.getImageLink());
					context.startActivity(seriesIntent);

					break;
				case 3:// streaming

					Intent stmingIntent = new Intent(context,
							StreamingActivity.class);
					// The streaming screen gets the sid and id as separate extras, with
					// element_sent set to false.
					stmingIntent.putExtra("element_sent", false);
					stmingIntent.putExtra("sid", selected.getSid());
					stmingIntent.putExtra("id", selected.getId());
					context.startActivity(stmingIntent);
					break;

				}

			}
		};
		return clickListener;
	}
}
