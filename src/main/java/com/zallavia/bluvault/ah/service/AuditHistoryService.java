/*
 * Declares the recording of one audit entry: its cloud, user, product, source, action type,
 * message and time.
 */
package com.zallavia.bluvault.ah.service;

public interface AuditHistoryService {

	/**
	 * Stores one audit record.
	 */
	void saveStatisticToDatabase(int cloudId, String cloudName, String message, String userName, String product,
			String source, long time, String actionType);
}
