/*
 * Gson target for a JSON object whose "magazines" array is read into a list of MagazineInfo.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArchivesInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("magazines")
	private List<MagazineInfo> magazineList;

	/**
	 * Returns null if the JSON had no "magazines" key.
	 */
	public List<MagazineInfo> getMagazineList() {
		return magazineList;
	}

}
