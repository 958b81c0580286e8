/*
 * Lists the stored support log files and deletes one of them by its id.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.Support;
import java.util.List;

public interface SupportDao {

	List<Support> getAllLogFiles();

	void deleteLogFile(String id);
}
