/*
 * Keeps one release record per product type in the releases collection and serves its update file
 * from the client download folder. saveUpdatefile copies the file there and upserts the file name
 * and agent flags. downloadLatestBlusyncVersion later opens the file under that stored name.
 * Device versions go to the separate devices collection.
 */
package com.zallavia.cloud.security.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.cloud.security.service.UpgradeService;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.paracloud.element.ProductElement;
import com.zallavia.pcbd.domain.Release;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * Releases of the client products, one per product type, and their update files in the client
 * download folder.
 */
@Service
public class UpgradeServiceImpl implements UpgradeService {

	private static final String RELEASES = "releases";

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public Release getReleaseVersionForClientMinorVersionType(String productType, String version) {
		// Matches on product type only, and returns null when there is no release.
		return mongoTemplate.findOne(byType(productType), Release.class, RELEASES);
	}

	@Override
	public InputStream downloadLatestBlusyncVersion(String version, String productType) throws IOException {
		Release release = getReleaseVersionForClientMinorVersionType(productType, version);
		if (release == null || release.getFileName() == null) {
			return null;
		}
		File file = new File(PCHelperConstant.getPropertyFileValueClientDownloadPath(), release.getFileName());
		// A stored name that is missing on disk, or that names a folder, gives null. The caller
		// owns the returned stream and must close it.
		return file.isFile() ? new FileInputStream(file) : null;
	}

	@Override
	public void updateVersionInDeviceTable(int cloudId, String version, String deviceUUID) {
		// updateFirst never inserts, so a device not yet recorded gets no version.
		mongoTemplate.updateFirst(query(where("cloudId").is(cloudId).and("deviceUUID").is(deviceUUID)),
				Update.update("version", version), "devices");
	}

	@Override
	public void updateServerUpgradeVersion(String version, String productType) {
		// upsert creates the product type's release when none exists yet.
		mongoTemplate.upsert(byType(productType), Update.update("productVersion", version), RELEASES);
	}

	@Override
	public boolean saveUpdatefile(String productType, String filePath, boolean downloadAgent, boolean updateAgent,
			String fileName) throws IOException {
		Update update = new Update().set("downloadAgent", downloadAgent).set("updateAgent", updateAgent);
		// A null or empty path changes only the two flags and keeps any earlier file name.
		if (StringUtils.isNotEmpty(filePath)) {
			File downloadFolder = new File(PCHelperConstant.getPropertyFileValueClientDownloadPath());
			if (!downloadFolder.isDirectory()) {
				// Returns before any write, so the record stays unchanged.
				return false;
			}
			// The copy keeps the source file's own name, while fileName is stored as given, so
			// downloads find the file only when the two agree. A failed copy throws before the
			// upsert.
			FileUtils.copyFileToDirectory(new File(filePath), downloadFolder);
			update.set("fileName", fileName);
		}
		mongoTemplate.upsert(byType(productType), update, RELEASES);
		return true;
	}

	@Override
	public List<ProductElement> getAllRelease() {
		return mongoTemplate.find(new Query(), ProductElement.class, RELEASES);
	}

	private static Query byType(String productType) {
		return query(where("productType").is(productType));
	}
}
