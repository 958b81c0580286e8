/*
 * Returns one page of consolidated image ids for a single user's file-name search within a cloud.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.paracloud.element.MiniCloudElementList;
import com.zallavia.pcbd.dao.ConsolidatedImageDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class ConsolidatedImageDaoImpl implements ConsolidatedImageDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public List<ObjectId> getSearchResultIdsForFile(int cloudId, String userName, String cloudName, String fileName,
			String filePath, int start, int rows, MiniCloudElementList excludedMiniClouds) {
		// The name is quoted before it becomes a regex, so dots or brackets match literally.
		// Matching ignores case and finds the text anywhere in the name. A null name becomes empty
		// and matches every file.
		Criteria criteria = where("cloudId").is(cloudId).and("userName").is(userName).and("fileName")
				.regex(Pattern.compile(Pattern.quote(StringUtils.defaultString(fileName)), Pattern.CASE_INSENSITIVE));
		// criteria.and returns a criteria on miniCloudName in the same chain, so the not-in below
		// and the optional in both apply to that one field. excludedMiniClouds must not be null.
		Criteria miniCloud = criteria.and("miniCloudName").nin(excludedMiniClouds.getMiniClouds());
		if (StringUtils.isNotEmpty(filePath)) {
			miniCloud.in(filePath);
		}
		// Sorting by _id gives a stable order, so skip and limit page through the results without
		// repeats. For example, start 20 and rows 10 return the 21st to 30th matches.
		Query query = query(criteria).with(Sort.by("_id")).skip(start).limit(rows);
		// Only _id is fetched because the caller receives ids alone.
		query.fields().include("_id");
		List<ObjectId> ids = new ArrayList<>();
		for (Document image : mongoTemplate.find(query, Document.class, "consolidatedImages")) {
			ids.add(image.getObjectId("_id"));
		}
		return ids;
	}
}
