/*
 * Describes one product entry: its type and version as text, two flags for updating and
 * downloading an agent, and a file name. The fields are set and read on their own; nothing here
 * ties the flags to the file name or parses the version.
 */
package com.zallavia.paracloud.element;

public class ProductElement {

	private String productType;
	private String productVersion;
	private boolean updateAgent;
	private boolean downloadAgent;
	private String fileName;

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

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

	public boolean isDownloadAgent() {
		return downloadAgent;
	}

	public void setDownloadAgent(boolean downloadAgent) {
		this.downloadAgent = downloadAgent;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
