/*
 * Declares a lookup of a cloud's settings for one component, by component name.
 */
package com.zallavia.bluvault.udc.service;

import com.zallavia.pcbd.domain.ComponentsElement;

public interface ComponentSettingService {

	ComponentsElement getComponents(String componentName, int cloudId);
}
