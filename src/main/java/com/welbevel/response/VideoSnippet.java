/*
 * Gson-mapped snippet of a video item, holding the publish time, channel id and title, the video
 * title and description, and the thumbnail set.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

public class VideoSnippet {

	/**
	 * publishedAt is kept as the raw String from the JSON, and nothing here parses it.
	 */
	@SerializedName("publishedAt")
	private String publishDate;
	@SerializedName("channelId")
	private String channelId;
	@SerializedName("title")
	private String videoTitle;
	@SerializedName("description")
	private String videoDescription;
	/**
	 * The thumbnails object is parsed into VideoThumbnails, which holds one ThumbURL per size.
	 */
	@SerializedName("thumbnails")
	private VideoThumbnails videoThumb;
	@SerializedName("channelTitle")
	private String channelTitle;

	public String getPublishDate() {
		return publishDate;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public String getVideoDescription() {
		return videoDescription;
	}

	public VideoThumbnails getVideoThumb() {
		return videoThumb;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

}
