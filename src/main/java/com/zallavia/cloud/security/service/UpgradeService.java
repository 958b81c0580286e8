package com.zallavia.cloud.security.service;

import com.zallavia.paracloud.element.ProductElement;
import com.zallavia.pcbd.domain.Release;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface UpgradeService {

	/**
	 * @return the release of the product type, null when none
	 */
	Release getReleaseVersionForClientMinorVersionType(String productType, String version);

	/**
	 * @return the update file of the release, null when it is not in the client download folder
	 */
	InputStream downloadLatestBlusyncVersion(String version, String productType) throws IOException;

	/**
	 * Sets the version on the first device of the cloud with that UUID. An unknown UUID changes
	 * nothing and creates nothing.
	 */
	void updateVersionInDeviceTable(int cloudId, String version, String deviceUUID);

	/**
	 * Creates the release of the product type when none exists yet.
	 */
	void updateServerUpgradeVersion(String version, String productType);

	/**
	 * Copies the update file, where one is given, to the client download folder and records it
	 * and both flags in the release of the product type.
	 * 
	 * @return false where the client download folder does not exist
	 */
	boolean saveUpdatefile(String productType, String filePath, boolean downloadAgent, boolean updateAgent,
			String fileName) throws IOException;

	List<ProductElement> getAllRelease();
}
