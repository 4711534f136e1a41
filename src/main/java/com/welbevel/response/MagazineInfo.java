/*
 * Gson-mapped magazine entry from an archives response, filled from the id, name, fileName,
 * description, issueDate, size and thumbFileName keys. It has only getters, and missing keys leave
 * fields null or 0.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MagazineInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	private int magazineId;
	@SerializedName("name")
	private String magazineName;
	@SerializedName("fileName")
	private String magazineFileName;
	@SerializedName("description")
	private String magazineDescription;
	/**
	 * issueDate is read as a long number, not a date string.
	 */
	@SerializedName("issueDate")
	private long magazineIssueDate;
	/**
	 * size is a String, the same type as DownloadedFile's magazineSize, so it can be copied across
	 * without conversion.
	 */
	@SerializedName("size")
	private String magazineSize;
	@SerializedName("thumbFileName")
	private String magazineThumbFileName;

	public int getMagazineId() {
		return magazineId;
	}


	public String getMagazineName() {
		return magazineName;
	}


	public String getMagazineFileName() {
		return magazineFileName;
	}


	public String getMagazineDescription() {
		return magazineDescription;
	}


	public long getMagazineIssueDate() {
		return magazineIssueDate;
	}


	public String getMagazineSize() {
		return magazineSize;
	}


	public String getMagazineThumbFileName() {
		return magazineThumbFileName;
	}


}
