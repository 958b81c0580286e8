/*
 * Finds the stored details of a token by matching the cloud id and the token value in the
 * authorizationTokens collection.
 */
package com.zallavia.cloud.security.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.cloud.security.service.AuthorizationService;
import com.zallavia.pcbd.domain.AuthorizationTokens;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class AuthorizationServiceImpl implements AuthorizationService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public AuthorizationTokens getTokenDetailsForToken(int cloudId, String cloudName, String token) {
		// A null token returns early, since a MongoDB query for null would also match records that
		// have no token field.
		if (token == null) {
			return null;
		}
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId).and("token").is(token)),
				AuthorizationTokens.class, "authorizationTokens");
	}
}
