/*
 * Mutable bean with an account id, a SharePoint URL, a cloud name and a client id and secret, all
 * strings that stay null until set.
 */
package com.zallavia.pcbd.domain;

public class MSGTokens {

	private String accountId;
	private String sharePointUrl;
	/**
	 * Names the cloud by its name rather than by the numeric cloudId that MSAppSetting and other
	 * beans carry.
	 */
	private String cloudName;
	private String clientId;
	private String clientSecret;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getSharePointUrl() {
		return sharePointUrl;
	}

	public void setSharePointUrl(String sharePointUrl) {
		this.sharePointUrl = sharePointUrl;
	}

	public String getCloudName() {
		return cloudName;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
}
