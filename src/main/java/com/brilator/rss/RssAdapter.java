/*
 * Binds RssElement entries to rows of the element layout, each with a network image and a title,
 * and reuses rows through a ViewHolder kept as the row's tag. withSeriesName chooses between the
 * full title and the part after its last colon. GIF image links are replaced by the element's
 * original image link before the image loads.
 */
package com.brilator.rss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.captechconsulting.captechbuzz.model.images.ImageCacheManager;
import com.talvarix.app.TalvaRix;

import java.util.List;

import tv.brilator.R;

public class RssAdapter extends BaseAdapter {
	Context context;
	List<RssElement> list;
	/**
	 * When true, the full title is shown; when false, the series prefix is trimmed in getView.
	 */
	boolean withSeriesName;

	public RssAdapter(Context context, List<RssElement> list,boolean withSeriesName) {
		super();
		this.context = context;
		this.list = list;
		this.withSeriesName = withSeriesName;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The position serves as the id, so ids follow list order.
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder viewHolder = null;
		
		// A recycled row brings its holder in its tag; only a new row is inflated.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.element, null);
	
			viewHolder = new ViewHolder();
			viewHolder.elemImage = (NetworkImageView) row.findViewById(R.id.element_image);
			viewHolder.elemTextView = (TextView) row
					.findViewById(R.id.element_name);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}
		
		RssElement data = list.get(position);
		if (data != null) {
			viewHolder.elemTextView.setTypeface(TalvaRix.TYPEFACE);
			if (!withSeriesName){
				// The handler turns "»" into " : ", so "Series : Part 2" shows as " Part 2",
				// keeping the leading space. Without a colon the whole title shows.
				int i = data.getTitle().lastIndexOf(":");
				if (i != -1)
					viewHolder.elemTextView.setText(list.get(position).getTitle().substring(i + 1));
				else
					viewHolder.elemTextView.setText(list.get(position).getTitle());
			}else {
				viewHolder.elemTextView.setText(list.get(position).getTitle());	
			}
			String bitmapString;
			bitmapString = list.get(position).getImageLink() ;
			// Reset on every bind, so a recycled view never keeps another row's placeholders.
			viewHolder.elemImage.setDefaultImageResId(R.drawable.logo);
			viewHolder.elemImage.setErrorImageResId(R.drawable.deleteicon);
			// GIF links are swapped for the original image link. Without a link, either way, the
			// view falls back to the default logo.
			if (bitmapString != null && isGifImage(bitmapString)){
				bitmapString = list.get(position).getOriginalImageLink();
			}
			viewHolder.elemImage.setImageUrl(bitmapString, ImageCacheManager.getInstance().getImageLoader());
		}
		return row;
	}

	private static class ViewHolder {
		NetworkImageView elemImage;
		TextView elemTextView;
	}
	
	/**
	 * The extension is the text after the last dot, compared case-sensitively. "a/b.gif" gives
	 * "gif" and true, while "b.GIF" and "b.gif?x=1" give false. With no dot, lastIndexOf returns
	 * -1, so the whole URL is compared.
	 */
	private boolean isGifImage(String url){
		String extension = url.substring(url.lastIndexOf(".")+1);
		if (extension.equals("gif"))
			return true;
		else
			return false;
	}
}
