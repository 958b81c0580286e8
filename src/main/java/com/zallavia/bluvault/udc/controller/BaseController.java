package com.zallavia.bluvault.udc.controller;

import com.zallavia.cloud.security.service.AuthorizationService;
import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.pcbd.domain.AuthorizationTokens;
import com.zallavia.pcbd.domain.User;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Licence and token checks, and the JSON answers, shared by the controllers.
 */
public abstract class BaseController {

	@Autowired
	protected AuthorizationService authorizationService;

	/**
	 * @return false, with the refusal's status, where the cloud is unknown or its licence is no
	 *         longer in force
	 */
	protected boolean checkLicense(CloudLicenseTo cl, HttpServletResponse response) {
		// A set cloud means the licence check passed. Otherwise the status and message hold the
		// refusal.
		if (cl.getCloud() != null) {
			return true;
		}
		response.setStatus(cl.getStatus());
		// The reason goes in the errorMessage header, and the body is left to the caller.
		response.setHeader("errorMessage", cl.getMessage());
		return false;
	}

	protected boolean performAuthorization(int cloudId, String cloudName, String token,
			HttpServletResponse response) {
		// Uses a throwaway User for callers that need only the yes or no.
		return performAuthorization(cloudId, cloudName, token, new User(), response);
	}

	/**
	 * Fills currentUser with the token's user.
	 * 
	 * @return false, with 401, where the token is not one of the cloud's
	 */
	protected boolean performAuthorization(int cloudId, String cloudName, String token, User currentUser,
			HttpServletResponse response) {
		AuthorizationTokens authorizationTokens = authorizationService.getTokenDetailsForToken(cloudId, cloudName,
				token);
		// A token record without a user is refused as well, since there would be nothing to copy.
		if (authorizationTokens == null || authorizationTokens.getUser() == null) {
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			return false;
		}
		// Copies into the caller's object because the reference itself cannot be replaced.
		// BeanUtils needs currentUser to be non-null.
		BeanUtils.copyProperties(authorizationTokens.getUser(), currentUser);
		return true;
	}

	protected Map<String, Object> getMetadataElement(int recordsCount, int pageNumber, int totalRecordsCount,
			String uri, Map<String, String[]> params) {
		// LinkedHashMap keeps insertion order, so the JSON fields appear in the order they are
		// put.
		Map<String, Object> metadata = new LinkedHashMap<>();
		metadata.put("recordsCount", recordsCount);
		metadata.put("pageNumber", pageNumber);
		metadata.put("totalRecordsCount", totalRecordsCount);
		metadata.put("uri", uri);
		metadata.put("params", params);
		return metadata;
	}

	protected Object toJSON(int status, Map<String, Object> metadata, Object data) {
		// Fields come out in the order status, metadata, data.
		Map<String, Object> json = new LinkedHashMap<>();
		json.put("status", status);
		json.put("metadata", metadata);
		json.put("data", data);
		return json;
	}

	/**
	 * @return the JSON answer of an error
	 */
	protected Object toJSON(int errorCode) {
		Map<String, Object> json = new LinkedHashMap<>();
		json.put("errorCode", errorCode);
		return json;
	}
}
