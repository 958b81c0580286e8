package com.zallavia.paracloud.element;

/**
 * An encryption key of a product; timeStamp is the time (epoch ms) from which it is in force.
 */
public class EncryptionKeyElement {

	/**
	 * The cloud this key belongs to. The key is found together with userName and productType.
	 */
	private int cloudId;
	private String saltKey;
	private String userName;
	private String productType;
	/**
	 * Epoch milliseconds. A key whose timeStamp is still ahead is not yet in force.
	 */
	private long timeStamp;

	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
	}

	public String getSaltKey() {
		return saltKey;
	}

	public void setSaltKey(String saltKey) {
		this.saltKey = saltKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
