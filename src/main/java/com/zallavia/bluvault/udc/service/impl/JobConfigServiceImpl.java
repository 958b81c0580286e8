/*
 * Fetches the job configuration stored for one server of a cloud from the jobConfigs collection.
 */
package com.zallavia.bluvault.udc.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.udc.service.JobConfigService;
import com.zallavia.pcbd.domain.JobConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class JobConfigServiceImpl implements JobConfigService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public JobConfig getJobConfigByServerName(int cloudId, String serverName) {
		// The server name must match exactly, case included, and no match returns null.
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId).and("serverName").is(serverName)),
				JobConfig.class, "jobConfigs");
	}
}
