/*
 * Mutable bean pairing an OS type string with a folder path, both plain strings that stay null
 * until set.
 */
package com.zallavia.pcbd.domain;

public class GlobalExcludedFolders {

	private String osType;
	private String folderPath;

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
}
