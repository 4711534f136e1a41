/*
 * Mutable holder of strings describing a magazine file: its absolute path, file name and size,
 * plus thumb and thump file names and URLs. Each field starts null and changes only through its
 * setter, so a getter returns null until its setter runs. Nothing checks the values or keeps the
 * fields consistent with each other.
 */
package com.welbevel.model;

public class DownloadedFile {

	private String magazineAbsolutePath;
	private String thumbUrl;
	private String magazineFileName;
	private String thumbFileName;
	/**
	 * The size is a String, so no numeric format or unit is enforced here.
	 */
	private String magazineSize;
	/**
	 * thumpFilename and thumpUrl are separate from thumbFileName and thumbUrl, so setting one pair
	 * leaves the other unchanged.
	 */
	private String thumpFilename;
	private String thumpUrl;


	public String getMagazineAbsolutePath() {
		return magazineAbsolutePath;
	}

	public void setMagazineAbsolutePath(String magazineAbsolutePath) {
		this.magazineAbsolutePath = magazineAbsolutePath;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setMagazineFileName(String magazineFileName) {
		this.magazineFileName = magazineFileName;
	}
	

	public void setThumbFileName(String thumbFileName) {
		this.thumbFileName = thumbFileName;
	}


	public String getMagazineFileName() {
		return magazineFileName;
	}

	public String getThumbFileName() {
		return thumbFileName;
	}
	
	public String getMagazineSize() {
		return magazineSize;
	}

	public void setMagazineSize(String magazineSize) {
		this.magazineSize = magazineSize;
	}

	public String getThumpFilename() {
		return thumpFilename;
	}

	public void setThumpFilename(String thumpFilename) {
		this.thumpFilename = thumpFilename;
	}

	public String getThumpUrl() {
		return thumpUrl;
	}

	public void setThumpUrl(String thumpUrl) {
		this.thumpUrl = thumpUrl;
	}

}
