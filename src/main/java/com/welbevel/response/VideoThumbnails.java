package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped thumbnail set, with one ThumbURL for each of the default, medium and high keys.
 */
public class VideoThumbnails {

	@SerializedName("default")
	private ThumbURL defaultUrl;
	@SerializedName("medium")
	private ThumbURL mediumUrl;
	@SerializedName("high")
	private ThumbURL highUrl;

	public ThumbURL getDefaultUrl() {
		return defaultUrl;
	}

	public ThumbURL getMediumUrl() {
		return mediumUrl;
	}

	public ThumbURL getHighUrl() {
		return highUrl;
	}

}
