package com.zallavia.paracloud.constant;

/**
 * Actions recorded in the audit history.
 */
public enum PCActionTypes {

	CLOUD_CREATE, CLOUD_UPDATE, PROXY_CREATE, PROXY_UPDATE, PROXY_DELETE, ENCRYPTIONKEY_CREATE, LICENSE_KEY;

	/**
	 * Returns the constant's name, so renaming a constant changes the value recorded in the
	 * history.
	 */
	public String getActionTypeValue() {
		return name();
	}
}
