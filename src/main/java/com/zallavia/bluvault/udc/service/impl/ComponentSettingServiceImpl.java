/*
 * Looks up one component's settings for a cloud in the components collection, matching both the
 * cloud id and the component name exactly.
 */
package com.zallavia.bluvault.udc.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.udc.service.ComponentSettingService;
import com.zallavia.pcbd.domain.ComponentsElement;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class ComponentSettingServiceImpl implements ComponentSettingService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public ComponentsElement getComponents(String componentName, int cloudId) {
		// Returns null when no record matches, and names that differ only in case count as
		// separate components.
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId).and("componentName").is(componentName)),
				ComponentsElement.class, "components");
	}
}
