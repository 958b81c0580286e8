/*
 * Declares the listing of a cloud's administrators, given its id and name.
 */
package com.zallavia.bluvault.udc.service;

import com.zallavia.pcbd.domain.User;
import java.util.List;

public interface UserManagementService {

	List<User> getAllAdmins(int cloudId, String cloudName);
}
