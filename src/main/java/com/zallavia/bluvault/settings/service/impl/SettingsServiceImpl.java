/*
 * Serves cloud settings and license key handling: the proxy, folder-name, dedup-time and exclusion
 * calls pass straight to the DAOs, while license key files are decrypted with a public key read
 * from the mount point's LicenseKey folder and turned into cloud limits. updateLicense is the main
 * path. It checks that the requested file stays inside that folder and confirms it through
 * cloudDao. It then decrypts it into a shared decFile, matches its cloudName against the caller's
 * cloud and reads the limits. Finally it either applies them, compares them against the stored
 * cloud for tampering, or streams the decrypted file back. Failures are reported both as a false
 * result and as HTTP status 507, 508 or 509 on the response.
 */
package com.zallavia.bluvault.settings.service.impl;

import com.zallavia.bluvault.ah.service.AuditHistoryService;
import com.zallavia.bluvault.settings.service.SettingsService;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.helper.decryption.Encryption;
import com.zallavia.helper.utils.ObjectDiffFinder;
import com.zallavia.paracloud.constant.PCActionTypes;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.paracloud.element.CloudElement;
import com.zallavia.paracloud.element.LicenseKeyFileElement;
import com.zallavia.pcbd.dao.BluVaultDao;
import com.zallavia.pcbd.dao.CloudDao;
import com.zallavia.pcbd.dao.ExcludedFoldersDao;
import com.zallavia.pcbd.dao.SettingsDao;
import com.zallavia.pcbd.domain.BluVault;
import com.zallavia.pcbd.domain.Cloud;
import com.zallavia.pcbd.domain.GlobalExcludedFolders;
import com.zallavia.pcbd.domain.Proxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service bean whose DAOs and LicenseService are injected into its fields; the getters and
 * setters let the same DAOs be supplied by hand.
 */
@Service
public class SettingsServiceImpl implements SettingsService {


    /**
     * Shared by every method; most failures are only logged here and turned into a false or null
     * result.
     */
    private static Logger logger = LoggerFactory.getLogger(SettingsServiceImpl.class);

	/**
	 * Backs the proxy, OneDrive-folder and dedup-time methods, each of which forwards its
	 * arguments unchanged.
	 */
	@Resource
	private SettingsDao settingsDao;


	/**
	 * Used to load and re-save every gateway of a cloud when services must pick up a new license.
	 */
	@Resource
	private BluVaultDao bluVaultDao;
	


	/**
	 * Asked to rebuild its cloud mappings after a license is applied, so new limits take effect
	 * without waiting for a reload.
	 */
	@Autowired
	private LicenseService licenseService;
	

	
	
	/**
	 * Has no injection annotation, so getAllGlobalExclusions depends on setExcludedFoldersDao
	 * having been called first.
	 */
	private ExcludedFoldersDao excludedFoldersDao;

	/**
	 * Stores cloud limits, license key file records and tamper detection entries.
	 */
	@Resource
	private CloudDao cloudDao;


	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}


	public void setExcludedFoldersDao(ExcludedFoldersDao excludedFoldersDao) {
		this.excludedFoldersDao = excludedFoldersDao;
	}


	public CloudDao getCloudDao() {
		return cloudDao;
	}


	public void setCloudDao(CloudDao cloudDao) {
		this.cloudDao = cloudDao;
	}







	public BluVaultDao getBluVaultDao() {
		return bluVaultDao;
	}


	public void setBluVaultDao(BluVaultDao bluVaultDao) {
		this.bluVaultDao = bluVaultDao;
	}


	@Override
	public boolean saveProxy(int cloudId, Proxy proxy, boolean isUpdate) {
		return settingsDao.saveProxy(cloudId, proxy, isUpdate);
	}

	@Override
	public Proxy getProxy(int cloudId) {
		return settingsDao.getProxy(cloudId);
	}

	@Override
	public void saveODBFolderName(int cloudId, String folderName) {
		settingsDao.saveODBFolderName(cloudId, folderName);
		
	}

	
	@Override
	public int removeProxy(int cloudId,String proxyHost) {
		return settingsDao.removeProxy(cloudId, proxyHost);
	}

	@Override
	public boolean editProxy(int cloudId, Proxy proxy) {
		return settingsDao.editProxy(cloudId, proxy);
	}
	
	@Override
	public List<Proxy> getAllProxy(int cloudId) {
		return settingsDao.getAllProxy(cloudId);
	}

	@Override
	public Proxy getSpecificProxy(int cloudId, String proxyHost) {
		return settingsDao.getSpecificProxy(cloudId, proxyHost);
	}
	
	@Override
	public void saveDedupStartTime(int cloudId,long dedupStartTime){
		settingsDao.saveDedupStartTime(cloudId, dedupStartTime);
	}

	@Override
	public List<GlobalExcludedFolders> getAllGlobalExclusions(int cloudId) {
		return excludedFoldersDao.getAllGlobalExcludedFolders(cloudId);
	}

	
	/**
	 * Builds one element per file in the encryptedFiles folder, holding only its name and
	 * last-modified time. If the folder is missing, listFiles returns null and the loop throws;
	 * the exception is logged and the method returns null rather than an empty list.
	 */
	@Override
	public List<LicenseKeyFileElement> getListofLicenseKey() {
		try{


			
			// Every license path here is this same folder under the mount point, so the mount
			// point value must already end with a path separator.
			String licenseKeyfolder = PCHelperConstant.getPropertyFileValueParacloudMountPoint() + "LicenseKey";
		
			List<LicenseKeyFileElement> fileElementList=new ArrayList<LicenseKeyFileElement>();
			
			String pathTogetEncryptedFiles=licenseKeyfolder+"/encryptedFiles";
			logger.debug(pathTogetEncryptedFiles);
			File f=new File(pathTogetEncryptedFiles);
			 File[] files = f.listFiles();
			 if(f.exists()){
				 logger.debug("exist..");
			 }
				List<String> listofFiles= new ArrayList<String>();
			
				for (File f1 : files) {
					LicenseKeyFileElement licenseKeyFileElement=new LicenseKeyFileElement();
					licenseKeyFileElement.setFileName(f1.getName());
					licenseKeyFileElement.setLastModifiedTime(f1.lastModified());
					fileElementList.add(licenseKeyFileElement);
			
				   
		          }
				
				// listofFiles is never filled, so this always logs a size of 0; the returned list
				// is fileElementList.
				logger.debug("files size..."+listofFiles.size());
			
			
			
			
			return fileElementList;
		}catch(Exception e){
			logger.error("error to get licekey list"+e.getMessage());
		}
		
		return null;
	}



/**
 * Reports only whether a file exists at the path; any exception while checking is logged and
 * treated as absent.
 */
public boolean checkPublicExist(String publickeyPath){	
	boolean result=false;
	
	try{
		 File f=new File(publickeyPath);
		 if(f.exists())
		 result=true;
		 
		 logger.debug("public key exist "+result);
		 
	}catch(Exception e){
		logger.error("error to check public .."+e.getMessage());
	}
	
	
	return result;
	
}

/**
 * Reads a serialized PublicKey object from publickeyPath and hands it to Encryption.decrypt, which
 * writes into decryptedFile. The result is that call's boolean, and any failure (missing file,
 * wrong object type, decryption error) gives false.
 */
public boolean checkdecryption(File encryptedFile,File decryptedFile,String publickeyPath){
	boolean result=false;
	try{
		ObjectInputStream inputStream = null;
		   
		 String licenseKeyfolder=PCHelperConstant.getPropertyFileValueParacloudMountPoint() + "LicenseKey";
		 
		 
		 inputStream =
				 new ObjectInputStream(new FileInputStream(publickeyPath));
		 

		   final PublicKey publicKey = (PublicKey) inputStream.readObject();
		
		   if(Encryption.decrypt(encryptedFile, publicKey, decryptedFile)){
			   result=true;
		   }
		
	}catch(Exception e){
		logger.error("error"+e.getMessage());
	}
	return result;
}



	/**
	 * Returns true only for a successful apply, a tamper run that found and stored differences, or
	 * a completed view. An unknown operation falls through to false with no status set. A
	 * NumberFormatException from parsing validityPeriod, versioningEnabled or cloudSizeAllowed is
	 * not caught here, so it propagates after the finally block deletes the files.
	 */
	@Override
	public boolean updateLicense(String encryptedFileName,String operation,HttpServletResponse response,String cloudfromserver,String userName,AuditHistoryService auditHistoryService,Cloud existingClud,int cloudId ) {

		
		
		String cloudnameFromConfig="";
		File encryptedFile = null;
		
		File decryptedFile=null;
		try{
			
		
			 String licenseKeyfolder=PCHelperConstant.getPropertyFileValueParacloudMountPoint() + "LicenseKey";
			 String publickeyPath=licenseKeyfolder+"/zallavia_public.key";
			 
			 // Every call decrypts into this one fixed file, which the finally block removes.
			 decryptedFile=new File(licenseKeyfolder+"/decFile");
			 String encryptedFilePath=licenseKeyfolder+"/"+encryptedFileName;

			 // Canonical paths defeat names such as "../other" that would escape the LicenseKey
			 // folder; such a request stops with status 508 before any file is read.
			 if(!this.isInsideFolder(licenseKeyfolder, encryptedFilePath)){
				 logger.debug("license key file is outside the license key folder..");
				 response.setStatus(508);
				 return false;
			 }

			 // Any exception from the cloudDao lookup ends the request with status 508; a lookup
			 // that returns normally lets it continue.
			 if(!this.getLicenseKeyFileFromDb(licenseKeyfolder,encryptedFileName)){
					response.setStatus(508);
				 return false;
			 }
			
			
			 // Assigned only after both checks pass, so earlier returns leave encryptedFile null
			 // and the finally block leaves the file on disk.
			 encryptedFile=new File(encryptedFilePath);
			 logger.debug("..........."+publickeyPath);
			 logger.debug("............"+encryptedFilePath);
			 logger.debug("............."+encryptedFile.getAbsolutePath());
			 
			 // Status 507 tells the client the public key is missing, distinct from 508 for a file
			 // that cannot be read or decrypted.
			 if(!this.checkPublicExist(publickeyPath)){
				 logger.debug("public is doesnot exist..");
				 response.setStatus(507);
				 return false;
			 }
			 
			 if(!this.checkdecryption(encryptedFile, decryptedFile, publickeyPath)){
				 logger.debug("unable to decrypt the file ..");
				 response.setStatus(508);
				 return false;
			 }
			
			 PropertiesConfiguration decryptedFileToRead;
	
		     decryptedFileToRead = new PropertiesConfiguration(decryptedFile);
		
		   	
		     cloudnameFromConfig = decryptedFileToRead.getString("cloudName");
		     logger.debug("cloud from config"+cloudnameFromConfig+" cloudfromserver "+cloudfromserver);
		     
		     // An empty cloud name from the caller is rejected even when the file's cloudName is
		     // empty too; a mismatch gives status 509.
		     if (StringUtils.isEmpty(cloudfromserver)||!(cloudfromserver.equals(cloudnameFromConfig))) {
					logger.debug("cloud value is not matching");
					response.setStatus(509);
					return false;
		    	 }
		     

		     
		     String noOfUsersAllowed = decryptedFileToRead.getString("noOfUsersAllowed");
	
				
				String noOfBackupUsersAllowed = decryptedFileToRead.getString("noOfBackupUsersAllowed");
				
				String noOfSyncUsersAllowed = decryptedFileToRead.getString("noOfSyncUsersAllowed");
				// validityPeriod and versioningEnabled must be present and numeric, unlike the
				// other limits, which may be missing and are then skipped downstream.
				long validityPeriod = Long.parseLong(decryptedFileToRead.getString("validityPeriod"));
				
				String contentSearchEnabled = decryptedFileToRead.getString("contentSearchEnabled");
				int versioningEnabled = Integer.parseInt(decryptedFileToRead.getString("versioningEnabled"));
				String noOfMiniCloudsAllowed= decryptedFileToRead.getString("noOfMiniCloudsAllowed");
				String noOfOdbBackupUsersAllowed=decryptedFileToRead.getString("noOfOdbBackupUsersAllowed");
				String cloudSizeAllowed=decryptedFileToRead.getString("cloudSizeAllowed");
				int cloudSizeAllowedInmb=Integer.parseInt(cloudSizeAllowed);
				// The file gives the size in units that are multiplied by 1024 before storage; for
				// example "5" becomes "5120".
				cloudSizeAllowedInmb=cloudSizeAllowedInmb*1024;
				cloudSizeAllowed=String.valueOf(cloudSizeAllowedInmb);
				logger.debug("cloudSizeAllowed ...."+cloudSizeAllowed);
				String noOfDevicesAllowed =decryptedFileToRead.getString("noOfDevicesAllowed");
				// A single Update collects every field to write, so the chosen branch sends all
				// changes to the cloud record in one updateCloud call.
				Update update=new Update();
				
				if(operation.equalsIgnoreCase("apply")){
					logger.debug("inside apply...");
					
					return this.applyLicenseKey(encryptedFileName, response, cloudfromserver, userName, auditHistoryService, existingClud, noOfUsersAllowed, noOfBackupUsersAllowed, noOfSyncUsersAllowed, validityPeriod, contentSearchEnabled, versioningEnabled, noOfMiniCloudsAllowed, noOfOdbBackupUsersAllowed, cloudSizeAllowed, noOfDevicesAllowed, update, cloudId);
		
				}
				else if (operation.equalsIgnoreCase("tamper")) {
					logger.debug("inside tamper...");
					return this.tamperLicenseKey(encryptedFileName, response, cloudfromserver, userName, auditHistoryService, existingClud, noOfUsersAllowed, noOfBackupUsersAllowed, noOfSyncUsersAllowed, validityPeriod, contentSearchEnabled, versioningEnabled, noOfMiniCloudsAllowed, noOfOdbBackupUsersAllowed, cloudSizeAllowed, noOfDevicesAllowed, update, cloudId);
					
				}
				
				
				else if (operation.equalsIgnoreCase("view")) {

					logger.debug("Inside view ...");
					
					
					// Streams the decrypted properties file itself as the response body; if
					// writing fails, no audit entry is saved.
					if(!this.writeDataToStreamFromPg(response,decryptedFile)){
						 return false;
					}
					
					auditHistoryService.saveStatisticToDatabase(1, cloudfromserver,
							" viewed the Licensekey file " + encryptedFileName, userName, "", "Portal",
							System.currentTimeMillis(), PCActionTypes.LICENSE_KEY.getActionTypeValue());
					
					return true;

					
				}


		}catch (ConfigurationException e) {
			logger.error("errror ..."+e.getMessage());
			return false;
		
		}finally{
			logger.debug("inside finally..");
			if(decryptedFile != null && decryptedFile.exists())
			decryptedFile.delete();
			
			if(encryptedFile != null && encryptedFile.exists())
			encryptedFile.delete();
		}
		
		
		return false;
	}
	
	
	
/**
 * Copies the current cloud into two elements, overlays each non-empty license value on the new
 * one, and adds the same values to the Update. It then writes the Update for the cloud named
 * cloudfromserver. On success it reloads mappings, flags gateways for restart and audits; a failed
 * write sets status 507. Parse or copy errors return false without a status.
 */
private boolean applyLicenseKey(String encryptedFileName,HttpServletResponse response,String cloudfromserver,String userName,AuditHistoryService auditHistoryService,Cloud existingClud ,String noOfUsersAllowed,String noOfBackupUsersAllowed,String noOfSyncUsersAllowed,long validityPeriod,String contentSearchEnabled,int versioningEnabled,String noOfMiniCloudsAllowed,String noOfOdbBackupUsersAllowed,String cloudSizeAllowed,String noOfDevicesAllowed,Update update,int cloudId){
	try{
	
		CloudElement existingcloudElement=new CloudElement();
		CloudElement newcloudElement=new CloudElement();
		// existingcloudElement is filled but not read afterwards; only newcloudElement is changed
		// below.
		BeanUtils.copyProperties(existingClud, existingcloudElement);
		BeanUtils.copyProperties(existingClud, newcloudElement);
		logger.debug(newcloudElement.toString());
		
		if (StringUtils.isNotEmpty(noOfUsersAllowed)) {
			// Counts are stored as the strings read from the file, while the element gets the
			// parsed int; a non-numeric value stops here with a NumberFormatException.
			update.set("noOfUsersAllowed", noOfUsersAllowed);

			newcloudElement.setNoOfUsersAllowed(Integer.parseInt(noOfUsersAllowed));

		}

		if (StringUtils.isNotEmpty(noOfBackupUsersAllowed)) {
			update.set("noOfBackupUsersAllowed", noOfBackupUsersAllowed);

			newcloudElement.setNoOfBackupUsersAllowed(Integer.parseInt(noOfBackupUsersAllowed));
			
		}
		if(StringUtils.isNotEmpty(noOfOdbBackupUsersAllowed)){
			update.set("noOfOdbBackupUsersAllowed", noOfOdbBackupUsersAllowed);
			newcloudElement.setNoOfOdbBackupUsersAllowed(Integer.parseInt(noOfOdbBackupUsersAllowed));
		}
		if(StringUtils.isNotEmpty(noOfMiniCloudsAllowed)){
			
			update.set("noOfMiniCloudsAllowed", noOfMiniCloudsAllowed);
			newcloudElement.setNoOfMiniCloudsAllowed(Integer.parseInt(noOfMiniCloudsAllowed));
		}
		if (StringUtils.isNotEmpty(contentSearchEnabled)) {

			newcloudElement.setContentSearchEnabled(Integer.parseInt(contentSearchEnabled));
			update.set("contentSearchEnabled", contentSearchEnabled);
		}

		if (StringUtils.isNotEmpty(noOfSyncUsersAllowed)) { // if NoOfSyncUsers
															// is not empty

			update.set("noOfSyncUsersAllowed", noOfSyncUsersAllowed);
			
			newcloudElement.setNoOfSyncUsersAllowed(Integer.parseInt(noOfSyncUsersAllowed));
			
		}
		
		if (StringUtils.isNotEmpty(cloudSizeAllowed)) {

			update.set("cloudSizeAllowed", cloudSizeAllowed);
			
		
			newcloudElement.setCloudSizeAllowed(Integer.parseInt(cloudSizeAllowed));
			
		}
		if (StringUtils.isNotEmpty(noOfDevicesAllowed)) {

			update.set("noOfDevicesAllowed", noOfDevicesAllowed);
			
		
			newcloudElement.setNoOfDevicesAllowed(Integer.parseInt(noOfDevicesAllowed));
		}
		
		// Zero means the file gave no validity period, so the stored value is kept.
		if (validityPeriod != 0) {

			update.set("validityPeriod", validityPeriod);
			newcloudElement.setValidityPeriod(validityPeriod);
		}
		
		// versioningEnabled and the file name are written unconditionally, so each apply records
		// which license file is in force.
		update.set("versioningEnabled", versioningEnabled);
		update.set("licenseKeyFileName", encryptedFileName);
		
		newcloudElement.setVersioningEnabled(versioningEnabled);
		if (cloudDao.updateCloud(cloudfromserver, update)) {
			
			licenseService.reInitialiseCloudMappings();
			this.saveBrandingPropertyToRestartServices(cloudId);
      			auditHistoryService.saveStatisticToDatabase(1, cloudfromserver,
					" applied the Licensekey file " + encryptedFileName, userName, "", "Portal",
					System.currentTimeMillis(), PCActionTypes.LICENSE_KEY.getActionTypeValue());
			logger.debug("#####spply finshed successfully");
			return true;
		}else{
			response.setStatus(507);
			logger.debug("#####failed to updare values in db ..");
			return false;
		}
	}catch(BeansException e){
		logger.error("error ..."+e.getMessage());
		
	}catch(NumberFormatException e){
		logger.error("error ..."+e.getMessage());
	}catch(Exception e){
		logger.error("error ..."+e.getMessage());
	}
	return false;	
}


/**
 * Builds the same Update as applyLicenseKey but writes it only when the license values differ from
 * the stored cloud. It then records a tamper detection with the changed fields, flags gateways for
 * restart and audits with an empty user name. When nothing differs it returns false with no status
 * set and writes nothing.
 */
private boolean tamperLicenseKey(String encryptedFileName,HttpServletResponse response,String cloudfromserver,String userName,AuditHistoryService auditHistoryService,Cloud existingClud,String noOfUsersAllowed,String noOfBackupUsersAllowed,String noOfSyncUsersAllowed,long validityPeriod,String contentSearchEnabled,int versioningEnabled,String noOfMiniCloudsAllowed,String noOfOdbBackupUsersAllowed,String cloudSizeAllowed,String noOfDevicesAllowed,Update update,int cloudId){
	try{

		
		CloudElement existingcloudElement=new CloudElement();
		CloudElement newcloudElement=new CloudElement();
		BeanUtils.copyProperties(existingClud, existingcloudElement);
		BeanUtils.copyProperties(existingClud, newcloudElement);
		logger.debug(newcloudElement.toString());
		
		if (StringUtils.isNotEmpty(noOfUsersAllowed)) {
			update.set("noOfUsersAllowed", noOfUsersAllowed);

			newcloudElement.setNoOfUsersAllowed(Integer.parseInt(noOfUsersAllowed));

		}

		if (StringUtils.isNotEmpty(noOfBackupUsersAllowed)) {
			update.set("noOfBackupUsersAllowed", noOfBackupUsersAllowed);

			newcloudElement.setNoOfBackupUsersAllowed(Integer.parseInt(noOfBackupUsersAllowed));
			
		}
		if(StringUtils.isNotEmpty(noOfOdbBackupUsersAllowed)){
			update.set("noOfOdbBackupUsersAllowed", noOfOdbBackupUsersAllowed);
			newcloudElement.setNoOfOdbBackupUsersAllowed(Integer.parseInt(noOfOdbBackupUsersAllowed));
		}
		if(StringUtils.isNotEmpty(noOfMiniCloudsAllowed)){
			
			update.set("noOfMiniCloudsAllowed", noOfMiniCloudsAllowed);
			newcloudElement.setNoOfMiniCloudsAllowed(Integer.parseInt(noOfMiniCloudsAllowed));
		}
		if (StringUtils.isNotEmpty(contentSearchEnabled)) {

			newcloudElement.setContentSearchEnabled(Integer.parseInt(contentSearchEnabled));
			update.set("contentSearchEnabled", contentSearchEnabled);
		}

		if (StringUtils.isNotEmpty(noOfSyncUsersAllowed)) { // if NoOfSyncUsers
															// is not empty

			update.set("noOfSyncUsersAllowed", noOfSyncUsersAllowed);
			
			newcloudElement.setNoOfSyncUsersAllowed(Integer.parseInt(noOfSyncUsersAllowed));
			
		}
		
		if (StringUtils.isNotEmpty(cloudSizeAllowed)) {

			update.set("cloudSizeAllowed", cloudSizeAllowed);
			
		
			newcloudElement.setCloudSizeAllowed(Integer.parseInt(cloudSizeAllowed));
			
		}
		if (StringUtils.isNotEmpty(noOfDevicesAllowed)) {

			update.set("noOfDevicesAllowed", noOfDevicesAllowed);
			
		
			newcloudElement.setNoOfDevicesAllowed(Integer.parseInt(noOfDevicesAllowed));
		}
		
		if (validityPeriod != 0) {

			update.set("validityPeriod", validityPeriod);
			newcloudElement.setValidityPeriod(validityPeriod);
		}
		
		update.set("versioningEnabled", versioningEnabled);
	
		
		newcloudElement.setVersioningEnabled(versioningEnabled);
		
		// Compares the unchanged copy of the stored cloud with the copy holding the license
		// values, so only fields the license actually changes appear in the text.
		String changedField = findCloudPropertyDiff(existingcloudElement, newcloudElement);
	
	    
		if(org.apache.commons.lang.StringUtils.isNotEmpty(changedField)){
			logger.debug("...tamper suspected..");
			if (cloudDao.updateCloud(cloudfromserver, update)) {
				
				// findCloudPropertyDiff leaves a trailing ", " after the last entry; trimming and
				// dropping the final comma gives a clean list for the audit message.
				if(changedField.trim().endsWith(",")){
					 changedField = changedField.trim();
		            changedField = changedField.substring(0, changedField.length() - 1);
		            logger.debug(".changedField.."+changedField);
				}
				logger.debug("before saving tampering details.....");
				// Quotes are removed only from the text stored with the tamper record; the audit
				// message keeps them.
				String modifiedFields = changedField.replace("\"", "");
				long tamperDetectedTime = System.currentTimeMillis();
				this.cloudDao.addTamperDetection(encryptedFileName,tamperDetectedTime, modifiedFields, true);
			logger.debug(tamperDetectedTime+"..."+modifiedFields);
				logger.debug("before saving branding...");

				this.saveBrandingPropertyToRestartServices(cloudId);
	      			auditHistoryService.saveStatisticToDatabase(1, cloudfromserver,
						"Tampering detected. " + encryptedFileName+""+changedField, "", "", "Portal",
						System.currentTimeMillis(), PCActionTypes.LICENSE_KEY.getActionTypeValue());
				logger.debug("#####tamper finshed successfully");
				return true;
			}else{
				
				response.setStatus(507);
				logger.debug("#####failed to updare values in db ..");
				return false;
			}
			
		}
		logger.debug(".... no Tamper found ....");
		
		
	}catch(BeansException e){
		logger.error("error ..."+e.getMessage());
		
	}catch(NumberFormatException e){
		logger.error("error ..."+e.getMessage());
	}catch(Exception e){
		logger.error("error ..."+e.getMessage());
	}
	return false;
}
	
	
	/**
	 * True only for a path strictly below the folder after both are made canonical. For folder
	 * "/mnt/LicenseKey", "/mnt/LicenseKey/a.key" passes, while "/mnt/LicenseKey/../x" resolves to
	 * "/mnt/x" and fails. An empty file name resolves to the folder itself and also fails.
	 */
	private boolean isInsideFolder(String folder, String path) {
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(path).getCanonicalFile();
			return target.toPath().startsWith(base.toPath()) && !target.equals(base);
		} catch (IOException e) {
			logger.error("error to resolve path .."+e.getMessage());
			return false;
		}
	}

	/**
	 * Copies the file to the response body in 4096-byte chunks and flushes. It returns true only
	 * after the whole file is written; any I/O error is logged and gives false.
	 */
	private boolean writeDataToStreamFromPg(HttpServletResponse response , File file)
	{
		InputStream fif;
		boolean result=false;
		try
		{
			logger.debug("SENDING_FILE"+file.getName());
			FileInputStream fis=new FileInputStream(file);
			fif= new BufferedInputStream(fis);
			int buff;
			byte[] b= new byte[4096];
			while((buff=fif.read(b))!=-1)
			{
				response.getOutputStream().write(b,0,buff);
			}
			fif.close();
			response.getOutputStream().flush();
			 result=true;
		
			logger.debug("FINISHED_FILE" + file.getName());
			return result;
		}
		catch(Exception e)
		{
			logger.trace(""+e);
			logger.error(" error trying to send ...."+e.getMessage());
			return false;
		}

	}
	
	/**
	 * Turns the differences found by ObjectDiffFinder into readable text. Each change map is
	 * searched for keys containing propertyName, oldValue and newValue, and empty old or new
	 * values are kept as "". Known properties get display labels and any other property is
	 * dropped. For example, noOfUsersAllowed going from 10 to 20 yields ` (Number Of Users Allowed
	 * values "10" => "20"), `.
	 */
	private String findCloudPropertyDiff(CloudElement existingCloudElement, CloudElement CloudElement) {
		StringBuilder changedFields = new StringBuilder();
		ObjectDiffFinder objectDiffFinder = new ObjectDiffFinder();
		objectDiffFinder.finder(existingCloudElement, CloudElement);
		// changes is read after both calls, so the finder must compare first and then walk its
		// results before the list is copied.
		objectDiffFinder.visiter(objectDiffFinder);

		List<Map<String, Object>> changes = new ArrayList<Map<String, Object>>(objectDiffFinder.changes);

		// Keyed by property name, so a property reported twice keeps only its last old and new
		// values; entries come out in HashMap order, not a fixed one.
		Map<String, String> fieldChanges = new HashMap<String, String>();
		String key = null;
		for (Map<String, Object> change : changes) {
			Set<String> keys = change.keySet();
			String propertyName = "";
			String newValue = "";
			String oldValue = "";
			for (String key1 : keys) {

				if (StringUtils.isNotEmpty(change.get(key1).toString())) {
					if (key1.contains("newValue")) {
						newValue = change.get(key1).toString();
					}
				}
				if (key1.contains("propertyName")) {
					propertyName = change.get(key1).toString();
				}
				if (StringUtils.isNotEmpty(change.get(key1).toString())) {
					if (key1.contains("oldValue")) {
						oldValue = change.get(key1).toString();
					}
				}
			}
			if (!StringUtils.isEmpty(propertyName)) {
				fieldChanges.put(propertyName, "\"" + oldValue + "\" => \"" + newValue + "\"");
				logger.debug("Actual Data" + propertyName + "\"" + oldValue + "\" => \"" + newValue + "\"");

			} else {
				logger.debug("field changes is empty ");
			}
		}
		for (String field : fieldChanges.keySet()) {
			key = field;
			
			// Checks use contains, so any property name that includes one of these names gets the
			// same label.
			if (key.contains("cloudSizeAllowed")) {
				key = "CloudSize Allowed";
			} else if (key.contains("contentSearchEnabled")) {
				key = "ContentSearch Enabled";
			}

			else if (key.contains("noOfBackupUsersAllowed")) {
				key = "Number Of Backup Users Allowed";
			} else if (key.contains("noOfDevicesAllowed")) {
				key = "Number Of Devices Allowed";
			} else if (key.contains("noOfMiniCloudsAllowed")) {
				key = "Number Of MiniClouds Allowed";
			} else if (key.contains("noOfSyncUsersAllowed")) {
				key = "Number Of Sync Users Allowed";
			} else if (key.contains("noOfUsersAllowed")) {
				key = "Number Of Users Allowed";
			} else if (key.contains("validityPeriod")) {
				key = "Acme Installation valid Until";
			} else if (key.contains("versioningEnabled")) {
				key = "Versions Enabled";
			} else if (key.contains("graphApiEnabled")) {
				key = "GraphApi Enabled";
			} else if (key.contains("noOfOdbBackupUsersAllowed")) {
				key = "Number Of Odb Backup Users Allowed";
			} else {
				key = "";
			}
			if (!StringUtils.isEmpty(key)) {
				fieldChanges.get(field);
				changedFields.append(" (");
				changedFields.append(key);
				changedFields.append(" values ");
				changedFields.append(fieldChanges.get(field));
				changedFields.append(")");
				// Every label here is longer than one character, so each entry is followed by ",
				// ".
				if (key.length() > 1) {
					changedFields.append(", ");
				}
				logger.debug("changed fields *************** " + changedFields.toString());
			} else {
				logger.debug("Key is empty *******************");
			}
		}

		if (changedFields.length() > 0) {
			// Replaces the final character, which is the space after the last comma, so the result
			// still ends in ", " for the caller to trim.
			changedFields.replace(changedFields.length() - 1, changedFields.length(), " ");
		}
	logger.debug("the changed fields are "
				+ changedFields.toString());
		return changedFields.toString();
	}

	
	
	/**
	 * Reads the license's creationDate through getFileModifiedTime and stores the file name, path
	 * and that time. After a successful save it deletes the uploaded file from filePath. A failed
	 * read stores 0 as the time, while a DAO exception returns false and leaves the file in place.
	 */
	@Override
	public boolean saveLicenseKeyFileInDb(String fileName, String filePath) {
		
		File f = null;
		try{
			long lastModifiedTime=this.getFileModifiedTime(fileName,filePath);
			logger.debug("before saveFileInDb...."+filePath+fileName+" .."+lastModifiedTime);
			this.cloudDao.saveFile(fileName,filePath,lastModifiedTime);
			 f=new File(filePath+"/"+fileName);
			
			return true;
			
		}catch(Exception e){
			logger.error("error to save file .."+e.getMessage());
			return false;
		}finally{
			if(f != null && f.exists()){
				f.delete();
				
			}
		}
		
	}
	
	
	/**
	 * Treats any call to cloudDao that returns without throwing as success; only an exception
	 * yields false.
	 */
	public boolean getLicenseKeyFileFromDb(String fileName, String filePath) {
		
		try{
			logger.debug("before get FileInDb....");
			this.cloudDao.getLicenseKeyFile(fileName,filePath);
			return true;
			
		}catch(Exception e){
			logger.error("error to save file .."+e.getMessage());
			return false;
		}
		
	}
	
	
	/**
	 * Returns whatever cloudDao gives, or null when the lookup throws.
	 */
	@Override
	public List<LicenseKeyFileElement> getLicenseKeyListFromDb() {
		List<LicenseKeyFileElement> licenseKeyFileElementList=null;
		try{
			licenseKeyFileElementList=cloudDao.getLicenseKeyList();
		}catch(Exception e){
			logger.error("error to save file .."+e.getMessage());
		}
		return licenseKeyFileElementList;
	}
	
	
/**
 * Sets "brandingPropertyUpdated" to "true" on each gateway of the cloud that has component
 * properties and saves it back. Gateways whose property map is empty or null are skipped and are
 * not flagged.
 */
public void saveBrandingPropertyToRestartServices(int cloudId){
		
	
		
		List<BluVault> allGateways = bluVaultDao.getAllBluVaults(cloudId,"");
		for (BluVault gateway : allGateways) {
			logger.debug(".....allGateways...."+gateway.getBluVaultName());
			Map<String, String>  componentsProperties = gateway.getComponentsProperties();
			
			if(gateway!= null && !CollectionUtils.isEmpty(componentsProperties)){
				componentsProperties.put("brandingPropertyUpdated","true");
				gateway.setComponentsProperties(componentsProperties);
				logger.debug(".....allGateways...."+gateway.getComponentsProperties().get("brandingPropertyUpdated"));
				bluVaultDao.saveBluVault(cloudId, "", gateway);
				
			}
		}
	}



/**
 * Decrypts the given file into the shared decFile and returns its creationDate as a long. It
 * returns 0 when the public key is missing, decryption fails or the properties cannot be loaded. A
 * missing or non-numeric creationDate throws out of the method.
 */
public long getFileModifiedTime(String encryptedFileName,String encryptedFileFolderPath){
	
	File decryptedFile = null;
	File encryptedFile = null;
	long lastModifiedTime=0;
	try {
		
	
		 String licenseKeyfolder=PCHelperConstant.getPropertyFileValueParacloudMountPoint() + "LicenseKey";
		 String publickeyPath=licenseKeyfolder+"/zallavia_public.key";
		 
		 decryptedFile= new File(licenseKeyfolder+"/decFile");
		 // Unlike updateLicense, the folder comes from the caller and is not checked against the
		 // LicenseKey folder.
		 String encryptedFilePath=encryptedFileFolderPath+"/"+encryptedFileName;

	
		
		 encryptedFile=new File(encryptedFilePath);
		 logger.debug("..........."+publickeyPath);
		 logger.debug("............"+encryptedFilePath);
		 logger.debug("............."+encryptedFile.getAbsolutePath());
		 
		 if(!this.checkPublicExist(publickeyPath)){
			 logger.debug("public is doesnot exist..");
			 return lastModifiedTime;
		 }
		 
		 if(!this.checkdecryption(encryptedFile, decryptedFile, publickeyPath)){
			 logger.debug("unable to decrypt the file ..");
			 return lastModifiedTime;
		 }
		
		 PropertiesConfiguration decryptedFileToRead;

	     decryptedFileToRead = new PropertiesConfiguration(decryptedFile);
	
	     String cloudnameFromConfig = decryptedFileToRead.getString("cloudName");
	     String creationDate = decryptedFileToRead.getString("creationDate");
	     logger.debug("cloud from config"+cloudnameFromConfig+".."+creationDate);
	     
	     lastModifiedTime=Long.valueOf(creationDate);
		
	} catch (ConfigurationException e) {
		logger.error("error to get last modfied time"+e.getMessage());
		return lastModifiedTime;
	}
	return lastModifiedTime;
}

}
