/*
 * Holds a cloud's licence limits and switches as plain values, each with a getter and setter, and
 * renders them all through toString in declaration order.
 */
package com.zallavia.paracloud.element;

/**
 * The licence figures of a cloud, compared before and after a licence key file is read.
 */
public class CloudElement {

	/**
	 * All fields are primitives, so a fresh instance reads 0 everywhere; an unset limit cannot be
	 * told apart from an explicit 0.
	 */
	private int noOfUsersAllowed;
	private int noOfBackupUsersAllowed;
	private int noOfSyncUsersAllowed;
	private int noOfOdbBackupUsersAllowed;
	private int noOfMiniCloudsAllowed;
	private int cloudSizeAllowed;
	private int noOfDevicesAllowed;
	/**
	 * Kept as int rather than boolean; any int is stored, with no check that it is 0 or 1.
	 */
	private int versioningEnabled;
	private int contentSearchEnabled;
	/**
	 * The only long field, so it can hold values beyond Integer.MAX_VALUE, unlike the int limits
	 * above.
	 */
	private long validityPeriod;

	/**
	 * Each public getter makes its field a readable bean property, so property-based tools such as
	 * Spring's BeanWrapper report it under this name.
	 */
	public int getNoOfUsersAllowed() {
		return noOfUsersAllowed;
	}

	public void setNoOfUsersAllowed(int noOfUsersAllowed) {
		this.noOfUsersAllowed = noOfUsersAllowed;
	}

	public int getNoOfBackupUsersAllowed() {
		return noOfBackupUsersAllowed;
	}

	public void setNoOfBackupUsersAllowed(int noOfBackupUsersAllowed) {
		this.noOfBackupUsersAllowed = noOfBackupUsersAllowed;
	}

	public int getNoOfSyncUsersAllowed() {
		return noOfSyncUsersAllowed;
	}

	public void setNoOfSyncUsersAllowed(int noOfSyncUsersAllowed) {
		this.noOfSyncUsersAllowed = noOfSyncUsersAllowed;
	}

	public int getNoOfOdbBackupUsersAllowed() {
		return noOfOdbBackupUsersAllowed;
	}

	public void setNoOfOdbBackupUsersAllowed(int noOfOdbBackupUsersAllowed) {
		this.noOfOdbBackupUsersAllowed = noOfOdbBackupUsersAllowed;
	}

	public int getNoOfMiniCloudsAllowed() {
		return noOfMiniCloudsAllowed;
	}

	public void setNoOfMiniCloudsAllowed(int noOfMiniCloudsAllowed) {
		this.noOfMiniCloudsAllowed = noOfMiniCloudsAllowed;
	}

	public int getCloudSizeAllowed() {
		return cloudSizeAllowed;
	}

	public void setCloudSizeAllowed(int cloudSizeAllowed) {
		this.cloudSizeAllowed = cloudSizeAllowed;
	}

	public int getNoOfDevicesAllowed() {
		return noOfDevicesAllowed;
	}

	public void setNoOfDevicesAllowed(int noOfDevicesAllowed) {
		this.noOfDevicesAllowed = noOfDevicesAllowed;
	}

	public int getVersioningEnabled() {
		return versioningEnabled;
	}

	public void setVersioningEnabled(int versioningEnabled) {
		this.versioningEnabled = versioningEnabled;
	}

	public int getContentSearchEnabled() {
		return contentSearchEnabled;
	}

	public void setContentSearchEnabled(int contentSearchEnabled) {
		this.contentSearchEnabled = contentSearchEnabled;
	}

	public long getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(long validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	@Override
	public String toString() {
		// Built by concatenation in field order, e.g. a fresh instance starts "CloudElement
		// [noOfUsersAllowed=0, noOfBackupUsersAllowed=0"; a new field must be added here or it
		// will not appear in the text.
		return "CloudElement [noOfUsersAllowed=" + noOfUsersAllowed + ", noOfBackupUsersAllowed=" + noOfBackupUsersAllowed
				+ ", noOfSyncUsersAllowed=" + noOfSyncUsersAllowed + ", noOfOdbBackupUsersAllowed=" + noOfOdbBackupUsersAllowed
				+ ", noOfMiniCloudsAllowed=" + noOfMiniCloudsAllowed + ", cloudSizeAllowed=" + cloudSizeAllowed
				+ ", noOfDevicesAllowed=" + noOfDevicesAllowed + ", versioningEnabled=" + versioningEnabled
				+ ", contentSearchEnabled=" + contentSearchEnabled + ", validityPeriod=" + validityPeriod + "]";
	}
}
