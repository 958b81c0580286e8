/*
 * Declares the saving of a cloud's ODB connector settings, their reading and their update by
 * config id, and the same three operations for its MS app settings. Each method returns an
 * ODBConnectorSettingElement, and each update picks its record by the config id passed beside the
 * element.
 */
package com.zallavia.bluvault.settings.service;

import com.zallavia.paracloud.element.ODBConnectorSettingElement;

public interface ODBConnectorSettingService {

	ODBConnectorSettingElement saveODBConnectorSettings(int cloudId, String cloudName,
			ODBConnectorSettingElement odbConnectorSettingElement);

	ODBConnectorSettingElement updateODBConnectorSettingByConfigId(int cloudId, String configId,
			ODBConnectorSettingElement odbConnectorSettingElement);

	ODBConnectorSettingElement getODBConnectorSettingImage(int cloudId);

	ODBConnectorSettingElement getMSAppSettingsDetails(int cloudId);

	ODBConnectorSettingElement updateMSAppSettingsDetailsByConfigId(int cloudId, String configId,
			ODBConnectorSettingElement odbConnectorSettingElement);

	ODBConnectorSettingElement saveMSAppSettingsDetails(int cloudId,
			ODBConnectorSettingElement odbConnectorSettingElement);
}
