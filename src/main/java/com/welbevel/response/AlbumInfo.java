/*
 * Gson fills each album's name and picture list from the JSON keys "name" and "pictures", and
 * being Serializable lets it travel inside WallpaperInfo as an Intent extra.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One album of WallpaperInfo's "albums" list.
 */
public class AlbumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("name")
	private String albumName;
	@SerializedName("pictures")
	private List<PictureInfo> pictureInfoList;

	public String getAlbumName() {
		return albumName;
	}

	/**
	 * Null when the album's JSON has no "pictures" key.
	 */
	public List<PictureInfo> getPictureInfoList() {
		return pictureInfoList;
	}

}
