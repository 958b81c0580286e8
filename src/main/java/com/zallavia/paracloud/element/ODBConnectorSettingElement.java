/*
 * Holds one connector configuration as eight strings: a configuration id, an account id, a client
 * id and secret, and the redirect, resource, portal and token addresses. Nothing here checks or
 * links the values, so each getter returns what its setter stored, or null until then.
 */
package com.zallavia.paracloud.element;

public class ODBConnectorSettingElement {

	/**
	 * Kept as text. Where such an id is passed to getConnectorSettingByConfigId it is parsed into
	 * an ObjectId, so there it must be a 24-character hex string.
	 */
	private String configId;
	private String accountId;
	private String clientId;
	private String clientRedirectURI;
	private String clientResourceURL;
	private String clientSecretKey;
	private String portalURL;
	private String clientTokenURL;

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientRedirectURI() {
		return clientRedirectURI;
	}

	public void setClientRedirectURI(String clientRedirectURI) {
		this.clientRedirectURI = clientRedirectURI;
	}

	public String getClientResourceURL() {
		return clientResourceURL;
	}

	public void setClientResourceURL(String clientResourceURL) {
		this.clientResourceURL = clientResourceURL;
	}

	public String getClientSecretKey() {
		return clientSecretKey;
	}

	public void setClientSecretKey(String clientSecretKey) {
		this.clientSecretKey = clientSecretKey;
	}

	public String getPortalURL() {
		return portalURL;
	}

	public void setPortalURL(String portalURL) {
		this.portalURL = portalURL;
	}

	public String getClientTokenURL() {
		return clientTokenURL;
	}

	public void setClientTokenURL(String clientTokenURL) {
		this.clientTokenURL = clientTokenURL;
	}
}
