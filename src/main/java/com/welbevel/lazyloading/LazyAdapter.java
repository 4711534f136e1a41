/*
 * Feeds one framed thumbnail per URL into an adapter view, passing each image to an ImageLoader
 * that serves it from its memory cache or loads it on a background thread. Each constructor fills
 * data with URLs, either copied from a given list or built from picture ids, and fills
 * imageNameArr with matching descriptions in the same order. getView then takes the URL at a row's
 * position.
 */
package com.welbevel.lazyloading;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbevel.R;
import com.welbevel.response.EventPicturesListInfo;
import com.welbevel.response.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapter  extends BaseAdapter {

	/**
	 * Static, so each constructor replaces the one inflater that every instance of this adapter
	 * uses.
	 */
	private static LayoutInflater inflater=null;
	private String cacheFolderName;
	public ImageLoader imageLoader;
	private Activity activity;
	private ArrayList<String> data;
	private ArrayList<String> imageNameArr = null;	
	private DisplayMetrics metrics;
	int displayWidth, displayHeight;

	/**
	 * Both lists are copied, so later changes to the caller's lists do not reach the adapter;
	 * imageNameArr may be null, but imageURLArr must not be.
	 */
	public LazyAdapter(ArrayList<String> imageURLArr, String drawable, ArrayList<String> imageNameArr, Activity a, String cacheFolderName){
		activity = a;
		data = new ArrayList<String>();
		for (String imageURL : imageURLArr) {
			data.add(imageURL);
		}

		this.cacheFolderName = cacheFolderName;
		if(imageNameArr != null){
			this.imageNameArr = new ArrayList<String>();
			for (String string : imageNameArr) {
				this.imageNameArr.add(string);
			}
		}
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each adapter gets its own ImageLoader, with its own memory cache and pool of five
		// threads.
		imageLoader=new ImageLoader(a, cacheFolderName);
		metrics = activity.getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}

	/**
	 * A null list leaves data empty, so getCount returns 0; metrics is not read here, so
	 * displayWidth and displayHeight stay 0.
	 */
	public LazyAdapter(List<EventPicturesListInfo> eventPicturesInfo, Activity a, String cacheFolderName) {
		data=new ArrayList<String>();
		activity = a;
		this.cacheFolderName = cacheFolderName;
		if(eventPicturesInfo != null){
			for (EventPicturesListInfo eventPictures : eventPicturesInfo) {
				// One URL per picture id, in list order, so row i shows the i-th picture.
				data.add("http://app-server.example:8080/pixweb-0.0.1/geteventthumbphoto/geteventthumb.htm?eventthumbpicture=" + eventPictures.getEventPictureId());
			}
		}

		if(eventPicturesInfo != null){
			this.imageNameArr = new ArrayList<String>();
			for (EventPicturesListInfo eventPictureInfo : eventPicturesInfo) {
				this.imageNameArr.add(eventPictureInfo.getEventPictureDescription());
			}
		}
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity, cacheFolderName);

	}

	public LazyAdapter(List<PictureInfo> pictureInfo, String unusedCacheFolderName, Activity a, String cacheFolderName) {
		data = new ArrayList<String>();
		activity = a;
		this.cacheFolderName = cacheFolderName;

		if(pictureInfo != null){
			for (PictureInfo pictures: pictureInfo) {
				data.add("http://app-server.example:8080/pixweb-0.0.1/getalbumthumbphoto/getalbumthumbphoto.htm?albumthumbpicture=" + pictures.getPictureId());
			}
		}

		if(pictureInfo != null) {
			this.imageNameArr = new ArrayList<String>();
			for (PictureInfo picture : pictureInfo) {
				this.imageNameArr.add(picture.getPictureDescription());
			}
		}
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity, cacheFolderName);
		metrics = activity.getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;

	}

	@Override
	public int getCount() {
		return data.size();
	}	
	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the URL.
		return position;
	} 
	@Override
	public long getItemId(int position) {
		return position;
	}

	// Holds the thumbnail view of a row.
	private static class ThumbHolder {
		ImageView thumbImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbHolder holder = new ThumbHolder();
		View rowView = inflater.inflate(R.layout.small_thumbnail_item, null);
		// The frame's intrinsic size sets the thumbnail size; the loader scales the image to that
		// size divided by 1.2, so a 120x96 frame gives a 100x80 image drawn over the frame.
		Drawable thumbFrame = activity.getResources().getDrawable(R.drawable.small_thumbg);
		holder.thumbImageView=(ImageView)rowView.findViewById(R.id.thumb);
		// Passing false for showing the original bitmap selects the framed style, and the row
		// shows the frame until the background load finishes.
		imageLoader.smallThumbImageLoader(data.get(position), holder.thumbImageView, thumbFrame.getIntrinsicWidth(),thumbFrame.getIntrinsicHeight(), false,null, null,false);
		return rowView;
	}
}
