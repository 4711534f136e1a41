/*
 * Gson-mapped paging data of a video response.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

public class PageInfo {

	/**
	 * totalResults and resultsPerPage are kept as Strings, and the class is not Serializable.
	 */
	@SerializedName("totalResults")
	private String totalResults;

	@SerializedName("resultsPerPage")
	private String resultsPerPage;

	public String getTotalResults() {
		return totalResults;
	}

	public String getResultsPerPage() {
		return resultsPerPage;
	}

}
