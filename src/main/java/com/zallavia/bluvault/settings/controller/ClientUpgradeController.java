/*
 * Serves the client agent-update protocol and the admin settings behind it, with every endpoint
 * first validating the cloud name through LicenseService and stopping when checkLicense fails.
 * Version checks look up the latest release version for a client type (a "service" type or any
 * other) first in MemoryStore and otherwise through UpgradeService, caching what the database
 * returns. Downloads stream the release only when the client asks for exactly the latest version.
 * Admins register an update file that is either fetched from a link into the mount point's
 * "updates/" folder or expected to be there already, and UpgradeService records it.
 */
package com.zallavia.bluvault.settings.controller;

import com.zallavia.bluvault.settings.mem.MemoryStore;
import com.zallavia.bluvault.udc.controller.BaseController;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.cloud.security.service.UpgradeService;
import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.paracloud.element.ProductElement;
import com.zallavia.pcbd.domain.Cloud;
import com.zallavia.pcbd.domain.Release;
import com.zallavia.pcbd.domain.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class ClientUpgradeController extends BaseController {

	/**
	 * Supplies release lookups, the release stream, the device-version update, the server-upgrade
	 * version write and the update-file registration used by the endpoints below.
	 */
	@Autowired
	UpgradeService upgradeService;

	/**
	 * Turns the path cloud name into a CloudLicenseTo, which checkLicense judges and which carries
	 * the Cloud used later.
	 */
	@Autowired
	private LicenseService licenseService;

	Logger logger = Logger.getLogger(ClientUpgradeController.class);
	
	/**
	 * Shared entry log message for the version, download and server-upgrade endpoints.
	 */
	private static final String METHOD_ENTRY_UPDATE_CONTROLLER_GET_LATEST_BLU_SYNC_VERSION = "Method Entry UpdateController.getLatestBluSyncVersion";
	
	private static final String EXCEPTION = "Exception";
	
	/**
	 * MemoryStore key for the latest non-service client version.
	 */
	private static final String KEY_FOR_CLIENT_VERSION="clientVersion";
	
	/**
	 * MemoryStore key for the latest version of the "service" client type.
	 */
	private static final String KEY_FOR_CLIENT_SERVICE_VERSION="clientServiceVersion";

	private static final String SERVICE="service";
	
	/**
	 * Timeouts are in milliseconds, so both the connect and the read wait for a link download are
	 * limited to 60 seconds.
	 */
	private static final int CONNECT_TIMEOUT = 60000;

	private static final int READ_TIMEOUT = 60000;
	
	
	protected static final String JSONVIEW = "jsonview";
	
	protected static final String KEY_FOR_UPDATEFILE="updateFilePresent";
	
	/**
	 * MemoryStore key whose value must be present, alongside a version, for the cached path in
	 * getLatestBluSyncVersion to be taken.
	 */
	protected static final String KEY_FOR_AUTOUPDATE_ENABLED="autoUpdateEnabled";
	
	
	

	/**
	 * 
	 * @param cloudName
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/cloud/{cloudName}/update/details", method = RequestMethod.POST)
	public void getLatestBluSyncVersion(@PathVariable("cloudName") String cloudName, HttpServletRequest request,
			HttpServletResponse response) {
		// Answers a version check with headers only: status 200 with current-version and
		// autoUpdateEnabled, 430 when auto update is off, or 500 when no version can be found.
		logger.debug(METHOD_ENTRY_UPDATE_CONTROLLER_GET_LATEST_BLU_SYNC_VERSION);

		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		// A failed license ends the request here, leaving the response to whatever checkLicense
		// set.
		if (!checkLicense(cl, response))
			return;
		
		Cloud cloud = cl.getCloud();
		String productMinorType = request.getHeader("version-type");
		String productVersion = request.getHeader("current-version");

		try {
			String clientVersionFromServer = null;
			String allowAutoUpdate = null;
			Object value=null;
			// equalsIgnoreCase is false for null, so a missing version-type header falls to the
			// client key rather than the service key.
			if(SERVICE.equalsIgnoreCase(productMinorType)){
				value =MemoryStore.get(KEY_FOR_CLIENT_SERVICE_VERSION);
			}
			else{
				value =MemoryStore.get(KEY_FOR_CLIENT_VERSION);
				
			}
			Object autoUpdateEnabled = MemoryStore.get(KEY_FOR_AUTOUPDATE_ENABLED);
			// Both entries are needed for the cached path; the database branch below writes only
			// the version key.
			if(value != null && autoUpdateEnabled != null){
				logger.debug("Inside version from memory store......");
				clientVersionFromServer = value.toString();
				allowAutoUpdate = autoUpdateEnabled.toString();
				if (!StringUtils.isEmpty(clientVersionFromServer)) {
					// The comparison is exact, so a cached value of "False" or "no" does not give
					// 430 and reaches the 200 branch.
					if(StringUtils.isNotEmpty(allowAutoUpdate) && allowAutoUpdate.equals("false")){
						response.setStatus(430);
					} else {
						logger.debug("client needs an agent update:" + clientVersionFromServer);
						response.setStatus(200);
						response.setHeader("current-version", clientVersionFromServer);
						response.setHeader("autoUpdateEnabled", allowAutoUpdate);
					}
				} else {
					response.setStatus(500);
				}
			} 
			else{
				// get the latest client version from the database for the given type
				Release currentRelease = upgradeService.getReleaseVersionForClientMinorVersionType(productMinorType,
						productVersion);
				// The database is asked for the release matching this type and the client's
				// current version; no match gives 500.
				if(currentRelease ==null){
					response.setStatus(500);
				}
				else if(StringUtils.isNotEmpty(String.valueOf(currentRelease.isUpdateAgent())) && currentRelease.isUpdateAgent() == false){
					response.setStatus(430);
				}
				else{
					// Caching the version here lets later checks for the same type skip the
					// database once the auto-update key is also in MemoryStore.
					if(SERVICE.equalsIgnoreCase(productMinorType)){
						MemoryStore.add(KEY_FOR_CLIENT_SERVICE_VERSION, currentRelease.getProductVersion());
					}
					else{
						MemoryStore.add(KEY_FOR_CLIENT_VERSION, currentRelease.getProductVersion());
					}
					response.setStatus(200);
					logger.debug("agent headers " + currentRelease.getProductVersion());
					response.setHeader("current-version", currentRelease.getProductVersion());
					response.setHeader("autoUpdateEnabled", String.valueOf(currentRelease.isUpdateAgent()));
				}
			}
		
			// Set on every branch that does not throw, including the 430 and 500 outcomes.
			response.setHeader("updateFrequency", Integer.toString(cloud.getUpdateFrequency()));
		} catch (Exception e) {
			logger.debug(EXCEPTION, e);
			response.setStatus(500);
		}

	}

	/**
	 * 
	 * @param cloudName
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/cloud/{cloudName}/update/download", method = RequestMethod.GET)
	public void downloadLatestBluSyncVersion(@PathVariable("cloudName") String cloudName, HttpServletRequest request,
			HttpServletResponse response) {
		// Streams the release file only when the client's current-version equals the latest
		// release version; otherwise returns 400 with the latest version in the current-version
		// header.
		logger.debug(METHOD_ENTRY_UPDATE_CONTROLLER_GET_LATEST_BLU_SYNC_VERSION);

		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		Cloud cloud = cl.getCloud();
		int cloudId = cloud.getCloudId();
		// The Cloud and its id are read from cl before the license check, and the id is used only
		// after a successful download.
		if (!checkLicense(cl, response)) {
			return;
		}
		cloudName = cl.getCloud().getCloudName();
		
		String productMinorType = request.getHeader("version-type");
		String productVersion = request.getHeader("current-version");
		String deviceUUID = request.getHeader("deviceUUID");
		String serviceUpdate = request.getHeader("serviceUpdate");

		
		InputStream input = null;
		try {
			// get the latest client version from the database for the given type
			Release currentRelease = upgradeService.getReleaseVersionForClientMinorVersionType(productMinorType,productVersion);
			if(currentRelease ==null){
				response.setStatus(500);
			}
			else if (currentRelease.getProductVersion().equals(productVersion)) {
				input = upgradeService.downloadLatestBlusyncVersion(productVersion, productMinorType);
				if (input != null) {
					// The status is set before copying because writing the body commits the
					// response.
					response.setStatus(200);
					IOUtils.copy(input, response.getOutputStream());
                    
					//If no service update is prompting, then only we can update version in the DB
					if(StringUtils.isEmpty(serviceUpdate)){
						upgradeService.updateVersionInDeviceTable(cloudId, productVersion, deviceUUID);
					}
				} else {
					response.setStatus(500);
				}
			}else{
					response.setStatus(400);
					response.setHeader("current-version", currentRelease.getProductVersion());
			}
		} catch (Exception e) {
			logger.debug(EXCEPTION, e);
			response.setStatus(500);
		} finally {
			// The release stream is closed whether the copy succeeded or threw.
			if (input != null) {
				IOUtils.closeQuietly(input);
			}
		}
	}
	
	@RequestMapping(value = "/cloud/{cloudName}/update/serverupgrade/version/", method = RequestMethod.PUT)
	public void updateServerUpgradeVersion(@PathVariable("cloudName") String cloudName,
			HttpServletRequest request,
			HttpServletResponse response) {
		// Passes the version-type and current-version headers to UpgradeService after the license
		// check; the status is changed here only when that call throws, to 500.
		logger.debug(METHOD_ENTRY_UPDATE_CONTROLLER_GET_LATEST_BLU_SYNC_VERSION);

		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		if (!checkLicense(cl, response)) {
			return;
		}

		String productMinorType = request.getHeader("version-type");
		String productVersion = request.getHeader("current-version");
		try {
		upgradeService.updateServerUpgradeVersion(productVersion, productMinorType);
		}catch (Exception e) {
			logger.debug(EXCEPTION, e);
			response.setStatus(500);
		} 
	}
	
	/**
	 * This method is used to edit the automatic update(on and off)
	 * @param cloudName
	 * @param request
	 * @param response
	 * @throws MalformedURLException 
	 */
	@RequestMapping(value = "/cloud/{cloudName}/update/agent", method = RequestMethod.POST)
	public void editUpdateAgentDetail(@PathVariable("cloudName") String cloudName, HttpServletRequest request,
			HttpServletResponse response) throws MalformedURLException {
		// Requires a valid license, a token that performAuthorization accepts and an admin user
		// (otherwise 403) before registering an update file.
		logger.debug("calling /update/agent details");

		boolean updateAgent =false;
		boolean downloadAgent =false;
		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		if (!checkLicense(cl, response)) {
			return;
		}
		User currentUser = new User();
		if (!performAuthorization(cl.getCloud().getCloudId(), cl.getCloud().getCloudName(), request.getHeader("token"),
				currentUser, response)) {
			return;
		}
		if (!currentUser.isAdmin()) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			return;
		}

		Release release = new Release();
		String fileToDownload = null;
		String agentUpdateEnabled = request.getHeader("autoUpdate");
		String downloadAgentEnabled = request.getHeader("downloadAgent");
		// keep only the name part so the file stays inside the updates folder
		String fileName = FilenameUtils.getName(request.getHeader("updateFileName"));
		String fileUrl = request.getHeader("link");
		String productType = request.getHeader("productType");

		if (StringUtils.isNotEmpty(agentUpdateEnabled)) {
			// Boolean.valueOf yields true only for "true" in any letter case, so a value like
			// "yes" leaves the flag false.
			updateAgent = Boolean.valueOf(agentUpdateEnabled);
		}
		
		if (StringUtils.isNotEmpty(downloadAgentEnabled)) {
			downloadAgent = Boolean.valueOf(downloadAgentEnabled);
		}

		if(StringUtils.isNotEmpty(fileUrl)){
			// A link overrides the updateFileName header: a link whose path is "/dl/agent-2.zip"
			// gives the name "agent-2.zip". A malformed link throws here, before the try, so it
			// leaves the method instead of becoming a 500.
			fileName = FilenameUtils.getName(new URL(fileUrl).getPath());
		}
		
		try {
			if(StringUtils.isNotEmpty(fileName)){
				// With no name, fileToDownload stays null and is passed on as null to
				// saveUpdatefile.
				fileToDownload = PCHelperConstant.getPropertyFileValueParacloudMountPoint()+"updates/" + fileName;
			}
			// Only the file name is lowercased, so productType must be lowercase to match:
			// "agent-2.zip" matches "agent" but not "Agent". A failed download answers 507.
			if (StringUtils.isNotEmpty(fileUrl) && StringUtils.isNotEmpty(fileName) && fileName.toLowerCase().startsWith(productType)) {
				if(!downloadFile(release, fileName,fileUrl,productType, fileToDownload)){
					logger.debug("unable to download the file from link");	
					response.setStatus(507);
					return;
				}else{
					logger.debug("download link successfull");	
				}
			}else if(StringUtils.isNotEmpty(fileName) && fileName.toLowerCase().startsWith(productType)){
				logger.debug("file present in updates");	
			}else if(StringUtils.isNotEmpty(fileName)){
				response.setStatus(412);
				return;
			}
			// Reached for a downloaded file, a name expected to be present already, or no name at
			// all; 200 or 500 follows the service's boolean.
			if(upgradeService.saveUpdatefile(productType,fileToDownload,downloadAgent,updateAgent,fileName)){
				response.setStatus(200);
			}else{
				logger.debug("not able to copy file to parablusys/base folder doesnot exist");
				response.setStatus(500);
			}
		} catch (Exception e) {
			logger.error(""+e.getMessage());
			response.setStatus(500);
		}
	}

	/**
	 * Returns false, which the caller turns into 507, when the updates folder is missing or the
	 * fetch throws an IOException.
	 */
	private boolean downloadFile(Release release, String fileName, String fileUrl,String productType, String fileToDownload) 
			throws IOException, MalformedURLException, FileNotFoundException {
		
		try {
			File file = new File(fileToDownload);
			// Authenticator.setDefault replaces the default for the whole JVM, not just this
			// download.
			Authenticator.setDefault(new MyAuthenticator());
			if(cleanBaseFolder(file)){
				// copyURLToFile writes the target file, and both timeouts apply to the connection
				// it opens.
				FileUtils.copyURLToFile(new URL(fileUrl), new File(fileToDownload),CONNECT_TIMEOUT, READ_TIMEOUT);
				return true;
			}else{
				logger.debug("not able to create base folder/not able to delete existing file");
			}
		}catch (IOException e){
			logger.error("failed to download file from dns "+e.getMessage());
		}
		return false;
	}

	/**
	 * Returns true exactly when the file's parent folder exists, deleting any file already at that
	 * path first; the result does not depend on whether the delete succeeds.
	 */
	private boolean cleanBaseFolder(File file){
		boolean result = false;
		try{
			logger.debug("base directory "+ file.getAbsolutePath());
			if (file.getParentFile().exists()) {
				if (file.exists()) {
					file.delete();
					result = true;
				}
				result = true;

			}
		}catch (Exception e) {
			result = false;
			logger.error("error to create base folder"+e.getMessage());
		}
		return result;
	}
	
	/**
	 * This method is used to get the entire product details from the database
	 * @param cloudName
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/cloud/{cloudName}/agentupdate/details", method = RequestMethod.GET)
	public ModelAndView getProductTable(@PathVariable("cloudName") String cloudName, HttpServletRequest request,
			HttpServletResponse response) {

		// Lists every release from UpgradeService as JSON: null with 204 when the list is empty,
		// null after a failed license, and the empty view with 500 when the lookup throws.
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName(JSONVIEW);
		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		if (!checkLicense(cl, response)) {
			return  null;
		}
		try {
			List<ProductElement> currentRelease = upgradeService.getAllRelease();
			if(currentRelease.isEmpty()){
				response.setStatus(204);
				return null;
			}
			// Added without a name, so Spring derives the attribute name from the element type,
			// giving "productElementList" for a list of ProductElement.
			modelAndView.addObject(currentRelease);
			response.setStatus(200);
		} catch (Exception e) {
			logger.debug(EXCEPTION, e);
			response.setStatus(500);
		}

		return modelAndView;
	}
}
