/*
 * Gson-mapped picture record with id, description, size, file name, path, thumbnail path, file
 * location and comments. The fields are package-private, so classes in this package can read them
 * directly as well as through the getters.
 */
package com.welbevel.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PictureInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	int pictureId;
	@SerializedName("description")
	String pictureDescription;
	/**
	 * size is a long, and a missing key leaves it 0.
	 */
	@SerializedName("size")
	long pictureSize;
	@SerializedName("fileName")
	String fileName;
	@SerializedName("path")
	String filePath;
	@SerializedName("thumbNailPath")
	String thumbnailPath;
	@SerializedName("fileLocation")
	String fileLocation;
	/**
	 * Each comment object becomes an empty CommentsInfo, so the list size is the only usable
	 * information from it.
	 */
	@SerializedName("comments")
	List<CommentsInfo> commentsInfoList;

	public int getPictureId() {
		return pictureId;
	}

	public String getPictureDescription() {
		return pictureDescription;
	}

	public long getPictureSize() {
		return pictureSize;
	}

	public String getFileName() {
		return fileName;
	}

	public List<CommentsInfo> getCommentsInfoList() {
		return commentsInfoList;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getFileLocation() {
		return fileLocation;
	}

}
