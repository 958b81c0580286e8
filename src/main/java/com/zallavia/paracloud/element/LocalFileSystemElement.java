/*
 * Pairs a local path with an enabled flag. A new instance has a null path and enabled false until
 * they are set.
 */
package com.zallavia.paracloud.element;

public class LocalFileSystemElement {

	private String localPath;
	private boolean enabled;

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
