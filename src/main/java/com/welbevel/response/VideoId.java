/*
 * Gson-mapped id object of a video search item, holding its kind and videoId strings.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

public class VideoId {

	@SerializedName("kind")
	private String videoKind;
	@SerializedName("videoId")
	private String videoId;

	public String getVideoKind() {
		return videoKind;
	}

	public String getVideoId() {
		return videoId;
	}
}
