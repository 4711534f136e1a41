/*
 * Gson-mapped holder of a single thumbnail "url" string.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

public class ThumbURL {

	@SerializedName("url")
	private String url;

	public String getUrl() {
		return url;
	}

}
