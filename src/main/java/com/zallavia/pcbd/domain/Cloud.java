/*
 * Mutable bean for a cloud's settings and limits: an id and name, an update frequency, allowed
 * counts per category, int-valued feature switches and a validity time. Every field is a primitive
 * or a String except the customisable-details list, so a new instance starts with zeros, nulls and
 * an empty list.
 */
package com.zallavia.pcbd.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A licensed cloud; validityPeriod is the time (epoch ms) until which its installation is valid.
 */
public class Cloud {

	private int cloudId;
	private String cloudName;
	private int updateFrequency;
	/**
	 * Held as an int, as are versioningEnabled and contentSearchEnabled, so a fresh object reads 0
	 * for each; nothing here gives other values a meaning.
	 */
	private int graphApiEnabled;
	/**
	 * Starts as an empty list so getCloudCustomisableDetails returns a non-null list until a
	 * caller passes null to the setter.
	 */
	private List<CloudCustomisableDetails> cloudCustomisableDetails = new ArrayList<>();
	/**
	 * Each allowed count is a plain int with no bounds check, so zero or negative limits are
	 * stored as given.
	 */
	private int noOfUsersAllowed;
	private int noOfBackupUsersAllowed;
	private int noOfSyncUsersAllowed;
	private int noOfOdbBackupUsersAllowed;
	private int noOfMiniCloudsAllowed;
	private int cloudSizeAllowed;
	private int noOfDevicesAllowed;
	private int versioningEnabled;
	private int contentSearchEnabled;
	/**
	 * A long is needed because epoch milliseconds outgrow int: about 1,700,000,000,000 ms is far
	 * beyond the int maximum of 2,147,483,647.
	 */
	private long validityPeriod;

	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
	}

	public String getCloudName() {
		return cloudName;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public int getUpdateFrequency() {
		return updateFrequency;
	}

	public void setUpdateFrequency(int updateFrequency) {
		this.updateFrequency = updateFrequency;
	}

	public int getGraphApiEnabled() {
		return graphApiEnabled;
	}

	public void setGraphApiEnabled(int graphApiEnabled) {
		this.graphApiEnabled = graphApiEnabled;
	}

	/**
	 * Returns the live list, not a copy, so adding to the result changes this Cloud.
	 */
	public List<CloudCustomisableDetails> getCloudCustomisableDetails() {
		return cloudCustomisableDetails;
	}

	public void setCloudCustomisableDetails(List<CloudCustomisableDetails> cloudCustomisableDetails) {
		this.cloudCustomisableDetails = cloudCustomisableDetails;
	}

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
}
