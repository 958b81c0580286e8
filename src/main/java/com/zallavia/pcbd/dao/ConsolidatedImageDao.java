package com.zallavia.pcbd.dao;

import com.zallavia.paracloud.element.MiniCloudElementList;
import java.util.List;
import org.bson.types.ObjectId;

/**
 * start is the number of matches skipped and rows the page size, counted in _id order.
 */
public interface ConsolidatedImageDao {

	/**
	 * @return one page of the ids of the user's files whose name holds fileName, within the
	 *         minicloud filePath when one is given, outside the excluded miniclouds
	 */
	List<ObjectId> getSearchResultIdsForFile(int cloudId, String userName, String cloudName, String fileName,
			String filePath, int start, int rows, MiniCloudElementList excludedMiniClouds);
}
