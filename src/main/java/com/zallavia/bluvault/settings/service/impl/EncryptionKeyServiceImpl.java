/*
 * Keeps a growing history of salt keys for each cloud and product type in the encryptionKeys
 * collection, and stamps each key with the time it was saved. Saving never replaces a key.
 * getEncryptionKey and getKeyForDecryption both go through newest, which sorts matches by
 * timeStamp, newest first, and takes the first one, or null when nothing matches.
 */
package com.zallavia.bluvault.settings.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.settings.service.EncryptionKeyService;
import com.zallavia.paracloud.element.EncryptionKeyElement;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

@Service
public class EncryptionKeyServiceImpl implements EncryptionKeyService {

	private static final String ENCRYPTION_KEYS = "encryptionKeys";

	/**
	 * Shared by both single-key lookups so that each takes the newest match.
	 */
	private static final Sort NEWEST_FIRST = Sort.by(Sort.Direction.DESC, "timeStamp");

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public void saveEncryptionKey(int cloudId, String userName, String saltKey, String productType) {
		EncryptionKeyElement encryptionKey = new EncryptionKeyElement();
		encryptionKey.setCloudId(cloudId);
		encryptionKey.setUserName(userName);
		encryptionKey.setSaltKey(saltKey);
		encryptionKey.setProductType(productType);
		// The save time marks when the key comes into force, and decryption lookups compare
		// against it.
		encryptionKey.setTimeStamp(System.currentTimeMillis());
		mongoTemplate.insert(encryptionKey, ENCRYPTION_KEYS);
	}

	@Override
	public EncryptionKeyElement getEncryptionKey(int cloudId, String productType) {
		return newest(where("cloudId").is(cloudId).and("productType").is(productType));
	}

	@Override
	public EncryptionKeyElement getKeyForDecryption(int cloudId, long timeStamp, String productType) {
		// Example: with keys saved at 100 and 200, a timestamp of 150 gives the key from 100, a
		// timestamp of 200 or later gives the key from 200, and 50 gives null.
		return newest(where("cloudId").is(cloudId).and("productType").is(productType).and("timeStamp").lte(timeStamp));
	}

	@Override
	public List<EncryptionKeyElement> getAllEncryptionKeys(int cloudId) {
		// Covers every product type of the cloud, oldest first.
		return mongoTemplate.find(query(where("cloudId").is(cloudId)).with(Sort.by("timeStamp")),
				EncryptionKeyElement.class, ENCRYPTION_KEYS);
	}

	private EncryptionKeyElement newest(Criteria criteria) {
		return mongoTemplate.findOne(query(criteria).with(NEWEST_FIRST), EncryptionKeyElement.class, ENCRYPTION_KEYS);
	}
}
