/*
 * Decides whether a cloud named in a request may be served, using an in-memory map of each cloud
 * the DAO returns, keyed by lower-case name. validateLicense reloads the map whenever a name is
 * missing, so a newly added cloud is found on its first request. A name still unknown after that
 * reloads the map on every request. Each reload builds a new map and swaps the volatile reference,
 * so readers see either the old map or the whole new one.
 */
package com.zallavia.cloud.security.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.pcbd.dao.CloudDao;
import com.zallavia.pcbd.domain.Cloud;
import com.zallavia.pcbd.domain.CloudProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class LicenseServiceImpl implements LicenseService {

	private static final int UNKNOWN_CLOUD = 400;

	private static final int LICENSE_EXPIRED = 402;

	@Resource
	private CloudDao cloudDao;

	@Autowired
	private MongoTemplate mongoTemplate;

	/** The clouds by their name in lower case. */
	private volatile Map<String, Cloud> cloudMappings = new HashMap<>();

	@Override
	public CloudLicenseTo validateLicense(String cloudName) {
		CloudLicenseTo cl = new CloudLicenseTo();
		// String.valueOf turns a null name into the key "null", so a null name is looked up
		// instead of throwing.
		String key = String.valueOf(cloudName).toLowerCase();
		if (!cloudMappings.containsKey(key)) {
			reInitialiseCloudMappings();
		}
		Cloud cloud = cloudMappings.get(key);
		if (cloud == null) {
			cl.setStatus(UNKNOWN_CLOUD);
			cl.setMessage("no cloud " + cloudName);
		} else if (cloud.getValidityPeriod() < System.currentTimeMillis()) {
			cl.setStatus(LICENSE_EXPIRED);
			cl.setMessage("the licence of cloud " + cloud.getCloudName() + " has expired");
		} else {
			cl.setCloud(cloud);
		}
		return cl;
	}

	@Override
	public List<Cloud> getClouds() {
		return cloudDao.getAllClouds();
	}

	@Override
	public void reInitialiseCloudMappings() {
		Map<String, Cloud> mappings = new HashMap<>();
		for (Cloud cloud : cloudDao.getAllClouds()) {
			// Names that differ only in case collide, and the cloud the DAO lists later wins.
			mappings.put(cloud.getCloudName().toLowerCase(), cloud);
		}
		cloudMappings = mappings;
	}

	@Override
	public CloudProperties getCloudProperties(int cloudId) {
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId)), CloudProperties.class, "cloudProperties");
	}
}
