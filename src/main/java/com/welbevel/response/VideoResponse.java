/*
 * Gson-mapped top level of a video list response. Data nests from items into VideoItemsInfo, then
 * into VideoSnippet, VideoThumbnails and ThumbURL.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponse {

	@SerializedName("kind")
	private String kind;
	@SerializedName("etag")
	private String eTag;
	@SerializedName("pageInfo")
	private PageInfo pageInformation;
	/**
	 * Null if the response has no "items" array.
	 */
	@SerializedName("items")
	private List<VideoItemsInfo> videoItemsInfoList;

	public String getKind() {
		return kind;
	}

	public String geteTag() {
		return eTag;
	}

	public PageInfo getPageInformation() {
		return pageInformation;
	}

	public List<VideoItemsInfo> getVideoItemsInfoList() {
		return videoItemsInfoList;
	}

}
