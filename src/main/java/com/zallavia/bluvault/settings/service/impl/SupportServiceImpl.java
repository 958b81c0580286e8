/*
 * Deletes support log directories older than a given number of days, together with their database
 * records, and keeps a record whenever deleting its directory throws.
 */
package com.zallavia.bluvault.settings.service.impl;

import com.zallavia.bluvault.settings.service.SupportService;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.pcbd.dao.SupportDao;
import com.zallavia.pcbd.domain.Support;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupportServiceImpl implements SupportService {

	private static Logger logger = LoggerFactory
			.getLogger(SupportServiceImpl.class);

	/**
	 * Set only through the setter, since the class carries no injection annotations.
	 */
	private SupportDao supportDao;

	public void setSupportDao(SupportDao supportDao) {
		this.supportDao = supportDao;
	}

	/*
	 * Delete support logs those are more than given no of days
	 * 
	 */
	@Override
	public void deleteOldSupportLogs(int noOfDays) {
		// The cutoff is the current time minus the days in milliseconds, so 7 days puts it
		// 604,800,000 ms back. Each stored timestamp is parsed from text as a long and must be
		// earlier than the cutoff to qualify; non-numeric text throws and stops the loop.
		long startDate = System.currentTimeMillis()
				- TimeUnit.DAYS.toMillis(noOfDays);
		List<Support> supportList = supportDao.getAllLogFiles();
		for (Support support : supportList) {
			boolean isFileDeleted = true;
			if (Long.parseLong(support.getTimeStamp()) < startDate) {
				File file = null;
				try {
					// The path is the configured mount point followed directly by support/bslogs/
					// and the record id, so the mount point must end with a separator.
					file = new File(
							PCHelperConstant
									.getPropertyFileValueParacloudMountPoint()
									+ "support/bslogs/" + support.getId());
					FileUtils.deleteDirectory(file);
				} catch (IOException e) {
					isFileDeleted = false;
					logger.debug("Exception while deleting the file"
							+ PCHelperConstant
									.getPropertyFileValueParacloudMountPoint()
							+ "support/bslogs/" + support.getId());
					logger.debug("Exception while deleting the file "
							+ e.getMessage());
				}
				// A failed deletion leaves the record in place, so a later run picks it up again.
				if (isFileDeleted) {
					supportDao.deleteLogFile(support.getId().toString());
				}
			}
		}
	}
}
