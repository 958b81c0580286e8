/*
 * Reads a cloud's Microsoft token records from MongoDB and gets new access tokens by posting a
 * form to the token endpoint. Both getAccessToken methods, and AADManagementServiceImpl, go
 * through requestAccessToken, which picks the grant by whether a refresh token is given.
 * updateTokenForODBBackup stores the result on the cloud's msgTokens record. checkOneDriveConn
 * only probes the sign-in address.
 */
package com.zallavia.bluvault.udc.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.udc.service.PciAuthorizationTokensService;
import com.zallavia.httpclient.util.HttpClientUtil;
import com.zallavia.pcbd.domain.MSGTokens;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Tokens of the cloud's Microsoft connectors; new access tokens come from Microsoft's OAuth 2 token
 * endpoint under the sign-in address of the program's settings.
 */
@Service
public class PciAuthorizationTokensServiceImpl implements PciAuthorizationTokensService {

	private static Logger logger = LoggerFactory.getLogger(PciAuthorizationTokensServiceImpl.class);

	/**
	 * Joined to loginUrl with no separator, so that setting has to end with a slash.
	 */
	private static final String TOKEN_PATH = "oauth2/v2.0/token";

	/**
	 * The connect and read limit in milliseconds, used only by checkOneDriveConn.
	 */
	private static final int TIMEOUT = 10000;

	@Autowired
	private MongoTemplate mongoTemplate;

	@Value("${microsoft.login.url}")
	private String loginUrl;

	@Override
	public List<PciAuthorizationTokens> getAllPciAuthorizationTokens(int cloudId, String cloudName) {
		return mongoTemplate.find(query(where("cloudId").is(cloudId)), PciAuthorizationTokens.class,
				"pciAuthorizationTokens");
	}

	@Override
	public PciAuthorizationTokens getPciAuthorizationTokensForUserId(int cloudId, String cloudName, String userId) {
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId).and("userId").is(userId)),
				PciAuthorizationTokens.class, "pciAuthorizationTokens");
	}

	@Override
	public boolean checkOneDriveConn() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(loginUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any HTTP status, error codes included, counts as an answer. Only an I/O failure,
			// such as running past the 10-second limit, returns false.
			connection.getResponseCode();
			return true;
		} catch (IOException e) {
			logger.error("sign-in service does not answer " + e.getMessage());
			return false;
		}
	}

	@Override
	public String getAccessTokenForODBBackup(int cloudId) {
		MSGTokens msgTokens = getMSGTokens(cloudId);
		// No refresh token is passed, so the client-credentials grant is used with the app's id
		// and secret.
		return msgTokens == null ? null : requestAccessToken(msgTokens.getClientId(), msgTokens.getClientSecret(), null);
	}

	@Override
	public String getAccessTokenForOffice365(int cloudId, String cloudName,
			PciAuthorizationTokens pciAuthorizationTokens) {
		// pciAuthorizationTokens must not be null, and a record without a refresh token falls back
		// to the client-credentials grant.
		return requestAccessToken(pciAuthorizationTokens.getClientId(), pciAuthorizationTokens.getClientSecret(),
				pciAuthorizationTokens.getRefreshToken());
	}

	@Override
	public MSGTokens getMSGTokens(int cloudId) {
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId)), MSGTokens.class, "msgTokens");
	}

	@Override
	public boolean updateTokenForODBBackup(int cloudId) {
		String accessToken = getAccessTokenForODBBackup(cloudId);
		if (accessToken == null) {
			return false;
		}
		// Only reached once a token has been issued, so a failed request leaves the stored token
		// in place. updateFirst changes just the first record of the cloud and inserts none.
		mongoTemplate.updateFirst(query(where("cloudId").is(cloudId)), Update.update("accessToken", accessToken),
				"msgTokens");
		return true;
	}

	/**
	 * Asks the token endpoint for an access token: with the refresh token where one is given, else
	 * with the client's own credentials.
	 * 
	 * @return the access token, null where none is issued
	 */
	public String requestAccessToken(String clientId, String clientSecret, String refreshToken) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		// Example: a null refreshToken with clientId "a" and secret "s" sends
		// grant_type=client_credentials, the scope, client_id=a and client_secret=s, and no
		// refresh_token field.
		form.add("grant_type", refreshToken == null ? "client_credentials" : "refresh_token");
		form.add("scope", "https://graph.microsoft.com/.default");
		addIfPresent(form, "client_id", clientId);
		addIfPresent(form, "client_secret", clientSecret);
		addIfPresent(form, "refresh_token", refreshToken);
		try {
			// RestTemplate writes a MultiValueMap as a URL-encoded form, and the JSON answer is
			// read as a map.
			Map<?, ?> answer = new RestTemplate(HttpClientUtil.getHttpRequestFactory())
					.postForObject(loginUrl + TOKEN_PATH, form, Map.class);
			return answer == null ? null : (String) answer.get("access_token");
		} catch (RestClientException e) {
			logger.error("no access token issued " + e.getMessage());
			return null;
		}
	}

	/**
	 * Leaves out null values so the form carries no empty parameters.
	 */
	private static void addIfPresent(MultiValueMap<String, String> form, String name, String value) {
		if (value != null) {
			form.add(name, value);
		}
	}
}
