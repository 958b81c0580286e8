/*
 * Reads a cloud's stored sign-in token record and tests it by asking for a fresh access token
 * through PciAuthorizationTokensServiceImpl. The concrete class is injected because
 * requestAccessToken is not on the interface.
 */
package com.zallavia.bluvault.udc.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.udc.service.AADManagementService;
import com.zallavia.pcbd.domain.AADAuthorizationToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class AADManagementServiceImpl implements AADManagementService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Autowired
	private PciAuthorizationTokensServiceImpl pciAuthorizationTokensService;

	@Override
	public AADAuthorizationToken getAADAuthorizationToken(int cloudId) {
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId)), AADAuthorizationToken.class,
				"aadAuthorizationTokens");
	}

	@Override
	public boolean checkTokenExpired(int cloudId) {
		AADAuthorizationToken token = getAADAuthorizationToken(cloudId);
		// A missing record counts as expired. Otherwise the record's refresh token is tried, and
		// with none the client-credentials grant is used. The fresh token is discarded, so each
		// check costs one network request.
		return token == null || pciAuthorizationTokensService.requestAccessToken(token.getClientId(),
				token.getClientSecret(), token.getRefreshToken()) == null;
	}
}
