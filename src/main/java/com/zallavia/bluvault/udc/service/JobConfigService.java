package com.zallavia.bluvault.udc.service;

import com.zallavia.pcbd.domain.JobConfig;

/**
 * Configurations are looked up by cloud and server name together.
 */
public interface JobConfigService {

	/**
	 * @return the job configuration of the server, null when none
	 */
	JobConfig getJobConfigByServerName(int cloudId, String serverName);
}
