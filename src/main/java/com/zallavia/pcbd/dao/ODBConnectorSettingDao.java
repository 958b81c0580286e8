/*
 * Stores connector settings and app settings for each cloud. A connector setting is looked up by
 * its stored id, and app settings by the cloud alone or by a configId.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.MSAppSetting;
import com.zallavia.pcbd.domain.ODBConnectorSetting;
import java.util.List;

public interface ODBConnectorSettingDao {

	void saveODBConnectorSettingsToDB(int cloudId, ODBConnectorSetting odbConnectorSetting);

	/**
	 * In ODBConnectorSettingDaoImpl the configId must parse as an ObjectId, or the call throws.
	 */
	ODBConnectorSetting getConnectorSettingByConfigId(int cloudId, String configId);

	List<ODBConnectorSetting> getAllConnectorSettingImages(int cloudId);

	MSAppSetting getMSAppSettingsDetails(int cloudId);

	MSAppSetting getMSAppSettingsDetailsByConfigId(int cloudId, String configId);

	/**
	 * Stores the settings under their configId, a new one where they have none.
	 */
	void saveMSAppSettingsDetails(int cloudId, MSAppSetting msAppSetting);
}
