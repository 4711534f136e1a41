/*
 * Gson target for an object whose "events" array becomes a list of EventInfo, null if the key is
 * absent.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventsListInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("events")
	List<EventInfo> eventInfoList;
	
	public List<EventInfo> getEventInfoList() {
		return eventInfoList;
	}

}
