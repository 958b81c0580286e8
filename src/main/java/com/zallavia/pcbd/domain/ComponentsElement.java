/*
 * Mutable bean pairing a component name with a string-to-string property map; the map is kept by
 * reference, so the caller and this object share later changes.
 */
package com.zallavia.pcbd.domain;

import java.util.Map;

public class ComponentsElement {

	private String componentName;
	private Map<String, String> componentsProperties;

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public Map<String, String> getComponentsProperties() {
		return componentsProperties;
	}

	public void setComponentsProperties(Map<String, String> componentsProperties) {
		this.componentsProperties = componentsProperties;
	}
}
