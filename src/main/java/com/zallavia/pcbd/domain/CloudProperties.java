/*
 * Mutable bean with one boolean, false until set, read through a get-prefixed getter.
 */
package com.zallavia.pcbd.domain;

public class CloudProperties {

	private boolean canAdminRestoreAll;

	public boolean getCanAdminRestoreAll() {
		return canAdminRestoreAll;
	}

	public void setCanAdminRestoreAll(boolean canAdminRestoreAll) {
		this.canAdminRestoreAll = canAdminRestoreAll;
	}
}
