/*
 * Keeps BluVault records in the bluVaults collection. Each record is tagged with its cloud id on
 * save and read back by that id.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.pcbd.dao.BluVaultDao;
import com.zallavia.pcbd.domain.BluVault;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class BluVaultDaoImpl implements BluVaultDao {

	private static final String BLU_VAULTS = "bluVaults";

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public List<BluVault> getAllBluVaults(int cloudId, String cloudName) {
		// cloudName plays no part in the query; only cloudId selects the records.
		return mongoTemplate.find(query(where("cloudId").is(cloudId)), BluVault.class, BLU_VAULTS);
	}

	@Override
	public void saveBluVault(int cloudId, String cloudName, BluVault bluVault) {
		// The argument's cloud id is written into the object before the save, so it overrides any
		// id the object carried. save inserts, or replaces the document with the same _id.
		bluVault.setCloudId(cloudId);
		mongoTemplate.save(bluVault, BLU_VAULTS);
	}
}
