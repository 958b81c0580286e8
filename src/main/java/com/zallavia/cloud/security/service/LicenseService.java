package com.zallavia.cloud.security.service;

import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.pcbd.domain.Cloud;
import com.zallavia.pcbd.domain.CloudProperties;
import java.util.List;

public interface LicenseService {

	/**
	 * Looks the cloud up by name, ignoring case.
	 * 
	 * @return the cloud where it exists and its installation is still valid, else the refusal
	 */
	CloudLicenseTo validateLicense(String cloudName);

	/**
	 * Read from the store on each call, not from the cache of names.
	 */
	List<Cloud> getClouds();

	/**
	 * Looks the clouds up afresh, as after a licence is applied.
	 */
	void reInitialiseCloudMappings();

	CloudProperties getCloudProperties(int cloudId);
}
