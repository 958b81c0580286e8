/*
 * Mutable bean for one entry: an ObjectId id, a numeric cloudId, a name and a string-to-string
 * property map.
 */
package com.zallavia.pcbd.domain;

import java.util.Map;
import org.bson.types.ObjectId;

public class BluVault {

	private ObjectId id;
	private int cloudId;
	private String bluVaultName;
	private Map<String, String> componentsProperties;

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

	public String getBluVaultName() {
		return bluVaultName;
	}

	public void setBluVaultName(String bluVaultName) {
		this.bluVaultName = bluVaultName;
	}

	public Map<String, String> getComponentsProperties() {
		return componentsProperties;
	}

	/**
	 * The map is stored by reference, not copied, so later changes the caller makes to it show
	 * through getComponentsProperties.
	 */
	public void setComponentsProperties(Map<String, String> componentsProperties) {
		this.componentsProperties = componentsProperties;
	}
}
