/*
 * Answers minicloud and backup-policy queries against MongoDB. Both minicloud reads go through
 * miniClouds and differ only in the filter they pass, one covering the whole cloud and one
 * narrowing it to a single user.
 */
package com.zallavia.bluvault.udc.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.udc.service.MiniCloudAccessControlService;
import com.zallavia.paracloud.element.MiniCloudElementList;
import com.zallavia.pcbd.domain.BackupPolicy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

@Service
public class MiniCloudAccessControlServiceImpl implements MiniCloudAccessControlService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public MiniCloudElementList getAllMiniClouds(int cloudId, String cloudName) {
		return miniClouds(where("cloudId").is(cloudId));
	}

	/**
	 * The miniclouds whose userIds hold the user.
	 */
	@Override
	public MiniCloudElementList getAllMiniCloudsForUser(int cloudId, String cloudName, String userId) {
		// On an array field, is matches any document whose userIds array contains userId.
		return miniClouds(where("cloudId").is(cloudId).and("userIds").is(userId));
	}

	@Override
	public BackupPolicy getBackupPolicy(int cloudId, String policyName) {
		// Returns null when the cloud has no policy of that name.
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId).and("policyName").is(policyName)),
				BackupPolicy.class, "backupPolicies");
	}

	private MiniCloudElementList miniClouds(Criteria criteria) {
		MiniCloudElementList miniCloudElementList = new MiniCloudElementList();
		miniCloudElementList.setMiniClouds(
				mongoTemplate.findDistinct(query(criteria), "miniCloudName", "miniClouds", String.class));
		return miniCloudElementList;
	}
}
