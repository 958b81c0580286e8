package com.zallavia.cloud.security.to;

import com.zallavia.pcbd.domain.Cloud;

/**
 * Outcome of a licence check: the cloud where its licence is in force, else the status and message of the refusal.
 */
public class CloudLicenseTo {

	/**
	 * Set only where the licence is in force; otherwise status and message carry the refusal.
	 */
	private Cloud cloud;
	/**
	 * Reads 0 until set.
	 */
	private int status;
	private String message;

	public Cloud getCloud() {
		return cloud;
	}

	public void setCloud(Cloud cloud) {
		this.cloud = cloud;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
