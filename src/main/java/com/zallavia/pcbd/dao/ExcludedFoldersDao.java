/*
 * Lists the global excluded folder records stored for one cloud id.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.GlobalExcludedFolders;
import java.util.List;

public interface ExcludedFoldersDao {

	List<GlobalExcludedFolders> getAllGlobalExcludedFolders(int cloudId);
}
