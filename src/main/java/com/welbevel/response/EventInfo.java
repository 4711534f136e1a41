/*
 * Gson-mapped event whose id, name, description, creationDate, eventPictures and isNew keys fill
 * private fields. The fields have no setters, so after parsing they change only through
 * reflection.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable while the value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private int eventId;
	@SerializedName("name")
	private String eventName;
	@SerializedName("description")
	private String eventDescription;
	/**
	 * creationDate is read as a long, and a missing key leaves it 0.
	 */
	@SerializedName("creationDate")
	private long eventCreationDate;
	/**
	 * Each element of the eventPictures array becomes an EventPicturesListInfo.
	 */
	@SerializedName("eventPictures")
	private List<EventPicturesListInfo> eventPicturesList;
	/**
	 * isNew is held as a String, not a boolean.
	 */
	@SerializedName("isNew")
	private String isNew;

	public int getEventId() {
		return eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public long getEventCreationDate() {
		return eventCreationDate;
	}

	public List<EventPicturesListInfo> getEventPicturesList() {
		return eventPicturesList;
	}

	public String getIsNew() {
		return isNew;
	}

}
