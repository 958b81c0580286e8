package com.zallavia.cloud.security.service;

import com.zallavia.pcbd.domain.AuthorizationTokens;

/**
 * Tokens belong to one cloud, so another cloud's token gives null.
 */
public interface AuthorizationService {

	/**
	 * @return the details of the cloud's token, null where the cloud has no such token
	 */
	AuthorizationTokens getTokenDetailsForToken(int cloudId, String cloudName, String token);
}
