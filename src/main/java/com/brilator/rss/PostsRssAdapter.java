/*
 * Binds a list of RssElement entries to rows of the post_rss_elem layout, each showing a network
 * image, a title and a description in the app typeface. Rows are recycled through a ViewHolder
 * stored as the row's tag, so the findViewById lookups run only when a row is first inflated.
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

public class PostsRssAdapter extends BaseAdapter {
	Context context;
	List<RssElement> list;

	public PostsRssAdapter(Context context, List<RssElement> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; count, items and ids all follow its order.
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The position doubles as the id, so an id names a row slot, not a particular post.
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder viewHolder = null;
		
		// A recycled row already carries its holder in its tag; only a fresh row is inflated and
		// has its child views looked up.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.post_rss_elem, null);
	
			viewHolder = new ViewHolder();
			viewHolder.elemImage = (NetworkImageView) row.findViewById(R.id.post_image);
			viewHolder.elemTitle = (TextView) row.findViewById(R.id.post_title);
			viewHolder.elemDescription = (TextView) row.findViewById(R.id.post_description);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}
		
		RssElement data = list.get(position);
		if (data != null) {
			viewHolder.elemTitle.setTypeface(TalvaRix.TYPEFACE);
			viewHolder.elemTitle.setText(list.get(position).getTitle());
			viewHolder.elemDescription.setTypeface(TalvaRix.TYPEFACE);
			viewHolder.elemDescription.setText(list.get(position).getDescription());
			String bitmapString = list.get(position).getImageLink();
			// Set on every bind: the logo shows while loading or when the link is null, and the
			// delete icon replaces an image that fails to load.
			viewHolder.elemImage.setDefaultImageResId(R.drawable.logo);
			viewHolder.elemImage.setErrorImageResId(R.drawable.deleteicon);
			viewHolder.elemImage.setImageUrl(bitmapString, ImageCacheManager.getInstance().getImageLoader());
		}
		return row;
	}

	private static class ViewHolder {
		NetworkImageView elemImage;
		TextView elemTitle;
		TextView elemDescription;
	}
}
