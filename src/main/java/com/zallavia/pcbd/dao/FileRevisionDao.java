package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.FileRevision;
import java.util.List;
import org.bson.types.ObjectId;

/**
 * Files with no revision are left out. The results follow the order of consoIds.
 */
public interface FileRevisionDao {

	/**
	 * @return the newest revision of each of the files, with the file
	 */
	List<FileRevision> getLatestByRevisionsByConsoIds(int cloudId, String cloudName, List<ObjectId> consoIds,
			String userName);
}
