package com.zallavia.bluvault.udc.service;

import com.zallavia.pcbd.domain.AADAuthorizationToken;

public interface AADManagementService {

	AADAuthorizationToken getAADAuthorizationToken(int cloudId);

	/**
	 * @return true where the sign-in service no longer issues a token for the stored one
	 */
	boolean checkTokenExpired(int cloudId);
}
