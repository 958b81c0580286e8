/*
 * Mutable bean for a user: id and name strings, admin and backup-enabled flags, and a policy name.
 */
package com.zallavia.pcbd.domain;

public class User {

	private String userId;
	private String userName;
	/**
	 * Both flags default to false, so a User built without setters is neither admin nor
	 * backup-enabled.
	 */
	private boolean admin;
	private boolean backupEnabled;
	/**
	 * Refers to a policy by name only; no BackupPolicy object is held.
	 */
	private String policyName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isBackupEnabled() {
		return backupEnabled;
	}

	public void setBackupEnabled(boolean backupEnabled) {
		this.backupEnabled = backupEnabled;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
}
