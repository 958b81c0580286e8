/*
 * Loads stored cloud-wide and per-component settings at startup and copies them into
 * PCHelperConstant through its static setters. initiateCloudSettings runs one pass: it reads the
 * cloud property element, falls back to built-in defaults when none is stored, logs the installed
 * server version, and copies each property across. It then looks up the components element for the
 * component name PCHelperConstant already holds, copies only the keys present in its property map,
 * and sets the job configuration for that component when one exists. The three services arrive
 * through setters and must be set before the entry point runs.
 */
package com.zallavia.bluvault.settings.listener;

import com.zallavia.bluvault.udc.service.CloudSettingsService;
import com.zallavia.bluvault.udc.service.ComponentSettingService;
import com.zallavia.bluvault.udc.service.JobConfigService;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.paracloud.element.CloudPropertyElement;
import com.zallavia.pcbd.domain.ComponentsElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitiateSettings 
{
  private static Logger logger = LoggerFactory.getLogger(InitiateSettings.class);
  
  private CloudSettingsService cloudSettingService;
  private ComponentSettingService componentSettingService;
  private JobConfigService jobConfigService;
  
  public void setJobConfigService(JobConfigService jobConfigService) {
    this.jobConfigService = jobConfigService;
  }

  public void setComponentSettingService(ComponentSettingService componentSettingService) {
    this.componentSettingService = componentSettingService;
  }

  public void setCloudSettingService(CloudSettingsService cloudSettingService) {
    this.cloudSettingService = cloudSettingService;
  }
  
  /**
   * Public entry point; all loading happens in the private method below, and since only the
   * version-file read catches anything, an exception from any service call propagates straight out
   * of here.
   */
  public void initiateCloudSettings() {
    initiateCloudProperties();
  }

  /**
   * The order of steps follows data dependencies: defaults must be in place before
   * getServerVersion reads the mount path, and the cloud-level copies finish before the component
   * lookup, whose early return would otherwise skip them.
   */
  private void initiateCloudProperties() {
    logger.debug("Starting up ... !");
    logger.debug("cloud settingservice is:>>");
    // The same literal 1 is also passed to the component and job-config lookups below.
    CloudPropertyElement cloudPropertyElement = cloudSettingService.getCloudPropertyElement(1);
       //To avoid null pointer exception from other services if no properties are set in collection.
    if(cloudPropertyElement == null) {
      logger.debug("cloud property element is null at the first time so setting default values");
      // The defaults live only in this in-memory element: this method never saves it back through
      // cloudSettingService, so every startup with nothing stored applies the same defaults again.
      cloudPropertyElement = new CloudPropertyElement();
      setDefaultValuesToCloudPropertyElement(cloudPropertyElement);
      logger.debug("Cloud property element vlaue adfsurl>>"+cloudPropertyElement.getAdfsUrl());
    }
    // Brevity logging is taken from the element like everything else, so with no stored element it
    // comes from the default, which turns it on.
    PCHelperConstant.setBrevityLogging(cloudPropertyElement.isBrevityLogging());
    
    //Called to capture the Server Version in logs
    getServerVersion(cloudPropertyElement);
  
    // Everything from here to the component lookup is a straight copy with no checks; a null
    // string from a getter is handed to its setter as null.
    logger.debug("cloud property element is not null mnt path>>>"
        + cloudPropertyElement.getMntParacloudPath());
    // Non-string values are converted with String.valueOf, so a boolean arrives as the text true
    // or false and a number such as 3 as the text 3; if a getter returns a null object, the setter
    // receives the four-letter text null rather than a null reference.
    PCHelperConstant.setPropertyFileValueLocalAd(String.valueOf(cloudPropertyElement.getLocalAD()));
    PCHelperConstant.setPropertyFileValueAdfsUrl(cloudPropertyElement.getAdfsUrl());
    PCHelperConstant.setPropertyFileValueAllowAdminToRestoreAll(String.valueOf(cloudPropertyElement
        .getCanAdminRestoreAll()));
    PCHelperConstant.setPropertyFileValueBkpEmailGroupName(cloudPropertyElement
        .getEmailBkpGroupName());
    PCHelperConstant.setPropertyFileValueBkpSupportEmail(cloudPropertyElement.getBkpGroupEmail());
    PCHelperConstant.setPropertyFileValueBkpSyncEmailGroupName(cloudPropertyElement
        .getEmailSyncGroupName());
    PCHelperConstant.setPropertyFileValueBkpSyncSupportEmail(cloudPropertyElement
        .getSyncGroupEmail());
    PCHelperConstant.setPropertyFileValueClientDownloadPath(cloudPropertyElement
        .getBlusyncDownloadPath());
    PCHelperConstant.setPropertyFileValueClientMailName(cloudPropertyElement.getClientMailName());
    PCHelperConstant.setPropertyFileValueClientSupportMailName(cloudPropertyElement
        .getClientSupportMailName());
    PCHelperConstant.setPropertyFileValueDefaultBkpPolicy(cloudPropertyElement
        .getDefaultBkpPolicyName());
    PCHelperConstant.setPropertyFileValueDefaultSyncPolicy(cloudPropertyElement
        .getDefaultSyncPolicyName());
    PCHelperConstant.setPropertyFileValueDefaultO365PolicyName(cloudPropertyElement
        .getDefaultO365PolicyName());
    PCHelperConstant.setPropertyFileValueEmailDomainCheck(String.valueOf(cloudPropertyElement
        .getIsDomainCheckEnabled()));
    PCHelperConstant.setPropertyFileValueEmailsToadminsOnly(String.valueOf(cloudPropertyElement
        .getEmailToAdminOnly()));
    PCHelperConstant.setPropertyFileValueIsCrawlEnabled(String.valueOf(cloudPropertyElement
        .getIsCrawlEnabled()));
    PCHelperConstant.setPropertyFileValueIsShareFileNameEnabled(String.valueOf(cloudPropertyElement
        .getIsShareFileNameEnabled()));
    PCHelperConstant.setPropertyFileValueMaxCrawlHit(String.valueOf(cloudPropertyElement
        .getMaxCrawlHit()));
    PCHelperConstant.setPropertyFileValueMaxRetryChunkUpdate(String.valueOf(cloudPropertyElement
        .getChunkUpdateMaxRetry()));
    PCHelperConstant.setPropertyFileValueMigrationOu(cloudPropertyElement.getAdGroupName());
    PCHelperConstant.setPropertyFileValueParacloudCloudnameFile(cloudPropertyElement.getCloudFileName());
    PCHelperConstant.setPropertyFileValueParacloudMountPoint(cloudPropertyElement.getMntParacloudPath());
    PCHelperConstant.setPropertyFileValueParacloudType(cloudPropertyElement.getCloudType());
    PCHelperConstant.setPropertyFileValuePgWriteDelayLimit(String.valueOf(cloudPropertyElement
        .getEbmsWriteDelayLimit()));
    PCHelperConstant.setPropertyFileValueReadPreference(String.valueOf(cloudPropertyElement
        .getMongoReadPreference()));
    PCHelperConstant.setPropertyFileValueReplicaSafeLimit(String.valueOf(cloudPropertyElement
        .getWriteConcernLimit()));
    PCHelperConstant.setPropertyFileValueReportDisplayRecords(String.valueOf(cloudPropertyElement
        .getReportRows()));
    PCHelperConstant.setPropertyFileValueScriptsBinDir(cloudPropertyElement.getScriptsBinDir());
    PCHelperConstant.setPropertyFileValueSolrBaseUrl(cloudPropertyElement.getSolrUrl());
    PCHelperConstant.setSolrServerUrl(cloudPropertyElement.getSolrServerUrl());
    PCHelperConstant
        .setPropertyFileValueSslAuthEnabled(String.valueOf(cloudPropertyElement.getSslAuthEnabled()));
    PCHelperConstant.setPropertyFileValueSupportMail(cloudPropertyElement.getSupportMail());
    // Takes the same getEmailSyncGroupName value that was already copied into the backup-sync
    // group name above.
    PCHelperConstant.setPropertyFileValueSyncEmailGroupName(cloudPropertyElement
        .getEmailSyncGroupName());
    PCHelperConstant.setPropertyFileValueVideoThumbnailScript(cloudPropertyElement
        .getScriptsVideoThumbnail());
    
    // From here on, several values go across in their own types instead of as strings, so these
    // setters take whatever type the element's getter returns.
    PCHelperConstant
    .setBulkEmailDelay(cloudPropertyElement.getBulkEmailDelay());
    
    PCHelperConstant
    .setPropertyFileValueDefaultGuestBkpPolicy(cloudPropertyElement
        .getDefaultGuestBkpPolicyName());
    
    PCHelperConstant
    .setPropertyFileValueDefaultGuestSyncPolicy(cloudPropertyElement
        .getDefaultGuestSyncPolicyName());
    
    PCHelperConstant.setDaysToWaitForNextBackup(cloudPropertyElement.getDaysToWaitForNextBackup());
    
    PCHelperConstant.setPropertyFileValueParacloudScriptFolder(cloudPropertyElement.getCloudScriptsFolder());
    PCHelperConstant.setPropertyFileValueGeneralThumbnailScript(cloudPropertyElement.getScriptsGeneralThumbnail());
    
    
    // The password and storage-display flags have no entry in
    // setDefaultValuesToCloudPropertyElement, so on the default path they carry whatever a freshly
    // constructed CloudPropertyElement holds.
    PCHelperConstant.setCanUserChangePassword(cloudPropertyElement.isCanUserChangePassword());
    PCHelperConstant.setCanAdminChangeUserPassword(cloudPropertyElement.isCanAdminChangeUserPassword());
    PCHelperConstant.setPasswordChangeEnforce(cloudPropertyElement.isPasswordChangeEnforce());
    PCHelperConstant.setHideStorageSizeInCloud(cloudPropertyElement.isHideStorageSizeInCloud());
    
    PCHelperConstant.setWinDeviceDisplayNameUpdate(cloudPropertyElement.isWinDeviceDisplayNameUpdate());
    PCHelperConstant.setMacDeviceDisplayNameUpdate(cloudPropertyElement.isMacDeviceDisplayNameUpdate());
    
    PCHelperConstant.setMuxedEnabled(cloudPropertyElement.isMuxedEnabled());
    
    logger.debug("..........mux........"+PCHelperConstant.isMuxedEnabled());
    logger.debug(".... setMacDeviceDisplayNameUpdate .... "+PCHelperConstant.isMacDeviceDisplayNameUpdate());
    logger.debug(".... isWinDeviceDisplayNameUpdate .... "+PCHelperConstant.isWinDeviceDisplayNameUpdate());
    
    // The DNS user name and password also reach PCHelperConstant on the default path, where
    // setDefaultValuesToCloudPropertyElement supplies them.
    PCHelperConstant.setDnsUserName(cloudPropertyElement.getDnsUserName());
    PCHelperConstant.setDnsPassword(cloudPropertyElement.getDnsPassword());
    PCHelperConstant.setAdEmailConfig(cloudPropertyElement.getAdEmailConfig());
    PCHelperConstant.setExtensionsToPdfView(cloudPropertyElement.getExtensionsToPdfView());
    PCHelperConstant.setDaysToKeepAuditLog(cloudPropertyElement.getDaysToKeepAuditLog());
    logger.debug(".... component name .... "+ PCHelperConstant.getPropertyValueComponentName());
    // Needs the component name to be set already; with no component element stored yet, the
    // component settings keep their earlier values.
    ComponentsElement componentsElement = componentSettingService.getComponents(PCHelperConstant.getPropertyValueComponentName(), 1);
    // The early return also skips the job configuration, proxy settings and cloud-size flag below,
    // and the two closing debug lines.
    if(componentsElement == null) {
      logger.debug("no component element is stored for this server name");
      return;
    }
    // Each key below is copied only when present, so an absent key leaves the earlier
    // PCHelperConstant value untouched; values pass through as raw strings, and because
    // containsKey is true for a key mapped to null, such an entry passes null.
    Map<String, String> componentProperties = componentsElement.getComponentsProperties();
    
    if(componentProperties.containsKey("chunkTotalBuckets"))
      PCHelperConstant.setChunkTotalBuckets(componentProperties.get("chunkTotalBuckets"));
    
    if(componentProperties.containsKey("superUserName"))//SUPER USER NAME 
      PCHelperConstant.setPropertyFileValueZallaviaSuperUserName(componentProperties.get("superUserName"));
    
    if(componentProperties.containsKey("chunkTotalBuckets"))
      PCHelperConstant.setChunkTotalBuckets(componentProperties.get("chunkTotalBuckets"));
    
    if(componentProperties.containsKey("keyForLoad"))
      PCHelperConstant.setPropertyFileValueReloadKey(componentProperties.get("keyForLoad"));
    
    if(componentProperties.containsKey("devAllowPerCollection"))
      PCHelperConstant.setDevicesAllowedPerCollection(componentProperties.get("devAllowPerCollection"));
    
    if(componentProperties.containsKey("bkpColQueryRequired"))
      PCHelperConstant.setBackupCollectionQueryRequired(componentProperties.get("bkpColQueryRequired"));
    
    if(componentProperties.containsKey("chunkColQueryRequired"))
      PCHelperConstant.setChunkCollectionQueryRequired(componentProperties.get("chunkColQueryRequired"));
    
    if(componentProperties.containsKey("showAddADAttributeEnabled"))
      PCHelperConstant.setShowAdditionalAdAttrbs(componentProperties.get("showAddADAttributeEnabled"));
    
    if(componentProperties.containsKey("paracloudUrl"))
      PCHelperConstant.setPropertyFileValueParacloudUrl(componentProperties.get("paracloudUrl"));
    
    if(componentProperties.containsKey("noOfMonthsOldRecordToDeleteForSyncOverview"))//DELETE ALL RECORDS OLDER THAN X MONTHS
      PCHelperConstant.setNoOfMonthsOldRecordToDelete(componentProperties.get("noOfMonthsOldRecordToDeleteForSyncOverview"));
    
    if(componentProperties.containsKey("impUsersPolicyNames"))
      PCHelperConstant.setPropertyFileValueImpUsersPolicyNames(componentProperties.get("impUsersPolicyNames"));
    
    if(componentProperties.containsKey("azureVM"))
      PCHelperConstant.setPropertyFileValueAzureVm(componentProperties.get("azureVM"));//AZURE VM
    
    // Only a non-null job configuration replaces the one PCHelperConstant already holds; the
    // lookup uses the stored element's own component name rather than the name that was passed to
    // getComponents.
    if(jobConfigService.getJobConfigByServerName(1, componentsElement.getComponentName())!=null){
      PCHelperConstant.setJobConfig(jobConfigService.getJobConfigByServerName(1, componentsElement.getComponentName()));
    }
    // Proxy settings are set one key at a time, so a map holding only host and port, say, updates
    // those two and leaves user name and password at their earlier values.
    if(componentProperties.containsKey("proxyHost"))
      PCHelperConstant.setProxyHost(componentProperties.get("proxyHost"));
    
    if(componentProperties.containsKey("proxyPort"))
      PCHelperConstant.setProxyPort(componentProperties.get("proxyPort"));
    
    if(componentProperties.containsKey("proxyUserName"))
      PCHelperConstant.setProxyUserName(componentProperties.get("proxyUserName"));
    
    if(componentProperties.containsKey("proxyPassword"))
      PCHelperConstant.setProxyPassword(componentProperties.get("proxyPassword"));	
    
    // Only this value is parsed here; Boolean.parseBoolean returns true solely for the text true
    // in any letter case, so TRUE enables the logic while yes, 1 or a null value disable it.
    if (componentProperties.containsKey("enableCloudSizeLogic")) {
      PCHelperConstant.setEnableCloudSizeLogic(Boolean.parseBoolean(componentProperties.get("enableCloudSizeLogic")));
      logger.debug("initiating properties...ENABLED_CLOUD_SIZE_LOGIC :" + PCHelperConstant.getEnableCloudSizeLogic());
    }
    
    // Both closing lines only log; reaching them means a component element was found.
    logger.debug("end of initiating properties... !"
        + PCHelperConstant.getPropertyFileValueDefaultUploadPath("test"));
    logger.debug("end of initiating properties... !"
        + PCHelperConstant.getPropertyFileValueParacloudMountPoint());
  }
  
  /**
   * Fills an empty element with the fallback values used when no cloud property element is stored.
   * Fields that initiateCloudProperties reads but that get no value here, such as the Solr server
   * URL, the guest and O365 policy names, days to wait for the next backup and the audit-log
   * retention, stay at whatever the element's constructor leaves.
   */
  private void setDefaultValuesToCloudPropertyElement(CloudPropertyElement cloudPropertyElement) {
    cloudPropertyElement.setAdfsUrl("https:443//IP/springsam/saml/login");
    cloudPropertyElement.setAdGroupName("");
    cloudPropertyElement.setAzureVM(false);
    cloudPropertyElement.setBkpGroupEmail("MySecureBackup@vendor.example");
    cloudPropertyElement.setBlusyncDownloadPath("var/lib/parablusys/upgrade/");
    cloudPropertyElement.setCanAdminRestoreAll(true);
    // Numeric defaults include three chunk-update retries, a crawl-hit limit of 100, 50 report
    // rows, a write-delay limit of 10 and a write-concern limit of 1000, each later turned into
    // text by String.valueOf.
    cloudPropertyElement.setChunkUpdateMaxRetry(3);
    cloudPropertyElement.setClientMailName("ExampleVendor");
    cloudPropertyElement.setClientSupportMailName("support@vendor.example");

    cloudPropertyElement.setCloudFileName("cloudName");
    cloudPropertyElement.setCloudScriptsFolder("/var/lib/parablusys/bin/");
    cloudPropertyElement.setCloudType("enterprise");
    cloudPropertyElement.setDefaultBkpPolicyName("STATISTICS_COLLECTOR");
    cloudPropertyElement.setDefaultSyncPolicyName("STATISTICS_SYNC_COLLECTOR");
    cloudPropertyElement.setEbmsWriteDelayLimit(10);
    cloudPropertyElement.setEmailBkpGroupName("MySecureBackup");
    cloudPropertyElement.setEmailSyncGroupName("MySecureSync");
    cloudPropertyElement.setEmailToAdminOnly(true);
    cloudPropertyElement.setIsCrawlEnabled(false);
    cloudPropertyElement.setIsDomainCheckEnabled(false); 
    cloudPropertyElement.setIsShareFileNameEnabled(true);
    cloudPropertyElement.setLocalAD(true);
    cloudPropertyElement.setMaxCrawlHit(100);
    // The trailing slash matters: getServerVersion appends installed_version directly, so this
    // default reads /mnt/installed_version.
    cloudPropertyElement.setMntParacloudPath("/mnt/");
    cloudPropertyElement.setMongoReadPreference(false);
    cloudPropertyElement.setNoOfMultiADConfig(1);
    cloudPropertyElement.setReportRows(50); 
    cloudPropertyElement.setScriptsBinDir("/var/lib/parablusys/bin/");
    cloudPropertyElement.setScriptsGeneralThumbnail("generateThumbnails.sh");
    cloudPropertyElement.setScriptsVideoThumbnail("generateVideoThumbnails.sh");
    cloudPropertyElement.setSolrUrl("http://IP/");
    cloudPropertyElement.setSslAuthEnabled(false);
    cloudPropertyElement.setSupportMail("support@vendor.example");
    cloudPropertyElement.setSyncGroupEmail("MySecureSync@vendor.example");
    cloudPropertyElement.setWriteConcernLimit(1000);
    cloudPropertyElement.setBulkEmailDelay(0);
    cloudPropertyElement.setDnsUserName("exampleuser");
    cloudPropertyElement.setDnsPassword("CHANGE_ME");
    cloudPropertyElement.setBrevityLogging(true);
    cloudPropertyElement.setGlobalCheckForLocalStorage(false);
  }
  
  /**
   * This is called in logger to capture the Current Server Version,
   * This will be dynamic everytime by reading the installed_version file.
   * 
   * @param cloudPropertyElement
   */
  private void getServerVersion(CloudPropertyElement cloudPropertyElement) {
    // An IOException from opening the version file is caught so that a missing or unreadable file
    // only logs and does not stop the settings load.
    try {
      // The path is plain concatenation, so a mount path without a trailing separator, such as
      // /mnt, would give /mntinstalled_version and the open would fail; try-with-resources closes
      // the stream that holds the file open.
      try(Stream<String> lines = Files.lines(Paths.get(cloudPropertyElement.getMntParacloudPath() + "installed_version"))){            
        // findFirst reads only the first line; an empty file logs <N/A>.
        logger.debug("The Product Version of Server :"+ lines.findFirst().orElse("<N/A>"));
      } 
    } catch (IOException e) {
      // The exception detail goes only to trace level while error level gets a fixed message; the
      // property copies that follow in initiateCloudProperties run either way.
      logger.trace("Exception for failed to get Server Version..." + e);
      logger.error("error failed to get server version");
    }
    
  }
  
  
}
