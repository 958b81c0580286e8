/*
 * Holds one file or folder entry as plain fields with getters and setters. No method checks or
 * derives a value, so each getter returns exactly what its setter last stored. Until set, the
 * object fields are null and the flags are false.
 */
package com.zallavia.paracloud.element;

public class FileElement {

	private String fileName;
	private String fileCompletePath;
	/**
	 * Kept as a raw long; the class does no conversion, so its unit is whatever the code that
	 * fills it uses.
	 */
	private long lastModifiedTimestamp;
	private boolean exists;
	private boolean folder;
	private String md5checksum;
	private String metaData;
	/**
	 * Size is held as text, not as a number, so callers that add or compare sizes must parse it
	 * first.
	 */
	private String size;
	private String thumbnailPath;
	private boolean hasAttachments;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileCompletePath() {
		return fileCompletePath;
	}

	public void setFileCompletePath(String fileCompletePath) {
		this.fileCompletePath = fileCompletePath;
	}

	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}

	public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	/**
	 * The boolean getters use the is prefix, so JavaBean tools see the properties as exists,
	 * folder and hasAttachments.
	 */
	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public String getMd5checksum() {
		return md5checksum;
	}

	public void setMd5checksum(String md5checksum) {
		this.md5checksum = md5checksum;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}
}
