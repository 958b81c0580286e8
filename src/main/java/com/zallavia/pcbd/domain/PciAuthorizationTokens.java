/*
 * Mutable bean with the same account id, SharePoint URL, cloud name, client id and client secret
 * strings as MSGTokens, plus a refresh token.
 */
package com.zallavia.pcbd.domain;

public class PciAuthorizationTokens {

	private String accountId;
	private String sharePointUrl;
	private String cloudName;
	private String clientId;
	private String clientSecret;
	/**
	 * Null until set; nothing ties it to clientId or clientSecret, so any combination of the three
	 * may be present.
	 */
	private String refreshToken;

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

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
