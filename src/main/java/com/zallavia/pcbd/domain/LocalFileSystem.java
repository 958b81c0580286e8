/*
 * Mutable bean tying a local path to a numeric cloud id with an enabled flag; the id is 0 and the
 * flag false until set, and the path is not validated.
 */
package com.zallavia.pcbd.domain;

public class LocalFileSystem {

	private int cloudId;
	private String localPath;
	private boolean enabled;

	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
