/*
 * Reads the global excluded folder records of one cloud from the globalExcludedFolders collection,
 * mapped to GlobalExcludedFolders.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.pcbd.dao.ExcludedFoldersDao;
import com.zallavia.pcbd.domain.GlobalExcludedFolders;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ExcludedFoldersDaoImpl implements ExcludedFoldersDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public List<GlobalExcludedFolders> getAllGlobalExcludedFolders(int cloudId) {
		// Returns an empty list, not null, when the cloud has no records. No sort is set, so
		// records come back in the store's natural order.
		return mongoTemplate.find(query(where("cloudId").is(cloudId)), GlobalExcludedFolders.class,
				"globalExcludedFolders");
	}
}
