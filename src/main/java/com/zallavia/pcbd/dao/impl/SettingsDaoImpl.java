/*
 * Stores proxies for each cloud in the proxies collection, one per host, and two per-cloud
 * settings in cloudSettings. saveProxy checks for a host clash when not updating, then removes any
 * proxy of that host and inserts the new one. editProxy first requires that the host exist and
 * then calls saveProxy.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.zallavia.pcbd.dao.SettingsDao;
import com.zallavia.pcbd.domain.Proxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Repository
public class SettingsDaoImpl implements SettingsDao {

	private static final String PROXIES = "proxies";

	private static final String CLOUD_SETTINGS = "cloudSettings";

	@Autowired
	private MongoTemplate mongoTemplate;

	@Override
	public boolean saveProxy(int cloudId, Proxy proxy, boolean isUpdate) {
		// Only a new save is refused on a clash. With isUpdate, a host that is not there yet is
		// simply added.
		if (!isUpdate && getSpecificProxy(cloudId, proxy.getHost()) != null) {
			return false;
		}
		// Removing by host before the insert keeps one proxy per host and cloud. For example, two
		// saves of host h with isUpdate leave one record.
		removeProxy(cloudId, proxy.getHost());
		proxy.setCloudId(cloudId);
		mongoTemplate.insert(proxy, PROXIES);
		return true;
	}

	@Override
	public Proxy getProxy(int cloudId) {
		// An ObjectId begins with its creation time, so the descending _id sort returns the proxy
		// inserted last, or null when the cloud has none.
		return mongoTemplate.findOne(query(where("cloudId").is(cloudId)).with(Sort.by(Sort.Direction.DESC, "_id")),
				Proxy.class, PROXIES);
	}

	@Override
	public boolean editProxy(int cloudId, Proxy proxy) {
		// The && stops before the save when the host is unknown, so an edit never creates a proxy.
		return getSpecificProxy(cloudId, proxy.getHost()) != null && saveProxy(cloudId, proxy, true);
	}

	@Override
	public int removeProxy(int cloudId, String proxyHost) {
		// The deleted count is a long, narrowed here to int.
		return (int) mongoTemplate.remove(byHost(cloudId, proxyHost), PROXIES).getDeletedCount();
	}

	@Override
	public List<Proxy> getAllProxy(int cloudId) {
		return mongoTemplate.find(query(where("cloudId").is(cloudId)), Proxy.class, PROXIES);
	}

	@Override
	public Proxy getSpecificProxy(int cloudId, String proxyHost) {
		return mongoTemplate.findOne(byHost(cloudId, proxyHost), Proxy.class, PROXIES);
	}

	@Override
	public void saveODBFolderName(int cloudId, String folderName) {
		// The upsert sets only this field and leaves the cloud's other settings as they are. It
		// creates the cloud's settings record if there is none.
		mongoTemplate.upsert(query(where("cloudId").is(cloudId)), Update.update("odbFolderName", folderName),
				CLOUD_SETTINGS);
	}

	@Override
	public void saveDedupStartTime(int cloudId, long dedupStartTime) {
		// Follows the same pattern as the folder name: one settings record per cloud id, with only
		// this field overwritten.
		mongoTemplate.upsert(query(where("cloudId").is(cloudId)), Update.update("dedupStartTime", dedupStartTime),
				CLOUD_SETTINGS);
	}

	private static Query byHost(int cloudId, String proxyHost) {
		return query(where("cloudId").is(cloudId).and("host").is(proxyHost));
	}
}
