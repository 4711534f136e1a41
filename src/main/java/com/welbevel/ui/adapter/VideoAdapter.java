/*
 * Binds video items into grid cells, reusing recycled rows through a VideoHolder kept in each
 * row's tag. Every call sets the title and hands the high-resolution thumbnail URL to one shared
 * ImageLoader, whose cache folder is chosen by the caller. The loader also receives the play icon
 * and description views and a square thumbSize.
 */
package com.welbevel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevel.R;
import com.welbevel.lazyloading.ImageLoader;
import com.welbevel.response.VideoItemsInfo;

import java.util.ArrayList;

/**
 * This class displays the fetched Video information.
 * 
 * This class used to display in GridView.
 */
public class VideoAdapter extends ArrayAdapter<VideoItemsInfo> {
	Activity context;
	int layoutResourceId;

	ImageLoader imageLoader;
	private int thumbSize;

	public VideoAdapter(Activity context, int layoutResourceId,
			ArrayList<VideoItemsInfo> listVideoItems, String cacheFolderName) {
		super(context, layoutResourceId, listVideoItems);
		// Only a missing dimension resource is caught. In that case thumbSize stays 0, while the
		// other fields are already set.
		try {
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			imageLoader = new ImageLoader(context, cacheFolderName);
			thumbSize = (int) context.getResources().getDimension(
					R.dimen.video_thumb_size);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoHolder holder = null;
		View row = convertView;

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			// The inflated layout is gridview_itemrow, not the layoutResourceId passed in.
			row = inflater.inflate(R.layout.gridview_itemrow, null);

			holder = new VideoHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
			holder.playIcon = (ImageView) row.findViewById(R.id.playImageView);
			holder.videoDescriptionTxtView = (TextView) row
					.findViewById(R.id.videoDescription);
			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookups.
			row.setTag(holder);
		} else {
			holder = (VideoHolder) row.getTag();
		}

		// Bind on every call so recycled rows show the current item.
		VideoItemsInfo videoItem = getItem(position);
		holder.videoDescriptionTxtView.setText(videoItem.getVideoSnippet()
				.getVideoTitle().toString());
		// Each getter in this chain must return non-null, or a NullPointerException ends the call.
		imageLoader.smallThumbImageLoader(videoItem.getVideoSnippet()
				.getVideoThumb().getHighUrl().getUrl(), holder.imgIcon,
				thumbSize, thumbSize, true, holder.playIcon,
				holder.videoDescriptionTxtView, false);

		return row;
	}

	private static class VideoHolder {
		private ImageView imgIcon;
		private ImageView playIcon;
		private TextView videoDescriptionTxtView;
	}
}
