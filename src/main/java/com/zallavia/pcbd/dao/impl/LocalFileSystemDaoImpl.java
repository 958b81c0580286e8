/*
 * Keeps one local file system record for each cloud in the localFileSystems collection.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.pcbd.dao.LocalFileSystemDao;
import com.zallavia.pcbd.domain.LocalFileSystem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class LocalFileSystemDaoImpl implements LocalFileSystemDao {

	private static final String LOCAL_FILE_SYSTEMS = "localFileSystems";

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public void saveLocalFileSystemDetails(int cloudId, LocalFileSystem localFileSystem) {
		localFileSystem.setCloudId(cloudId);
		// Removing the cloud's old records before the insert leaves a single record per cloud for
		// findOne to return. The two steps are separate writes, so a failure between them leaves
		// the cloud with no record.
		mongoTemplate.remove(query(where("cloudId").is(cloudId)), LOCAL_FILE_SYSTEMS);
		mongoTemplate.insert(localFileSystem, LOCAL_FILE_SYSTEMS);
	}

	@Override
	public LocalFileSystem getLocalFileSystemDetails(int cloudId) {
		// Returns null when the cloud has no record.
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId)), LocalFileSystem.class, LOCAL_FILE_SYSTEMS);
	}
}
