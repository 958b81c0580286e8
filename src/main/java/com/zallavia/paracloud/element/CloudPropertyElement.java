/*
 * Carries one cloud's settings as a mutable bean of paired getters and setters, mixing primitive
 * fields, which start at false or 0, with wrapper fields, which start null. Nothing is validated,
 * converted or derived here: whatever a setter receives is exactly what the matching getter
 * returns, so checks and defaults belong to the code that fills or reads the object.
 */
package com.zallavia.paracloud.element;

/**
 * Settings of a cloud that InitiateSettings publishes at start.
 */
public class CloudPropertyElement {

	/**
	 * Primitive flag, false in a fresh instance; several flags below, such as localAD and
	 * canAdminRestoreAll, are Boolean wrappers instead and start null.
	 */
	private boolean brevityLogging;
	/**
	 * Stored as given, with no trimming or trailing-separator handling.
	 */
	private String mntParacloudPath;
	/**
	 * Boolean wrapper: null means the value was never set, and unboxing null into a boolean throws
	 * NullPointerException, so readers needing a primitive must check for null first.
	 */
	private Boolean localAD;
	private String adfsUrl;
	private Boolean canAdminRestoreAll;
	private String emailBkpGroupName;
	private String bkpGroupEmail;
	private String emailSyncGroupName;
	private String syncGroupEmail;
	private String blusyncDownloadPath;
	private String clientMailName;
	private String clientSupportMailName;
	private String defaultBkpPolicyName;
	private String defaultSyncPolicyName;
	private String defaultO365PolicyName;
	/**
	 * Paired with the getter getIsDomainCheckEnabled, so JavaBeans introspection reports the
	 * property as "isDomainCheckEnabled", not "domainCheckEnabled"; the same holds for
	 * isCrawlEnabled and isShareFileNameEnabled.
	 */
	private Boolean isDomainCheckEnabled;
	private Boolean emailToAdminOnly;
	private Boolean isCrawlEnabled;
	private Boolean isShareFileNameEnabled;
	/**
	 * Integer wrapper like chunkUpdateMaxRetry, ebmsWriteDelayLimit, writeConcernLimit and
	 * reportRows: each may be null, and unboxing a null Integer throws NullPointerException.
	 */
	private Integer maxCrawlHit;
	private Integer chunkUpdateMaxRetry;
	private String adGroupName;
	private String cloudFileName;
	private String cloudType;
	private Integer ebmsWriteDelayLimit;
	/**
	 * A Boolean, so it has three states: true, false and null.
	 */
	private Boolean mongoReadPreference;
	private Integer writeConcernLimit;
	private Integer reportRows;
	private String scriptsBinDir;
	private String solrUrl;
	/**
	 * Separate from solrUrl; each has its own setter, and setting one leaves the other unchanged.
	 */
	private String solrServerUrl;
	private Boolean sslAuthEnabled;
	private String supportMail;
	private String scriptsVideoThumbnail;
	/**
	 * Primitive int, so an unset value reads 0, the same as an explicit 0; the same holds for
	 * daysToWaitForNextBackup and daysToKeepAuditLog.
	 */
	private int bulkEmailDelay;
	private String defaultGuestBkpPolicyName;
	private String defaultGuestSyncPolicyName;
	private int daysToWaitForNextBackup;
	private String cloudScriptsFolder;
	private String scriptsGeneralThumbnail;
	/**
	 * The flags from here to muxedEnabled are primitive booleans, so a fresh instance reports each
	 * of them as false.
	 */
	private boolean canUserChangePassword;
	private boolean canAdminChangeUserPassword;
	private boolean passwordChangeEnforce;
	private boolean hideStorageSizeInCloud;
	private boolean winDeviceDisplayNameUpdate;
	private boolean macDeviceDisplayNameUpdate;
	private boolean muxedEnabled;
	private String dnsUserName;
	/**
	 * Stored and returned as the plain string given; no masking or encoding is applied in this
	 * class.
	 */
	private String dnsPassword;
	private String adEmailConfig;
	private String extensionsToPdfView;
	private int daysToKeepAuditLog;
	private boolean azureVM;
	private int noOfMultiADConfig;
	private boolean globalCheckForLocalStorage;

	/**
	 * Uses the is prefix because the field is a primitive boolean; the Boolean wrapper fields use
	 * get, which is what JavaBeans introspection recognises for wrapper types.
	 */
	public boolean isBrevityLogging() {
		return brevityLogging;
	}

	public void setBrevityLogging(boolean brevityLogging) {
		this.brevityLogging = brevityLogging;
	}

	public String getMntParacloudPath() {
		return mntParacloudPath;
	}

	public void setMntParacloudPath(String mntParacloudPath) {
		this.mntParacloudPath = mntParacloudPath;
	}

	/**
	 * Returns the wrapper itself, so null comes back when localAD was never set.
	 */
	public Boolean getLocalAD() {
		return localAD;
	}

	public void setLocalAD(Boolean localAD) {
		this.localAD = localAD;
	}

	public String getAdfsUrl() {
		return adfsUrl;
	}

	public void setAdfsUrl(String adfsUrl) {
		this.adfsUrl = adfsUrl;
	}

	/**
	 * Returns null when the value was never set, as every Boolean getter here does.
	 */
	public Boolean getCanAdminRestoreAll() {
		return canAdminRestoreAll;
	}

	public void setCanAdminRestoreAll(Boolean canAdminRestoreAll) {
		this.canAdminRestoreAll = canAdminRestoreAll;
	}

	public String getEmailBkpGroupName() {
		return emailBkpGroupName;
	}

	public void setEmailBkpGroupName(String emailBkpGroupName) {
		this.emailBkpGroupName = emailBkpGroupName;
	}

	public String getBkpGroupEmail() {
		return bkpGroupEmail;
	}

	public void setBkpGroupEmail(String bkpGroupEmail) {
		this.bkpGroupEmail = bkpGroupEmail;
	}

	public String getEmailSyncGroupName() {
		return emailSyncGroupName;
	}

	public void setEmailSyncGroupName(String emailSyncGroupName) {
		this.emailSyncGroupName = emailSyncGroupName;
	}

	public String getSyncGroupEmail() {
		return syncGroupEmail;
	}

	public void setSyncGroupEmail(String syncGroupEmail) {
		this.syncGroupEmail = syncGroupEmail;
	}

	public String getBlusyncDownloadPath() {
		return blusyncDownloadPath;
	}

	public void setBlusyncDownloadPath(String blusyncDownloadPath) {
		this.blusyncDownloadPath = blusyncDownloadPath;
	}

	public String getClientMailName() {
		return clientMailName;
	}

	public void setClientMailName(String clientMailName) {
		this.clientMailName = clientMailName;
	}

	public String getClientSupportMailName() {
		return clientSupportMailName;
	}

	public void setClientSupportMailName(String clientSupportMailName) {
		this.clientSupportMailName = clientSupportMailName;
	}

	public String getDefaultBkpPolicyName() {
		return defaultBkpPolicyName;
	}

	public void setDefaultBkpPolicyName(String defaultBkpPolicyName) {
		this.defaultBkpPolicyName = defaultBkpPolicyName;
	}

	public String getDefaultSyncPolicyName() {
		return defaultSyncPolicyName;
	}

	public void setDefaultSyncPolicyName(String defaultSyncPolicyName) {
		this.defaultSyncPolicyName = defaultSyncPolicyName;
	}

	public String getDefaultO365PolicyName() {
		return defaultO365PolicyName;
	}

	public void setDefaultO365PolicyName(String defaultO365PolicyName) {
		this.defaultO365PolicyName = defaultO365PolicyName;
	}

	public Boolean getIsDomainCheckEnabled() {
		return isDomainCheckEnabled;
	}

	public void setIsDomainCheckEnabled(Boolean isDomainCheckEnabled) {
		this.isDomainCheckEnabled = isDomainCheckEnabled;
	}

	public Boolean getEmailToAdminOnly() {
		return emailToAdminOnly;
	}

	public void setEmailToAdminOnly(Boolean emailToAdminOnly) {
		this.emailToAdminOnly = emailToAdminOnly;
	}

	public Boolean getIsCrawlEnabled() {
		return isCrawlEnabled;
	}

	public void setIsCrawlEnabled(Boolean isCrawlEnabled) {
		this.isCrawlEnabled = isCrawlEnabled;
	}

	public Boolean getIsShareFileNameEnabled() {
		return isShareFileNameEnabled;
	}

	public void setIsShareFileNameEnabled(Boolean isShareFileNameEnabled) {
		this.isShareFileNameEnabled = isShareFileNameEnabled;
	}

	/**
	 * Returns null, not 0, when never set.
	 */
	public Integer getMaxCrawlHit() {
		return maxCrawlHit;
	}

	public void setMaxCrawlHit(Integer maxCrawlHit) {
		this.maxCrawlHit = maxCrawlHit;
	}

	public Integer getChunkUpdateMaxRetry() {
		return chunkUpdateMaxRetry;
	}

	public void setChunkUpdateMaxRetry(Integer chunkUpdateMaxRetry) {
		this.chunkUpdateMaxRetry = chunkUpdateMaxRetry;
	}

	public String getAdGroupName() {
		return adGroupName;
	}

	public void setAdGroupName(String adGroupName) {
		this.adGroupName = adGroupName;
	}

	public String getCloudFileName() {
		return cloudFileName;
	}

	public void setCloudFileName(String cloudFileName) {
		this.cloudFileName = cloudFileName;
	}

	public String getCloudType() {
		return cloudType;
	}

	public void setCloudType(String cloudType) {
		this.cloudType = cloudType;
	}

	public Integer getEbmsWriteDelayLimit() {
		return ebmsWriteDelayLimit;
	}

	public void setEbmsWriteDelayLimit(Integer ebmsWriteDelayLimit) {
		this.ebmsWriteDelayLimit = ebmsWriteDelayLimit;
	}

	/**
	 * Returns the wrapper as stored, possibly null.
	 */
	public Boolean getMongoReadPreference() {
		return mongoReadPreference;
	}

	public void setMongoReadPreference(Boolean mongoReadPreference) {
		this.mongoReadPreference = mongoReadPreference;
	}

	public Integer getWriteConcernLimit() {
		return writeConcernLimit;
	}

	public void setWriteConcernLimit(Integer writeConcernLimit) {
		this.writeConcernLimit = writeConcernLimit;
	}

	/**
	 * Returns null rather than a default number when unset.
	 */
	public Integer getReportRows() {
		return reportRows;
	}

	/**
	 * Accepts any Integer, null, zero and negatives included; there is no range check.
	 */
	public void setReportRows(Integer reportRows) {
		this.reportRows = reportRows;
	}

	public String getScriptsBinDir() {
		return scriptsBinDir;
	}

	public void setScriptsBinDir(String scriptsBinDir) {
		this.scriptsBinDir = scriptsBinDir;
	}

	/**
	 * Returns the text as set; nothing is appended or normalised.
	 */
	public String getSolrUrl() {
		return solrUrl;
	}

	public void setSolrUrl(String solrUrl) {
		this.solrUrl = solrUrl;
	}

	public String getSolrServerUrl() {
		return solrServerUrl;
	}

	/**
	 * Updates only solrServerUrl; solrUrl keeps its own value.
	 */
	public void setSolrServerUrl(String solrServerUrl) {
		this.solrServerUrl = solrServerUrl;
	}

	/**
	 * May return null; a caller testing it in an if must guard against unboxing a null.
	 */
	public Boolean getSslAuthEnabled() {
		return sslAuthEnabled;
	}

	public void setSslAuthEnabled(Boolean sslAuthEnabled) {
		this.sslAuthEnabled = sslAuthEnabled;
	}

	public String getSupportMail() {
		return supportMail;
	}

	public void setSupportMail(String supportMail) {
		this.supportMail = supportMail;
	}

	public String getScriptsVideoThumbnail() {
		return scriptsVideoThumbnail;
	}

	public void setScriptsVideoThumbnail(String scriptsVideoThumbnail) {
		this.scriptsVideoThumbnail = scriptsVideoThumbnail;
	}

	public int getBulkEmailDelay() {
		return bulkEmailDelay;
	}

	/**
	 * Any int is accepted, negatives included.
	 */
	public void setBulkEmailDelay(int bulkEmailDelay) {
		this.bulkEmailDelay = bulkEmailDelay;
	}

	public String getDefaultGuestBkpPolicyName() {
		return defaultGuestBkpPolicyName;
	}

	public void setDefaultGuestBkpPolicyName(String defaultGuestBkpPolicyName) {
		this.defaultGuestBkpPolicyName = defaultGuestBkpPolicyName;
	}

	public String getDefaultGuestSyncPolicyName() {
		return defaultGuestSyncPolicyName;
	}

	public void setDefaultGuestSyncPolicyName(String defaultGuestSyncPolicyName) {
		this.defaultGuestSyncPolicyName = defaultGuestSyncPolicyName;
	}

	public int getDaysToWaitForNextBackup() {
		return daysToWaitForNextBackup;
	}

	/**
	 * Stored as given; no lower bound keeps it from going below zero.
	 */
	public void setDaysToWaitForNextBackup(int daysToWaitForNextBackup) {
		this.daysToWaitForNextBackup = daysToWaitForNextBackup;
	}

	public String getCloudScriptsFolder() {
		return cloudScriptsFolder;
	}

	public void setCloudScriptsFolder(String cloudScriptsFolder) {
		this.cloudScriptsFolder = cloudScriptsFolder;
	}

	public String getScriptsGeneralThumbnail() {
		return scriptsGeneralThumbnail;
	}

	public void setScriptsGeneralThumbnail(String scriptsGeneralThumbnail) {
		this.scriptsGeneralThumbnail = scriptsGeneralThumbnail;
	}

	/**
	 * Primitive getter: false unless setCanUserChangePassword(true) was called.
	 */
	public boolean isCanUserChangePassword() {
		return canUserChangePassword;
	}

	public void setCanUserChangePassword(boolean canUserChangePassword) {
		this.canUserChangePassword = canUserChangePassword;
	}

	public boolean isCanAdminChangeUserPassword() {
		return canAdminChangeUserPassword;
	}

	public void setCanAdminChangeUserPassword(boolean canAdminChangeUserPassword) {
		this.canAdminChangeUserPassword = canAdminChangeUserPassword;
	}

	public boolean isPasswordChangeEnforce() {
		return passwordChangeEnforce;
	}

	/**
	 * Set independently of the other password flags; nothing here links passwordChangeEnforce to
	 * canUserChangePassword or canAdminChangeUserPassword.
	 */
	public void setPasswordChangeEnforce(boolean passwordChangeEnforce) {
		this.passwordChangeEnforce = passwordChangeEnforce;
	}

	public boolean isHideStorageSizeInCloud() {
		return hideStorageSizeInCloud;
	}

	public void setHideStorageSizeInCloud(boolean hideStorageSizeInCloud) {
		this.hideStorageSizeInCloud = hideStorageSizeInCloud;
	}

	public boolean isWinDeviceDisplayNameUpdate() {
		return winDeviceDisplayNameUpdate;
	}

	/**
	 * The Windows and Mac display-name flags are independent; setting one leaves the other as it
	 * was.
	 */
	public void setWinDeviceDisplayNameUpdate(boolean winDeviceDisplayNameUpdate) {
		this.winDeviceDisplayNameUpdate = winDeviceDisplayNameUpdate;
	}

	public boolean isMacDeviceDisplayNameUpdate() {
		return macDeviceDisplayNameUpdate;
	}

	public void setMacDeviceDisplayNameUpdate(boolean macDeviceDisplayNameUpdate) {
		this.macDeviceDisplayNameUpdate = macDeviceDisplayNameUpdate;
	}

	/**
	 * Returns the primitive flag, false in a fresh instance.
	 */
	public boolean isMuxedEnabled() {
		return muxedEnabled;
	}

	public void setMuxedEnabled(boolean muxedEnabled) {
		this.muxedEnabled = muxedEnabled;
	}

	public String getDnsUserName() {
		return dnsUserName;
	}

	public void setDnsUserName(String dnsUserName) {
		this.dnsUserName = dnsUserName;
	}

	public String getDnsPassword() {
		return dnsPassword;
	}

	/**
	 * Keeps the reference given, null included.
	 */
	public void setDnsPassword(String dnsPassword) {
		this.dnsPassword = dnsPassword;
	}

	public String getAdEmailConfig() {
		return adEmailConfig;
	}

	public void setAdEmailConfig(String adEmailConfig) {
		this.adEmailConfig = adEmailConfig;
	}

	public String getExtensionsToPdfView() {
		return extensionsToPdfView;
	}

	public void setExtensionsToPdfView(String extensionsToPdfView) {
		this.extensionsToPdfView = extensionsToPdfView;
	}

	public int getDaysToKeepAuditLog() {
		return daysToKeepAuditLog;
	}

	/**
	 * Any int is stored, so 0 or a negative count passes through unchanged.
	 */
	public void setDaysToKeepAuditLog(int daysToKeepAuditLog) {
		this.daysToKeepAuditLog = daysToKeepAuditLog;
	}

	/**
	 * Overwrites the primitive flag, which starts false.
	 */
	public void setAzureVM(boolean azureVM) {
		this.azureVM = azureVM;
	}

	/**
	 * Any int is stored as given, with no range check.
	 */
	public void setNoOfMultiADConfig(int noOfMultiADConfig) {
		this.noOfMultiADConfig = noOfMultiADConfig;
	}

	/**
	 * Overwrites the flag with the value given; a fresh instance holds false.
	 */
	public void setGlobalCheckForLocalStorage(boolean globalCheckForLocalStorage) {
		this.globalCheckForLocalStorage = globalCheckForLocalStorage;
	}
}
