/*
 * Declares reads of a cloud's minicloud names, either all of them or one user's, and a read of a
 * backup policy by name.
 */
package com.zallavia.bluvault.udc.service;

import com.zallavia.paracloud.element.MiniCloudElementList;
import com.zallavia.pcbd.domain.BackupPolicy;

public interface MiniCloudAccessControlService {

	MiniCloudElementList getAllMiniClouds(int cloudId, String cloudName);

	MiniCloudElementList getAllMiniCloudsForUser(int cloudId, String cloudName, String userId);

	BackupPolicy getBackupPolicy(int cloudId, String policyName);
}
