/*
 * Mutable bean with one boolean flag, false until set, read through isCanAdminRestore.
 */
package com.zallavia.pcbd.domain;

public class BackupPolicy {

	private boolean canAdminRestore;

	public boolean isCanAdminRestore() {
		return canAdminRestore;
	}

	public void setCanAdminRestore(boolean canAdminRestore) {
		this.canAdminRestore = canAdminRestore;
	}
}
