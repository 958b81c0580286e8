/*
 * Declares the removal of support logs older than a given number of days.
 */
package com.zallavia.bluvault.settings.service;

public interface SupportService {

	void deleteOldSupportLogs(int noOfDays);
}
