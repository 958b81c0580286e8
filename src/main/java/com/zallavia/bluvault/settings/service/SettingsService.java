/*
 * Declares the settings operations, most of them keyed by an integer cloud id. Proxies are saved,
 * edited, listed and removed, and a specific proxy is removed or looked up by its host string.
 * Other methods store a folder name and a dedup start time, return global excluded folders, and
 * handle license keys both as element lists and as database records. updateLicense also receives
 * the servlet response, an audit history service, the cloud and a revision count.
 */
package com.zallavia.bluvault.settings.service;

import com.zallavia.bluvault.ah.service.AuditHistoryService;
import com.zallavia.paracloud.element.LicenseKeyFileElement;
import com.zallavia.pcbd.domain.Cloud;
import com.zallavia.pcbd.domain.GlobalExcludedFolders;
import com.zallavia.pcbd.domain.Proxy;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface SettingsService {

	public boolean saveProxy(int cloudId, Proxy proxy,
			boolean isUpdate);

	public Proxy getProxy(int cloudId);

	public void saveODBFolderName(int cloudId, String folderName);

	public int removeProxy(int cloudId, String proxyHost);

	public boolean editProxy(int cloudId, Proxy proxy);

	public List<Proxy> getAllProxy(int cloudId);

	public Proxy getSpecificProxy(int cloudId, String proxyHost);

	public void saveDedupStartTime(int cloudId, long dedupStartTime);

	public List<GlobalExcludedFolders> getAllGlobalExclusions(int cloudId);

	public List<LicenseKeyFileElement> getListofLicenseKey();

	public boolean updateLicense(String licenseKey, String licenseFileName,
			HttpServletResponse response, String string, String devname,
			AuditHistoryService auditHistoryService, Cloud cloud,
			int NoOfRevisions);

	public List<LicenseKeyFileElement> getLicenseKeyListFromDb();

	public boolean saveLicenseKeyFileInDb(String licenseKey,
			String blueFTPLicenseFile);

}
