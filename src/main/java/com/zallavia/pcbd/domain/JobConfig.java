/*
 * Mutable bean holding one server name string, null until set.
 */
package com.zallavia.pcbd.domain;

public class JobConfig {

	private String serverName;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
