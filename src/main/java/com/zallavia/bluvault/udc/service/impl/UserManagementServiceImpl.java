/*
 * Lists a cloud's administrators, meaning the users in the users collection whose admin field is
 * true.
 */
package com.zallavia.bluvault.udc.service.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.bluvault.udc.service.UserManagementService;
import com.zallavia.pcbd.domain.User;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class UserManagementServiceImpl implements UserManagementService {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public List<User> getAllAdmins(int cloudId, String cloudName) {
		// Records whose admin field is missing or false are left out, and a cloud with no admins
		// gives an empty list.
		return mongoTemplate.find(query(where("cloudId").is(cloudId).and("admin").is(true)), User.class, "users");
	}
}
