/*
 * Stores cloud records, tamper detection events and license key files in MongoDB through one
 * MongoTemplate. License key files move both ways: saveFile reads a file from a folder and upserts
 * its bytes keyed by file name, getLicenseKeyFile writes those bytes back into a folder, and
 * getLicenseKeyList lists names and times without the bytes.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.paracloud.element.LicenseKeyFileElement;
import com.zallavia.pcbd.dao.CloudDao;
import com.zallavia.pcbd.domain.Cloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bson.Document;
import org.bson.types.Binary;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Repository
public class CloudDaoImpl implements CloudDao {

	private static final String CLOUDS = "clouds";

	private static final String LICENSE_KEY_FILES = "licenseKeyFiles";

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public List<Cloud> getAllClouds() {
		return mongoTemplate.find(new Query(), Cloud.class, CLOUDS);
	}

	@Override
	public boolean updateCloud(String cloudName, Update update) {
		// Only the first cloud that matches the name is updated. The code tests the matched count,
		// not the modified count, so an update that changes nothing still returns true.
		return mongoTemplate.updateFirst(query(where("cloudName").is(cloudName)), update, CLOUDS)
				.getMatchedCount() > 0;
	}

	@Override
	public void addTamperDetection(String fileName, long time, String modifiedFields, boolean tamperDetected) {
		// Each call inserts a new document into tamperDetections, so repeated calls for the same
		// file add more records.
		mongoTemplate.insert(new Document("fileName", fileName).append("time", time)
				.append("modifiedFields", modifiedFields).append("tamperDetected", tamperDetected), "tamperDetections");
	}

	@Override
	public void saveFile(String fileName, String folder, long time) throws IOException {
		// The whole file is read into memory first; if the file is missing, this line throws and
		// nothing is stored.
		byte[] data = Files.readAllBytes(new File(folder, fileName).toPath());
		// The upsert is keyed by file name, so saving the same name again replaces its data and
		// time instead of adding a record.
		mongoTemplate.upsert(query(where("fileName").is(fileName)),
				new Update().set("data", new Binary(data)).set("lastModifiedTime", time), LICENSE_KEY_FILES);
	}

	@Override
	public void getLicenseKeyFile(String folder, String fileName) throws IOException {
		Document file = mongoTemplate.findOne(query(where("fileName").is(fileName)), Document.class,
				LICENSE_KEY_FILES);
		if (file == null) {
			throw new FileNotFoundException(fileName + " is not stored");
		}
		// Files.write truncates by default, so a file of the same name already in the folder is
		// overwritten.
		Files.write(new File(folder, fileName).toPath(), file.get("data", Binary.class).getData());
	}

	@Override
	public List<LicenseKeyFileElement> getLicenseKeyList() {
		Query query = new Query();
		// The bytes are left out so that listing does not load the content of every file.
		query.fields().exclude("data");
		return mongoTemplate.find(query, LicenseKeyFileElement.class, LICENSE_KEY_FILES);
	}
}
