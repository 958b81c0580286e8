/*
 * Reads a cloud's stored properties from the cloudProperties collection and returns null when the
 * cloud has none.
 */
package com.zallavia.bluvault.udc.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.udc.service.CloudSettingsService;
import com.zallavia.paracloud.element.CloudPropertyElement;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class CloudSettingsServiceImpl implements CloudSettingsService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public CloudPropertyElement getCloudPropertyElement(int cloudId) {
		// With several records for one cloud, findOne returns whichever one MongoDB yields first.
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId)), CloudPropertyElement.class,
				"cloudProperties");
	}
}
