package com.zallavia.paracloud.element;

import java.util.List;

public class FileListElement {

	private List<FileElement> fileElementList;
	private String totalNoofFiles;

	public List<FileElement> getFileElementList() {
		return fileElementList;
	}

	public void setFileElementList(List<FileElement> fileElementList) {
		this.fileElementList = fileElementList;
	}

	/**
	 * The total set by a search server, else the number of files in the list.
	 */
	public String getTotalNoofFiles() {
		// With no total set, an absent or empty list reports "0". A total that was set is returned
		// even when it differs from the list size.
		if (totalNoofFiles == null) {
			return String.valueOf(fileElementList == null ? 0 : fileElementList.size());
		}
		return totalNoofFiles;
	}

	public void setTotalNoofFiles(String totalNoofFiles) {
		this.totalNoofFiles = totalNoofFiles;
	}
}
