/*
 * Mutable bean for one app configuration of a cloud: the numeric cloudId, a configId string, a
 * client id and secret key, and a token endpoint address.
 */
package com.zallavia.pcbd.domain;

public class MSAppSetting {

	private int cloudId;
	/**
	 * A String identifier kept apart from the numeric cloudId, so one cloud can be linked to a
	 * configuration by either value.
	 */
	private String configId;
	private String clientId;
	private String clientSecretKey;
	/**
	 * Stored as a plain string; nothing here checks that it is a well-formed URL.
	 */
	private String clientTokenURL;

	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecretKey() {
		return clientSecretKey;
	}

	public void setClientSecretKey(String clientSecretKey) {
		this.clientSecretKey = clientSecretKey;
	}

	public String getClientTokenURL() {
		return clientTokenURL;
	}

	public void setClientTokenURL(String clientTokenURL) {
		this.clientTokenURL = clientTokenURL;
	}
}
