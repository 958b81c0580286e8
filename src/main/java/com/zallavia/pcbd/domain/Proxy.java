/*
 * Mutable bean for a cloud's proxy: the numeric cloudId, a user name and password, a host and a
 * port.
 */
package com.zallavia.pcbd.domain;

public class Proxy {

	private int cloudId;
	private String userName;
	private String password;
	private String host;
	/**
	 * The port is a String, so callers must parse it; a non-numeric value is stored without
	 * complaint.
	 */
	private String port;

	public int getCloudId() {
		return cloudId;
	}

	public void setCloudId(int cloudId) {
		this.cloudId = cloudId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
