/*
 * Gson-mapped entry of the video "items" array, holding the kind, etag, an id object parsed as
 * VideoId and a snippet parsed as VideoSnippet.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

public class VideoItemsInfo {

	@SerializedName("kind")
	private String kind;
	@SerializedName("etag")
	private String eTag;
	@SerializedName("id")
	private VideoId videoId;
	@SerializedName("snippet")
	private VideoSnippet videoSnippet;

	public String getKind() {
		return kind;
	}

	public String geteTag() {
		return eTag;
	}

	/**
	 * The getter name differs from the field, but it returns the VideoId parsed from the "id" key.
	 */
	public VideoId getId() {
		return videoId;
	}

	public VideoSnippet getVideoSnippet() {
		return videoSnippet;
	}

}
