/*
 * Gson-mapped picture inside an event, filled from the id, name, description, fileName and size
 * keys and read only through getters. Missing object keys leave their fields null, and missing
 * number keys leave them 0.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventPicturesListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private int eventPictureId;
	@SerializedName("name")
	private String eventPictureName;
	@SerializedName("description")
	private String eventPictureDescription;
	@SerializedName("fileName")
	private String eventPictureFileName;
	/**
	 * size is a long here, while MagazineInfo and DownloadedFile keep sizes as Strings.
	 */
	@SerializedName("size")
	private long eventPictureSize;

	public int getEventPictureId() {
		return eventPictureId;
	}

	public String getEventPictureName() {
		return eventPictureName;
	}

	public String getEventPictureDescription() {
		return eventPictureDescription;
	}

	public long getEventPictureSize() {
		return eventPictureSize;
	}

	public String getEventPictureFileName() {
		return eventPictureFileName;
	}

}
