package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.Proxy;
import java.util.List;

public interface SettingsDao {

	/**
	 * Stores the proxy under its host. With isUpdate a proxy of that host is replaced; without it
	 * nothing is stored where the cloud has that host already.
	 * 
	 * @return false where nothing was stored
	 */
	boolean saveProxy(int cloudId, Proxy proxy, boolean isUpdate);

	/**
	 * The cloud's most recently inserted proxy, or null where it has none.
	 */
	Proxy getProxy(int cloudId);

	/**
	 * @return false where the cloud has no proxy of that host
	 */
	boolean editProxy(int cloudId, Proxy proxy);

	/**
	 * @return the number of proxies removed
	 */
	int removeProxy(int cloudId, String proxyHost);

	List<Proxy> getAllProxy(int cloudId);

	Proxy getSpecificProxy(int cloudId, String proxyHost);

	/**
	 * This and the dedup start time share one settings record per cloud, which the first save
	 * creates.
	 */
	void saveODBFolderName(int cloudId, String folderName);

	void saveDedupStartTime(int cloudId, long dedupStartTime);
}
