/*
 * Writes each audit entry as a new MongoDB document in the auditHistory collection, with one field
 * per argument under the argument's name.
 */
package com.zallavia.bluvault.ah.service.impl;

import com.zallavia.bluvault.ah.service.AuditHistoryService;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class AuditHistoryServiceImpl implements AuditHistoryService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public void saveStatisticToDatabase(int cloudId, String cloudName, String message, String userName,
			String product, String source, long time, String actionType) {
		// insert never replaces an existing document, so repeated calls with equal arguments leave
		// duplicate entries, and time is stored as the long it was given.
		mongoTemplate.insert(new Document("cloudId", cloudId).append("cloudName", cloudName)
				.append("message", message).append("userName", userName).append("product", product)
				.append("source", source).append("time", time).append("actionType", actionType), "auditHistory");
	}
}
