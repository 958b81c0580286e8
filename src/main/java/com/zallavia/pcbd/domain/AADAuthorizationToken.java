/*
 * Mutable bean holding a client id, a client secret and a refresh token through plain getters and
 * setters; nothing is checked, so any field may stay null.
 */
package com.zallavia.pcbd.domain;

public class AADAuthorizationToken {

	private String clientId;
	private String clientSecret;
	private String refreshToken;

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
