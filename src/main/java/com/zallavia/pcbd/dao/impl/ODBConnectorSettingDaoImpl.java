/*
 * Stores connector settings and app settings for each cloud in two collections. A connector
 * setting is keyed by its document id, which getConnectorSettingByConfigId parses from the
 * configId string. App settings carry their own configId field, and a save replaces any record
 * with the same cloud and configId.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.pcbd.dao.ODBConnectorSettingDao;
import com.zallavia.pcbd.domain.MSAppSetting;
import com.zallavia.pcbd.domain.ODBConnectorSetting;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class ODBConnectorSettingDaoImpl implements ODBConnectorSettingDao {

	private static final String CONNECTOR_SETTINGS = "odbConnectorSettings";

	private static final String MS_APP_SETTINGS = "msAppSettings";

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public void saveODBConnectorSettingsToDB(int cloudId, ODBConnectorSetting odbConnectorSetting) {
		odbConnectorSetting.setCloudId(cloudId);
		// save inserts the setting, or replaces the document with the same _id.
		mongoTemplate.save(odbConnectorSetting, CONNECTOR_SETTINGS);
	}

	@Override
	public ODBConnectorSetting getConnectorSettingByConfigId(int cloudId, String configId) {
		// new ObjectId throws IllegalArgumentException unless configId is a 24-character hex
		// string. The cloudId condition means a matching id stored under another cloud is not
		// returned.
		return mongoTemplate.findOne(query(where("_id").is(new ObjectId(configId)).and("cloudId").is(cloudId)),
				ODBConnectorSetting.class, CONNECTOR_SETTINGS);
	}

	@Override
	public List<ODBConnectorSetting> getAllConnectorSettingImages(int cloudId) {
		return mongoTemplate.find(query(where("cloudId").is(cloudId)), ODBConnectorSetting.class,
				CONNECTOR_SETTINGS);
	}

	@Override
	public MSAppSetting getMSAppSettingsDetails(int cloudId) {
		// If a cloud has several app settings, one of them is returned; no order is set.
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId)), MSAppSetting.class, MS_APP_SETTINGS);
	}

	@Override
	public MSAppSetting getMSAppSettingsDetailsByConfigId(int cloudId, String configId) {
		return mongoTemplate.findOne(byConfigId(cloudId, configId), MSAppSetting.class, MS_APP_SETTINGS);
	}

	@Override
	public void saveMSAppSettingsDetails(int cloudId, MSAppSetting msAppSetting) {
		// An empty or null configId gets a fresh ObjectId hex string, so the record can be found
		// by configId later.
		if (StringUtils.isEmpty(msAppSetting.getConfigId())) {
			msAppSetting.setConfigId(new ObjectId().toHexString());
		}
		msAppSetting.setCloudId(cloudId);
		// Removing before the insert replaces the earlier record with the same cloud and configId
		// instead of adding a duplicate.
		mongoTemplate.remove(byConfigId(cloudId, msAppSetting.getConfigId()), MS_APP_SETTINGS);
		mongoTemplate.insert(msAppSetting, MS_APP_SETTINGS);
	}

	private static Query byConfigId(int cloudId, String configId) {
		// Matches the configId field, not _id, unlike the connector setting lookup.
		return query(where("cloudId").is(cloudId).and("configId").is(configId));
	}
}
