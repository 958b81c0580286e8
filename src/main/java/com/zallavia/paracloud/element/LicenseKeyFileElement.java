/*
 * Names a stored license key file and its last modified time. CloudDaoImpl.getLicenseKeyList fills
 * it from licenseKeyFiles records that hold no bytes.
 */
package com.zallavia.paracloud.element;

public class LicenseKeyFileElement {

	private String fileName;
	private long lastModifiedTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
}
