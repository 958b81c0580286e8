/*
 * Mutable bean for one connector configuration: an ObjectId id, a numeric cloudId, and the client
 * id, redirect URI, resource URL, secret key, portal URL and token URL as strings.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;

public class ODBConnectorSetting {

	/**
	 * Null until set; unlike MSAppSetting, which names its record by a configId string, this bean
	 * uses an ObjectId.
	 */
	private ObjectId id;
	/**
	 * Defaults to 0 when never set, since it is a primitive int.
	 */
	private int cloudId;
	private String clientId;
	/**
	 * Every URI and URL field is a plain string with no format check, so malformed values are
	 * stored unchanged.
	 */
	private String clientRedirectURI;
	private String clientResourceURL;
	private String clientSecretKey;
	private String portalURL;
	private String clientTokenURL;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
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
