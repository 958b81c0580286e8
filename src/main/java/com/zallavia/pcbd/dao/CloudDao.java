package com.zallavia.pcbd.dao;

import com.zallavia.paracloud.element.LicenseKeyFileElement;
import com.zallavia.pcbd.domain.Cloud;
import java.io.IOException;
import java.util.List;
import org.springframework.data.mongodb.core.query.Update;

public interface CloudDao {

	List<Cloud> getAllClouds();

	/**
	 * @return false where no cloud of that name was updated
	 */
	boolean updateCloud(String cloudName, Update update);

	/**
	 * Each call adds one more record, and earlier detections are kept.
	 */
	void addTamperDetection(String fileName, long time, String modifiedFields, boolean tamperDetected);

	/**
	 * Stores the bytes of the file in the folder, with its time.
	 */
	void saveFile(String fileName, String folder, long time) throws IOException;

	/**
	 * Writes the stored bytes of the file back into the folder.
	 * 
	 * @throws IOException where no file of that name is stored
	 */
	void getLicenseKeyFile(String folder, String fileName) throws IOException;

	/**
	 * Lists the stored files by name and time, without their bytes.
	 */
	List<LicenseKeyFileElement> getLicenseKeyList();
}
