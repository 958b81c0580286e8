/*
 * Picks the newest revision of each requested file and attaches that file's consolidated image.
 * The results follow the order of the ids given.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.pcbd.dao.FileRevisionDao;
import com.zallavia.pcbd.domain.ConsolidatedImage;
import com.zallavia.pcbd.domain.FileRevision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class FileRevisionDaoImpl implements FileRevisionDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public List<FileRevision> getLatestByRevisionsByConsoIds(int cloudId, String cloudName, List<ObjectId> consoIds,
			String userName) {
		Map<ObjectId, FileRevision> latest = new HashMap<>();
		// Revisions arrive newest first, so putIfAbsent keeps the first one seen for each consoId,
		// which is the latest. For example, times 5, 9 and 7 arrive as 9, 7, 5, and 9 is kept.
		// userName and cloudName do not narrow either query.
		for (FileRevision revision : mongoTemplate.find(
				query(where("cloudId").is(cloudId).and("consoId").in(consoIds))
						.with(Sort.by(Sort.Direction.DESC, "revisionTime")),
				FileRevision.class, "fileRevisions")) {
			latest.putIfAbsent(revision.getConsoId(), revision);
		}
		// Images are fetched in one query and indexed by id, so each revision is matched without
		// further queries.
		Map<ObjectId, ConsolidatedImage> images = new HashMap<>();
		for (ConsolidatedImage image : mongoTemplate.find(query(where("_id").in(consoIds)), ConsolidatedImage.class,
				"consolidatedImages")) {
			images.put(image.getId(), image);
		}
		List<FileRevision> revisions = new ArrayList<>();
		// Walking consoIds keeps the caller's order. Ids with no revision are dropped, and a
		// revision whose image was not found gets null.
		for (ObjectId consoId : consoIds) {
			FileRevision revision = latest.get(consoId);
			if (revision != null) {
				revision.setConsolidatedImage(images.get(consoId));
				revisions.add(revision);
			}
		}
		return revisions;
	}
}
