/*
 * Exposes HTTP endpoints for a cloud's connector and app settings, its global folder exclusions,
 * and status checks on stored authorization tokens. Almost every endpoint first resolves the cloud
 * through `licenseService.validateLicense`, takes the cloud id and name from the returned licence,
 * checks the "token" request header, and for settings endpoints also requires an admin user. The
 * handlers report their outcome mainly through the response status code. Work is passed to the
 * injected services, and failures are caught, logged and turned into status 500. Two endpoints
 * take no cloud name and act on the first cloud that `cloudDao` returns.
 */
package com.zallavia.bluvault.settings.controller;

import com.zallavia.bluvault.udc.controller.BaseController;
import com.zallavia.bluvault.ah.service.AuditHistoryService;
import com.zallavia.bluvault.settings.service.ODBConnectorSettingService;
import com.zallavia.bluvault.settings.service.SettingsService;
import com.zallavia.bluvault.udc.service.AADManagementService;
import com.zallavia.bluvault.udc.service.PciAuthorizationTokensService;
import com.zallavia.bluvault.udc.service.UserManagementService;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.helper.exceptions.BaseException;
import com.zallavia.paracloud.constant.PCActionTypes;
import com.zallavia.paracloud.element.GlobalExcludedFoldersElement;
import com.zallavia.paracloud.element.ODBConnectorSettingElement;
import com.zallavia.pcbd.dao.CloudDao;
import com.zallavia.pcbd.domain.AADAuthorizationToken;
import com.zallavia.pcbd.domain.AuthorizationTokens;
import com.zallavia.pcbd.domain.Cloud;
import com.zallavia.pcbd.domain.CloudCustomisableDetails;
import com.zallavia.pcbd.domain.GlobalExcludedFolders;
import com.zallavia.pcbd.domain.MSGTokens;
import com.zallavia.pcbd.domain.PciAuthorizationTokens;
import com.zallavia.pcbd.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class SettingController extends BaseController {

	/**
	 * Shared by all instances; every handler logs its entry, its branch decisions and its caught
	 * exceptions here.
	 */
	private static Logger logger = LoggerFactory.getLogger(SettingController.class);


	/**
	 * Resolves the path's cloud name to a licence, whose cloud record supplies the id and the name
	 * the handlers use from then on.
	 */
	@Autowired
	private LicenseService licenseService;

	
	/**
	 * Reads and writes connector and app settings for a cloud id, so it backs both the GET and
	 * POST settings endpoints.
	 */
	@Autowired
	private ODBConnectorSettingService odbConnectorService;
	
	/**
	 * Receives one audit record after each successful create or update in the two save endpoints.
	 */
	@Autowired
	private AuditHistoryService auditHistoryService;
	
	@Autowired
	private SettingsService settingsService;
	
	/**
	 * Used by nearly every handler to read per-cloud and per-user authorization tokens, to test
	 * the connection and to refresh or read access tokens.
	 */
	@Autowired
	private PciAuthorizationTokensService pciAuthorizationTokensService;
	
	@Autowired
	private UserManagementService userManagementService;
	
	@Autowired
	private AADManagementService aadManagementService;
	
	/**
	 * Used only by the two endpoints without a cloud in the path, to pick the first stored cloud.
	 */
	@Autowired
	private CloudDao cloudDao;
	
	/**
	 * Setter injection lets a caller or test replace the field-injected DAO.
	 */
	public void setCloudDao(CloudDao cloudDao) {
		this.cloudDao = cloudDao;
	}

	
	/**
	 * View for all connectors setting page
	 * @param cloudName
	 * @param request
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/cloud/{cloudName}/connector/settings", method = RequestMethod.GET)
	public ODBConnectorSettingElement getAllConnectorDetails(@PathVariable("cloudName") String cloudName, HttpServletRequest request,
			HttpServletResponse response){
		// The path value is kept in `cloudName`, while `tCloudName` is overwritten below with the
		// licence's cloud name, so later calls may receive either form.
		String tCloudName = cloudName;
		ODBConnectorSettingElement odbConnectorSettingElement = null;
		try {
			logger.debug(">>>calling //connector/settings>>>");
			// Read before licence validation so it can be passed into both authorization checks
			// below.
			String token = request.getHeader("token");
			 
			CloudLicenseTo cl= licenseService.validateLicense(tCloudName);
			// When the licence check fails the method returns null and sets no status of its own
			// on that path.
			if(!checkLicense(cl, response)){
				return null;
			}
			// The id and the stored name come from the licence, not from the request, so services
			// below are keyed by the cloud record.
			int cloudId = cl.getCloud().getCloudId();
			tCloudName = cl.getCloud().getCloudName();
			logger.debug(">>>cloudId>>>" + cloudId);
			
			if(!performAuthorization(cloudId, tCloudName, token, response)){
				return null;
			}
			// Token details are fetched a second time, here with the path's `cloudName`, to reject
			// non-admin users with 403 after the general authorization has passed.
			if(!authorizationService.getTokenDetailsForToken(cloudId, cloudName, token).getUser().isAdmin()){
				logger.debug("not a admin user so return");
				response.setStatus(403);
				return null;
			}

			logger.debug(">>>cloud name>>>" + tCloudName);
			// The returned element is the response body; its account id may be overwritten just
			// below.
			odbConnectorSettingElement = odbConnectorService.getODBConnectorSettingImage(cloudId);
			
			List<PciAuthorizationTokens> allPciAuthorizationTokens = pciAuthorizationTokensService.getAllPciAuthorizationTokens(cloudId,tCloudName);
			// Only the first token in the list is used, and a null first entry is skipped; for
			// example two tokens with account ids X and Y give the element account id X.
			if(!CollectionUtils.isEmpty(allPciAuthorizationTokens) && allPciAuthorizationTokens.get(0)!=null){
				odbConnectorSettingElement.setAccountId(allPciAuthorizationTokens.get(0).getAccountId());
			}
			response.setStatus(200);
		} catch (Exception e) {
			logger.error("Unable to get settings details "+e.getMessage());
			logger.trace(""+e);
			response.setStatus(500);
		}

		return odbConnectorSettingElement;
	}
	
	
	/**
	 * save setting for connectors
	 * @param cloudName
	 * @param odbConnectorSettingElement
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/cloud/{cloudName}/save/connector/settings", method = RequestMethod.POST)
	public ODBConnectorSettingElement saveConnectorDetails(@PathVariable("cloudName") String cloudName, 
			@RequestBody ODBConnectorSettingElement odbConnectorSettingElement, 
			HttpServletRequest request,HttpServletResponse response) {
		
		// Returns the element produced by the service call, or null on any early exit or when the
		// call throws.
		String tCloudName = cloudName;
		ODBConnectorSettingElement responseODBConnectorSettingElmnt = null;
		try {
			logger.debug(">>>calling /save/connector/settings>>>");
			String token = request.getHeader("token");
			
			CloudLicenseTo cl= licenseService.validateLicense(tCloudName);
			if(!checkLicense(cl, response)){
				return null;
			}
			int cloudId = cl.getCloud().getCloudId();
			tCloudName = cl.getCloud().getCloudName();
			// Fetched once with the path's cloud name and kept, because its user name goes into
			// the audit record below.
			AuthorizationTokens authorizationTokens = authorizationService.getTokenDetailsForToken(cloudId, cloudName, token);
			// A missing token ends the request here with no status set by this method.
			if(authorizationTokens==null){
				return null;
			}
			if(!authorizationService.getTokenDetailsForToken(cloudId, tCloudName, token).
					getUser().isAdmin()){
				logger.debug("not a admin user so return");
				response.setStatus(403);
				return null;
			}
			// The client decides between create and update: a non-empty configId updates the
			// stored settings with that id, and a null or empty one creates new settings.
			String configId = odbConnectorSettingElement.getConfigId();
			
			// check if already exist then update else save
			if (!StringUtils.isEmpty(configId)) {
				// The audit call runs only after the update returns, so a failing update throws
				// into the catch block, writes no audit record and gives status 500.
				responseODBConnectorSettingElmnt = odbConnectorService
						.updateODBConnectorSettingByConfigId(cloudId, configId, odbConnectorSettingElement);
				// Audit entries use the licence's cloud id but the cloud name exactly as given in
				// the path.
				auditHistoryService.saveStatisticToDatabase(cl.getCloud().getCloudId(), cloudName, "edited cloud ", 
						authorizationTokens.getUser().getUserName(), 
						"ODB", 
						"Portal", 
						System.currentTimeMillis(), 
						PCActionTypes.CLOUD_UPDATE.getActionTypeValue());
			} else {
				logger.debug(">>>before saving to database>>>");
				// Unlike the update, the create call also receives the path cloud name.
				responseODBConnectorSettingElmnt = odbConnectorService.saveODBConnectorSettings(cloudId,cloudName,odbConnectorSettingElement);
				auditHistoryService.saveStatisticToDatabase(cl.getCloud().getCloudId(), cloudName, "created cloud ", 
						authorizationTokens.getUser().getUserName(), 
						"ODB", 
						"Portal", 
						System.currentTimeMillis(), 
						PCActionTypes.CLOUD_CREATE.getActionTypeValue());
				logger.debug(">>>after saving to database>>>");
			}
			// Reached only when both the service call and its audit write succeeded.
			response.setStatus(200);
		} catch (Exception e) {
			logger.error("Unable to save settings details "+e.getMessage());
			logger.trace(""+e);
			response.setStatus(500);
		}

		return responseODBConnectorSettingElmnt;
	}
	

	@RequestMapping(value = "cloud/{cloudName}/globalExclusion/load/all", method = RequestMethod.GET)
	public ModelAndView getAllGlobalExclusions(@PathVariable("cloudName") String cloudName,
			HttpServletRequest request, HttpServletResponse response) {
		logger.debug("calling load all globalExclusion ...");
		// The model is rendered by the view named "jsonview", and this same object is returned
		// even when a BaseException was caught.
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("jsonview");
		try {
			// validate license
			CloudLicenseTo cl = licenseService.validateLicense(cloudName);
			// Unlike the settings endpoints, this handler sets 400 itself on a failed licence
			// check and returns null instead of the model.
			if (!checkLicense(cl, response)) {
				response.setStatus(400);
				return null;
			}
			
			int cloudId = cl.getCloud().getCloudId();
			// The path variable is reassigned, so everything below uses the licence's cloud name.
			cloudName = cl.getCloud().getCloudName();
			// get token from header
			String token = request.getHeader("token");
			// authorize
			if (!performAuthorization(cloudId, cloudName, token, response)) {
				return null;
			}
			
			// Folders come back as one flat list, each entry tagged with an OS type that decides
			// its group below.
			List<GlobalExcludedFolders> globalExcludedFolders = settingsService.getAllGlobalExclusions(cloudId);
			
			 
	            // Empty results are swapped for a new empty list, so the three streams below
	            // produce three empty lists.
	            if (globalExcludedFolders.isEmpty()) {
	                globalExcludedFolders = new ArrayList<>();
	            }

			
			GlobalExcludedFoldersElement globalExcludedFoldersElement = new GlobalExcludedFoldersElement();

			        // Entries with a null OS type are dropped and the match ignores case; for
			        // entries (MAC, /a), (win, /b) and (linux, /c) the result is mac [/a], win
			        // [/b], exchange [], and /c appears in no group.
			        List<String> macPaths = globalExcludedFolders.stream()
			        		.filter(folder -> Objects.nonNull(folder.getOsType())
                                    && "mac".equalsIgnoreCase(folder.getOsType()))                   				
			                .map(line -> line.getFolderPath())
			                .collect(Collectors.toList());
			        
				     // Same filter as above for the "win" type; each stream walks the full list
				     // again.
				     List<String> winPaths = globalExcludedFolders.stream()
			        		.filter(folder -> Objects.nonNull(folder.getOsType())
                                    && "win".equalsIgnoreCase(folder.getOsType()))                  				
			                .map(line -> line.getFolderPath())
			                .collect(Collectors.toList());
				     
				     // Same filter for the "exchange" type; folders tagged with any other type are
				     // returned by none of the three lists.
				     List<String> exchangePaths = globalExcludedFolders.stream()
				        		.filter(folder -> Objects.nonNull(folder.getOsType())
	                                    && "exchange".equalsIgnoreCase(folder.getOsType()))                  				
				                .map(line -> line.getFolderPath())
				                .collect(Collectors.toList());
			        
			        // Each of the three keys is always present, each holding a possibly empty
			        // list, so clients can read every key without a null check.
			        Map<String, List<String>> globalExcludedFoldersList = new HashMap<>();
			        globalExcludedFoldersList.put("mac", macPaths);
			        globalExcludedFoldersList.put("win", winPaths);
			        globalExcludedFoldersList.put("exchange", exchangePaths);
			 
			// fill global exclusion element
			globalExcludedFoldersElement.setGlobalExcludedFoldersList(globalExcludedFoldersList);

			modelAndView.addObject(globalExcludedFoldersElement);
			response.setStatus(200);
		} catch (BaseException e) {
			response.setStatus(500);
			logger.trace("Error failed to load all globalExclusion  ..." + e);
			logger.error("Error failed to load all globalExclusion  ..." + e.getMessage());
		}
		logger.debug("end of load all globalExclusion ...");
		return modelAndView;
	}
	
	
	
	
	@RequestMapping(value = "versions/{versionNumber}/clouds/{cloudName}/odb/isPasswordExpired", method = RequestMethod.GET)
	public void isODBPasswordExpired(@PathVariable("cloudName") String cloudName,
			HttpServletRequest request, HttpServletResponse response){
		// Reports through status only: 204 when ODB is not enabled, 417 when the connection test
		// fails, 317 when no authorization tokens exist, 200 when the backup access-token call
		// returns a non-empty string, 100 otherwise, 500 on any exception.
		logger.debug("calling versions/{versionNumber}/clouds/{cloudName}/odb/isPasswordExpired...");
		
		try {
			
			// validate license
			CloudLicenseTo cl= licenseService.validateLicense(cloudName);
			if(!checkLicense(cl, response)){
				return;
			}
			
			cloudName = cl.getCloud().getCloudName();
			int cloudId = cl.getCloud().getCloudId();
			// The enabled check scans the cloud's customisable details for a named entry, see
			// `isODBEnabled`.
			boolean isODBEnabled = isODBEnabled(cl.getCloud().getCloudCustomisableDetails());
			if (isODBEnabled) {
				// get all admin users
				List<User> allAdmins = userManagementService.getAllAdmins(cloudId, cloudName);
	
				// Admins with no stored tokens are skipped; if none has tokens the loop ends
				// without a decision and the status is 100.
				for (User user : allAdmins) {
					PciAuthorizationTokens pciAuthorizationTokens = pciAuthorizationTokensService
							.getPciAuthorizationTokensForUserId(cloudId, cloudName,user.getUserId());
					if(pciAuthorizationTokens==null){
						continue;
					}
					
					logger.debug("@@@TOKEN EXPIRY for USER ..." + user.getUserName());
					
					// The connection test is repeated for each admin that has tokens, and the
					// first failure ends the request with 417.
					boolean result = pciAuthorizationTokensService.checkOneDriveConn();
					
					if(!result){
						logger.debug("checkOneDriveConn failed .....");
						response.setStatus(417);
						return;
					}
					
					// Re-read inside the loop for every qualifying admin; an empty list ends the
					// request with 317.
					List<PciAuthorizationTokens> allPciAuthorizationTokens = pciAuthorizationTokensService.getAllPciAuthorizationTokens(cloudId, cloudName);
					
					if(CollectionUtils.isEmpty(allPciAuthorizationTokens)){
						logger.debug("..............pci authorization not configure....");
						response.setStatus(317);
						return;
					}
					
					
					// This call takes only the cloud id, so its result is the same for every
					// admin; a non-empty string returns 200 at once, and an empty one lets the
					// loop move to the next admin.
					String isAADTokenExpired = pciAuthorizationTokensService.getAccessTokenForODBBackup(cloudId);
					
						if(!StringUtils.isEmpty(isAADTokenExpired)){
						logger.debug("Access token in expired .....");
						response.setStatus(200);
						return;
					}
				}
				logger.debug("Odb password not expired........");
				// Reached when every admin was skipped or every access-token call returned an
				// empty string.
				response.setStatus(100);
				return;
			}else{
				logger.debug("Odb not enabled in this cloud.........");
				response.setStatus(204);
			}
		} catch (Exception e) {
			logger.trace("EXCEPTION "+e);
			logger.error("EXCEPTION "+e.getMessage());
			response.setStatus(500);
		
		}
	}
	
	
	
	@RequestMapping(value = "versions/{versionNumber}/clouds/{cloudName}/aad/isPasswordExpired", method = RequestMethod.GET)
	public void isAADPasswordExpired(@PathVariable("cloudName") String cloudName,
			HttpServletRequest request, HttpServletResponse response){
		// Statuses follow the same scheme as the ODB check: 204 disabled, 417 connection test
		// failed, 317 no AAD token stored, 100 when `checkTokenExpired` is false, 200 when it is
		// true, 500 on exception.
		logger.debug("calling versions/{versionNumber}/clouds/{cloudName}/aad/isPasswordExpired...");
		
		try {
			
			// validate license
			CloudLicenseTo cl= licenseService.validateLicense(cloudName);
			if(!checkLicense(cl, response)){
				return;
			}
			
			cloudName = cl.getCloud().getCloudName();
			int cloudId = cl.getCloud().getCloudId();
			// Decided by an exact-name match over the cloud's customisable details, see
			// `isAADEnabled`.
			boolean isAADEnabled = isAADEnabled(cl.getCloud().getCloudCustomisableDetails());
			if(isAADEnabled){
				
			
			// The same connection test as the other status endpoints is made before any AAD token
			// is read.
			boolean result = pciAuthorizationTokensService.checkOneDriveConn();
			
			if(!result){
				logger.debug("aadConectionFailed failed .....");
				response.setStatus(417);
				return;
			}
			
			// A null token means nothing is configured for this cloud, which the 317 branch
			// reports.
			AADAuthorizationToken aadAuthorizationToken = aadManagementService.getAADAuthorizationToken(cloudId);
			
			if(aadAuthorizationToken==null){
				logger.debug(".............AADAuthorizationToken configure....");
				response.setStatus(317);
				return;
			}
			
			
			// The outcome depends only on this boolean; no per-user loop is done here.
			boolean isAADTokenExpired = aadManagementService.checkTokenExpired(cloudId);
			
			if(!isAADTokenExpired){
				logger.debug("Odb password not expired........");
				response.setStatus(100);
				return;
			}else{
				logger.debug("Access token in expired .....");
				response.setStatus(200);
			}
			}else{
				logger.debug("isAADEnabled is false this cloud.........");
				response.setStatus(204);
			}
		} catch (Exception e) {
			logger.trace("EXCEPTION "+e);
			logger.error("EXCEPTION "+e.getMessage());
			response.setStatus(500);
		
		}
	}
	
	
	@RequestMapping(value = "versions/{versionNumber}/clouds/{cloudName}/oneDrive/isPasswordExpired", method = RequestMethod.GET)
	public void isOneDrivePasswordExpired(@PathVariable("cloudName") String cloudName,
			HttpServletRequest request, HttpServletResponse response){
		// Statuses: 204 disabled, 417 connection test failed, 317 no authorization tokens for the
		// cloud, 200 when any admin's token gives a non-empty access token, 100 otherwise, 500 on
		// exception.
		logger.debug("calling versions/{versionNumber}/clouds/{cloudName}/oneDrive/isPasswordExpired...");
		
		try {
			
			// validate license
			CloudLicenseTo cl= licenseService.validateLicense(cloudName);
			if(!checkLicense(cl, response)){
				return;
			}
			
			cloudName = cl.getCloud().getCloudName();
			int cloudId = cl.getCloud().getCloudId();
			
			boolean isOneDriveEnabled = isOneDriveEnabled(cl.getCloud().getCloudCustomisableDetails());
			if(isOneDriveEnabled){
				
			
			boolean result = pciAuthorizationTokensService.checkOneDriveConn();
			
			if(!result){
				logger.debug("aadConectionFailed failed .....");
				response.setStatus(417);
				return;
			}
			
			// Checked once before the admin loop, unlike the ODB endpoint, which repeats it per
			// admin.
			List<PciAuthorizationTokens> authorizationTokens = pciAuthorizationTokensService.getAllPciAuthorizationTokens(cloudId, cloudName);
			if(CollectionUtils.isEmpty(authorizationTokens)){
				logger.debug(".............authorizationTokens not configure....");
				response.setStatus(317);
				return;
			}
			
			List<User> users = userManagementService.getAllAdmins(cloudId, cloudName);
			
			// Starts false so that no admins, or only admins without tokens, end with status 100.
			boolean isTokenExpired = false;
			// The loop stops at the first admin whose per-user token gives a non-empty access
			// token; for admins A without tokens and B with a non-empty result, A is skipped and B
			// sets the flag.
			for(User user:users){
				PciAuthorizationTokens pciAuthorizationTokens = pciAuthorizationTokensService.getPciAuthorizationTokensForUserId(cloudId, cloudName, user.getUserId());
				if(pciAuthorizationTokens==null){
					continue;
				}
				logger.debug(pciAuthorizationTokensService+"@@@TOKEN EXPIRY for USER ..." + user.getUserName());
				// Unlike the ODB endpoint, this call receives the admin's own token record, so
				// results can differ per user.
				String accessToken = pciAuthorizationTokensService.getAccessTokenForOffice365(cloudId, cloudName, pciAuthorizationTokens);
				if(!StringUtils.isEmpty(accessToken)){
					isTokenExpired = true;
					break;
				}
			}
			
			if(!isTokenExpired ){
				logger.debug("oneDrive password not expired........");
				response.setStatus(100);
				return;
			}else{
				logger.debug("Access token in expired .....");
				response.setStatus(200);
				return;
			}
			}else{
				logger.debug("isOneDriveEnabled is false this cloud.........");
				response.setStatus(204);
			}
		} catch (Exception e) {
			logger.trace("EXCEPTION "+e);
			logger.error("EXCEPTION "+e.getMessage());
			response.setStatus(500);
		
		}
	}
	
	
	
	@RequestMapping(value = "versions/{versionNumber}/clouds/{cloudName}/graph/isPasswordExpired", method = RequestMethod.GET)
	public void isGraphExpired(@PathVariable("cloudName") String cloudName,
			HttpServletRequest request, HttpServletResponse response){
		// Statuses: 204 when the graph flag is off, 417 connection test failed, 317 no MSG tokens,
		// 100 when the token update returns true, 200 when it returns false, 500 on exception.
		logger.debug("calling versions/{versionNumber}/clouds/{cloudName}/oneDrive/isPasswordExpired...");
		
		try {
			
			// validate license
			CloudLicenseTo cl= licenseService.validateLicense(cloudName);
			if(!checkLicense(cl, response)){
				return;
			}
			
			cloudName = cl.getCloud().getCloudName();
			int cloudId = cl.getCloud().getCloudId();
			
			boolean isGraphApiEnabled = false;
			// The flag is an integer on the cloud record; only the value 1 enables the check, so 0
			// or 2 both lead to 204.
			if(cl.getCloud().getGraphApiEnabled()==1){
				isGraphApiEnabled = true;
			}
			if(isGraphApiEnabled){
					
			
			boolean result = pciAuthorizationTokensService.checkOneDriveConn();
			
			if(!result){
				logger.debug("aadConectionFailed failed .....");
				response.setStatus(417);
				return;
			}
			
			// A null result means no MSG tokens are stored for the cloud and gives 317.
			MSGTokens msgTokens = pciAuthorizationTokensService.getMSGTokens(cloudId);
			if(msgTokens==null){
				logger.debug(".............MSGTokens configure....");
				response.setStatus(317);
				return;
			}
			
			// Here true maps to 100 and false to 200, the reverse of the boolean mapping in the
			// AAD check.
			boolean tokenUpdated = pciAuthorizationTokensService.updateTokenForODBBackup(cloudId);
			
			if(tokenUpdated){
				logger.debug("oneDrive password not expired........");
				response.setStatus(100);
				return;
			}else{
				logger.debug("Access token in expired .....");
				response.setStatus(200);
			}
			}else{
				logger.debug("isOneDriveEnabled is false this cloud.........");
				response.setStatus(204);
			}
		} catch (Exception e) {
			logger.trace("EXCEPTION "+e);
			logger.error("EXCEPTION "+e.getMessage());
			response.setStatus(500);
		
		}
	}
	
	
	
	/**
	 * Returns true as soon as one detail's name equals "AAD Enabled" exactly; the match is
	 * case-sensitive and null entries are not skipped, unlike in `isODBEnabled`.
	 */
	private boolean isAADEnabled(List<CloudCustomisableDetails> list) {

		boolean isAADEnabled = false;

		for (CloudCustomisableDetails customisableDetails : list) {
			if ("AAD Enabled".equals(customisableDetails.getName())) {
				isAADEnabled = true;
				break;
			}
		}

		return isAADEnabled;
		
	}
	
	
	/**
	 * Same scan as `isAADEnabled` with a different exact, case-sensitive name; the first match
	 * ends the loop.
	 */
	private boolean isOneDriveEnabled(List<CloudCustomisableDetails> list) {

		boolean isOneDriveEnabled = false;

		for (CloudCustomisableDetails customisableDetails : list) {
			if ("OneDrive Backup Enabled".equals(customisableDetails.getName())) {
				isOneDriveEnabled = true;
				break;
			}
		}

		return isOneDriveEnabled;
		
	}
	
	
	
	/**
	 * Skips null entries and matches the name ignoring case, so "odb enabled" also counts; an
	 * empty list gives false.
	 */
	private boolean isODBEnabled(List<CloudCustomisableDetails> licenseDetails){
		
		boolean isODBEnabled = false;
	 	
		for (CloudCustomisableDetails license : licenseDetails) {
			if(license!=null && "ODB Enabled".equalsIgnoreCase(license.getName())){
				isODBEnabled = true;
				break;
			}
		}
		return isODBEnabled;
	}

	
	/**
	 * get app setting details
	 * @param cloudName
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/cloud/{cloudName}/msapp/settings/", method = RequestMethod.GET)
	public ODBConnectorSettingElement getMSAppSettingsDetails(@PathVariable("cloudName") String cloudName, HttpServletRequest request,
			HttpServletResponse response){
		// Returns the service's MS app settings element, and also reports in a "tokenMapped"
		// response header whether a backup access token exists.
		String tCloudName = cloudName;
		ODBConnectorSettingElement odbConnectorSettingElement = null;
		try {
			logger.debug(">>>calling /msapp/settings/ >>>");
			String token = request.getHeader("token");
			 
			CloudLicenseTo cl= licenseService.validateLicense(tCloudName);
			if(!checkLicense(cl, response)){
				return null;
			}
			int cloudId = cl.getCloud().getCloudId();
			tCloudName = cl.getCloud().getCloudName();
			
			// Authorization uses the licence's cloud name, while the admin check below uses the
			// path's name.
			if(!performAuthorization(cloudId, tCloudName, token, response)){
				return null;
			}
			if(!authorizationService.getTokenDetailsForToken(cloudId, cloudName, token).getUser().isAdmin()){
				logger.debug("not a admin user so return");
				response.setStatus(403);
				return null;
			}

			logger.debug(">>>cloud name>>>" + tCloudName);
			
			// Only used to decide whether the header value is "true" or "false": a non-empty
			// string gives "true".
			String msgtoken = pciAuthorizationTokensService.getAccessTokenForODBBackup(cloudId);
			boolean tokenAlreadyMapped = false;
			if(!StringUtils.isEmpty(msgtoken)){
				tokenAlreadyMapped = true;
			}
			
			// The header is set before the settings are loaded, so it is present on the response
			// even when a later step fails with 500.
			response.setHeader("tokenMapped",""+tokenAlreadyMapped);
			logger.debug("....is token mapped.... "+tokenAlreadyMapped);
			
			odbConnectorSettingElement = odbConnectorService.getMSAppSettingsDetails(cloudId);
			// The account id from MSG tokens overrides the element's value only when tokens exist
			// and their account id is non-empty.
			MSGTokens msgTokens = pciAuthorizationTokensService.getMSGTokens(cloudId);
			if(msgTokens!=null && !StringUtils.isEmpty(msgTokens.getAccountId())){
				odbConnectorSettingElement.setAccountId(msgTokens.getAccountId());
			}
			logger.debug(".... 4...."+odbConnectorSettingElement);
			response.setStatus(200);
		} catch (Exception e) {
			logger.error("Unable to get settings details "+e.getMessage());
			logger.trace(""+e);
			response.setStatus(500);
		}

		// As in the connector GET, a failure after the element was loaded still returns it with
		// status 500.
		return odbConnectorSettingElement;
	}
	
	
	
	
	
	/**
	 * save setting for msapp
	 * @param cloudName
	 * @param odbConnectorSettingElement
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/cloud/{cloudName}/save/msapp/settings/", method = RequestMethod.POST)
	public ODBConnectorSettingElement saveMSAppSettingsDetails(@PathVariable("cloudName") String cloudName, 
			@RequestBody ODBConnectorSettingElement odbConnectorSettingElement, 
			HttpServletRequest request,HttpServletResponse response) {
		
		// Follows the same create-or-update flow as `saveConnectorDetails`, but calls the MS app
		// settings methods of the service.
		String tCloudName = cloudName;
		ODBConnectorSettingElement responseODBConnectorSettingElmnt = null;
		try {
			logger.debug(">>>calling /save/msapp/settings/>>>");
			String token = request.getHeader("token");
			
			CloudLicenseTo cl= licenseService.validateLicense(tCloudName);
			if(!checkLicense(cl, response)){
				return null;
			}
			int cloudId = cl.getCloud().getCloudId();
			tCloudName = cl.getCloud().getCloudName();
			// Kept for the audit user name; a null result returns null with no status set here.
			AuthorizationTokens authorizationTokens = authorizationService.getTokenDetailsForToken(cloudId, cloudName, token);
			if(authorizationTokens==null){
				return null;
			}
			if(!authorizationService.getTokenDetailsForToken(cloudId, tCloudName, token).
					getUser().isAdmin()){
				logger.debug("not a admin user so return");
				response.setStatus(403);
				return null;
			}
			// A non-empty configId updates the stored MS app settings, while a null or empty one
			// creates them.
			String configId = odbConnectorSettingElement.getConfigId();
			
			// check if already exist then update else save
			if (!StringUtils.isEmpty(configId)) {
				responseODBConnectorSettingElmnt = odbConnectorService
						.updateMSAppSettingsDetailsByConfigId(cloudId, configId, odbConnectorSettingElement);
				auditHistoryService.saveStatisticToDatabase(cl.getCloud().getCloudId(), cloudName, "edited msapp settings ", 
						authorizationTokens.getUser().getUserName(), 
						"ODB", 
						"Portal", 
						System.currentTimeMillis(), 
						PCActionTypes.CLOUD_UPDATE.getActionTypeValue());
			} else {
				logger.debug(">>>before saving to database>>>");
				// Unlike the connector create, this call receives no cloud name.
				responseODBConnectorSettingElmnt = odbConnectorService.saveMSAppSettingsDetails(cloudId,odbConnectorSettingElement);
				// The audit entry is written only after the save returned, so a failed save leaves
				// no audit record.
				auditHistoryService.saveStatisticToDatabase(cl.getCloud().getCloudId(), cloudName, "created msapp settings ", 
						authorizationTokens.getUser().getUserName(), 
						"ODB", 
						"Portal", 
						System.currentTimeMillis(), 
						PCActionTypes.CLOUD_CREATE.getActionTypeValue());
				logger.debug(">>>after saving to database>>>");
			}
			response.setStatus(200);
		} catch (Exception e) {
			logger.error("Unable to save /save/msapp/settings/"+e.getMessage());
			logger.trace(""+e);
			response.setStatus(500);
		}

		return responseODBConnectorSettingElmnt;
	}
	
	
	
	

	/**
	 * Connector details of the first cloud, for the utility
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/connector/pci", method = RequestMethod.GET)
	public PciAuthorizationTokens getAllConnectorDetailsForUtility(HttpServletRequest request,
			HttpServletResponse response) {
		// Stays null, and is returned as null, when the cloud has neither authorization tokens nor
		// MSG tokens.
		PciAuthorizationTokens pciAuthorizationTokenElement = null;
		// No cloud appears in the path, so the first cloud in the DAO's list is used; with an
		// empty or null list the method returns null before any licence or token check.
		List<Cloud> clouds = cloudDao.getAllClouds();
		if (clouds != null && !clouds.isEmpty()) {
			String cloudName = clouds.get(0).getCloudName();
			logger.debug(":::::::::::::::" + cloudName);
			try {
				logger.debug(">>>calling //connector/settings>>>");

				CloudLicenseTo cl = licenseService.validateLicense(cloudName);
				if (!checkLicense(cl, response)) {
					return null;
				}
				int cloudId = cl.getCloud().getCloudId();
				// Replaced with the licence's name before authorization, so the checks below use
				// the cloud record's name.
				cloudName = cl.getCloud().getCloudName();
				String token = request.getHeader("token");
				if(!performAuthorization(cloudId, cloudName, token, response)){
					return null;
				}
				if(!authorizationService.getTokenDetailsForToken(cloudId, cloudName, token).getUser().isAdmin()){
					logger.debug("not a admin user so return");
					response.setStatus(403);
					return null;
				}
				
				logger.debug(">>>cloudId>>>" + cloudId);
				logger.debug(">>>cloud name>>>" + cloudName);
				
				// fetch data from PciAuthorization Tokens ......
				List<PciAuthorizationTokens> authorizationTokens = pciAuthorizationTokensService
						.getAllPciAuthorizationTokens(cloudId, cloudName);

				// Authorization tokens take priority; MSG tokens are read only when that list is
				// empty.
				if (!CollectionUtils.isEmpty(authorizationTokens)) {
					// Only the first token record is returned; its SharePoint URL, cloud name and
					// account id are copied into the response headers.
					pciAuthorizationTokenElement = authorizationTokens.get(0);
					logger.debug(">>>Pb admin name>>>" + pciAuthorizationTokenElement.getAccountId());
					logger.debug(">>>sharepoint Url>>>" + pciAuthorizationTokenElement.getSharePointUrl());
					logger.debug(">>>cloud name>>>" + pciAuthorizationTokenElement.getCloudName());
					response.setStatus(200);
					// The header names are fixed strings, including their spelling, and a client
					// reading them must use the same names.
					response.setHeader("sharePiontUrl", pciAuthorizationTokenElement.getSharePointUrl());
					response.setHeader("cloudName", pciAuthorizationTokenElement.getCloudName());
					response.setHeader("pbAdminName", pciAuthorizationTokenElement.getAccountId());
				}
				
				else {
					// The fallback builds a new token object holding only the account id,
					// SharePoint URL, cloud name and client credential fields from the MSG tokens.
					MSGTokens msgTokens = pciAuthorizationTokensService.getMSGTokens(cloudId);
					if (msgTokens != null) {
						pciAuthorizationTokenElement = new PciAuthorizationTokens();
						pciAuthorizationTokenElement.setAccountId(msgTokens.getAccountId());
						pciAuthorizationTokenElement.setSharePointUrl(msgTokens.getSharePointUrl());
						pciAuthorizationTokenElement.setCloudName(msgTokens.getCloudName());
						pciAuthorizationTokenElement.setClientId(msgTokens.getClientId());
						pciAuthorizationTokenElement.setClientSecret(msgTokens.getClientSecret());
						logger.debug(">>>Pb admin name>>>" + pciAuthorizationTokenElement.getAccountId());
						logger.debug(">>>sharepoint Url>>>" + pciAuthorizationTokenElement.getSharePointUrl());
						logger.debug(">>>cloud name>>>" + pciAuthorizationTokenElement.getCloudName());
						response.setStatus(200);
						response.setHeader("sharePiontUrl", msgTokens.getSharePointUrl());
						response.setHeader("cloudName", msgTokens.getCloudName());
						// When neither source has data no header or status is set here, and the
						// body is null.
						response.setHeader("pbAdminName", msgTokens.getAccountId());
					}

				}

			} catch (Exception e) {
				logger.error("Unable to get settings details ", e);
				logger.trace("" + e);
				response.setStatus(500);
			}
			// Returned also after a caught exception, carrying whatever had been assigned before
			// the failure.
			return pciAuthorizationTokenElement;
		} else {
			logger.debug("no clouds found so return ");
			return null;
		}
	}
	
	/**
	 * get app setting details for SharePoint
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/msapp/settings/sharepointApp", method = RequestMethod.GET)
	public MSGTokens getMSAppSettingsDetailsForSharePoint( HttpServletRequest request,
			HttpServletResponse response){
		MSGTokens msgTokens = null;
		// Uses the first stored cloud, like `getAllConnectorDetailsForUtility`, and returns null
		// when there are no clouds.
		List<Cloud> clouds = cloudDao.getAllClouds();
		if (clouds != null && !clouds.isEmpty()) {
			String cloudName = clouds.get(0).getCloudName();
			logger.debug(":::::::::::::::" + cloudName);
			try {
				logger.debug(">>>calling /msapp/settings/ >>>");
				 
				CloudLicenseTo cl= licenseService.validateLicense(cloudName);
				if(!checkLicense(cl, response)){
					return null;
				}
				// The cloud name is not replaced with the licence's name here, so authorization
				// below uses the name as listed by the DAO.
				int cloudId = cl.getCloud().getCloudId();

				String token = request.getHeader("token");
				if(!performAuthorization(cloudId, cloudName, token, response)){
					return null;
				}
				if(!authorizationService.getTokenDetailsForToken(cloudId, cloudName, token).getUser().isAdmin()){
					logger.debug("not a admin user so return");
					response.setStatus(403);
					return null;
				}
				
				logger.debug(">>>cloud name>>>" + cloudName);
				msgTokens = pciAuthorizationTokensService
						.getMSGTokens(cloudId);
				// Missing MSG tokens end the request with a null body and no status set by this
				// method.
				if (msgTokens == null) {
					return null;
				}
				logger.debug("<<<msgAdminName>>>" + msgTokens.getAccountId());
				logger.debug("<<<sharepoint Url>>>" + msgTokens.getSharePointUrl());
				logger.debug("<<<cloud name>>>" + msgTokens.getCloudName());
				response.setStatus(200);
				// The same header names as the connector utility endpoint, except that the account
				// id goes under "msgAdminName" instead of "pbAdminName".
				response.setHeader("sharePiontUrl", msgTokens.getSharePointUrl());
				response.setHeader("cloudName", msgTokens.getCloudName());
				response.setHeader("msgAdminName", msgTokens.getAccountId());
			} catch (Exception e) {
				logger.error("Unable to get settings details "+e.getMessage());
				logger.trace(""+e);
				response.setStatus(500);
			}
			
			// After a caught exception this returns the tokens if they were already read, along
			// with status 500.
			return msgTokens;
		}else{
			logger.debug("no clouds found so return ");
			return null;
		}
	}
	
}
