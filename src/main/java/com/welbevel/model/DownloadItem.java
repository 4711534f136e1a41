/*
 * Pairs two public int values, smallThumb and deleteImage, set through the two-argument
 * constructor or directly.
 */
package com.welbevel.model;

public class DownloadItem {

	public int smallThumb;
	public int deleteImage;

	public DownloadItem() {

	}

	public DownloadItem(int smallThumb, int deleteImage) {
		super();
		this.smallThumb = smallThumb;
		this.deleteImage = deleteImage;
	}
}
