package com.zallavia.bluvault.udc.service;

import com.zallavia.paracloud.element.CloudPropertyElement;

/**
 * Settings are read from the cloudProperties collection, one lookup per cloud.
 */
public interface CloudSettingsService {

	/**
	 * @return the stored settings of the cloud, null when none are stored
	 */
	CloudPropertyElement getCloudPropertyElement(int cloudId);
}
