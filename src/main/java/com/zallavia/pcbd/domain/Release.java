/*
 * Mutable bean for a release: a product version string, an updateAgent flag and a file name.
 */
package com.zallavia.pcbd.domain;

public class Release {

	/**
	 * Held as a string, so any numeric comparison of versions is left to callers.
	 */
	private String productVersion;
	private boolean updateAgent;
	private String fileName;

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public boolean isUpdateAgent() {
		return updateAgent;
	}

	public void setUpdateAgent(boolean updateAgent) {
		this.updateAgent = updateAgent;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
