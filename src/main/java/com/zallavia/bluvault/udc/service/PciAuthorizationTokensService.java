package com.zallavia.bluvault.udc.service;

import com.zallavia.pcbd.domain.MSGTokens;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import java.util.List;

public interface PciAuthorizationTokensService {

	/**
	 * Records are read per cloud. The single-user lookup returns the first record of that user, or
	 * null.
	 */
	List<PciAuthorizationTokens> getAllPciAuthorizationTokens(int cloudId, String cloudName);

	PciAuthorizationTokens getPciAuthorizationTokensForUserId(int cloudId, String cloudName, String userId);

	/**
	 * @return true where the sign-in service answers
	 */
	boolean checkOneDriveConn();

	/**
	 * @return an access token for the cloud's app, null where none is issued
	 */
	String getAccessTokenForODBBackup(int cloudId);

	/**
	 * @return an access token for the user's tokens, null where none is issued
	 */
	String getAccessTokenForOffice365(int cloudId, String cloudName, PciAuthorizationTokens pciAuthorizationTokens);

	MSGTokens getMSGTokens(int cloudId);

	/**
	 * @return true where a new access token for the cloud's app was issued and stored
	 */
	boolean updateTokenForODBBackup(int cloudId);
}
