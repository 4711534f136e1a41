/*
 * Gson target for an object whose "albums" array becomes a list of AlbumInfo.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WallpaperInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("albums")
	List<AlbumInfo> albumInfoArrLst;

	public List<AlbumInfo> getAlbumInfoArrLst() {
		return albumInfoArrLst;
	}

	/**
	 * Unlike the other response classes, this one lets the list be replaced after parsing.
	 */
	public void setAlbumInfoArrLst(List<AlbumInfo> albumInfoArrLst) {
		this.albumInfoArrLst = albumInfoArrLst;
	}

}
