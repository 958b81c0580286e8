/*
 * Reads and deletes documents in the MongoDB "support" collection through the injected
 * MongoTemplate, mapping each one to Support.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.pcbd.dao.SupportDao;
import com.zallavia.pcbd.domain.Support;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SupportDaoImpl implements SupportDao {

	private static final String SUPPORT = "support";

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public List<Support> getAllLogFiles() {
		return mongoTemplate.findAll(Support.class, SUPPORT);
	}

	@Override
	public void deleteLogFile(String id) {
		// The id string becomes an ObjectId before matching _id, so a string that is not valid
		// ObjectId hex throws before any query runs; an id matching nothing removes nothing.
		mongoTemplate.remove(query(where("_id").is(new ObjectId(id))), SUPPORT);
	}
}
