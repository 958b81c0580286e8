/*
 * Keeps process-wide settings in static fields, each written by its own static setter, so every
 * reader in the same class loader sees one shared value per setting. Most values are kept as
 * String, as the text they arrive as, and no setter converts or checks what it receives. Two
 * methods do more than return a field: getReportDisplayRecords parses its stored text into an int
 * on every call, and getPropertyFileValueDefaultUploadPath joins the mount point and a cloud name
 * into a folder path. A getter called before its setter returns the field's default: null, false
 * or 0.
 */
package com.zallavia.paracloud.constant;

import com.zallavia.pcbd.domain.JobConfig;

/**
 * Settings published at start (InitiateSettings and the program's settings file), held for the
 * code that reads them.
 */
public final class PCHelperConstant {

	/**
	 * The boolean fields default to false and the int fields to 0, so a getter called before its
	 * setter returns that default rather than failing.
	 */
	private static boolean brevityLogging;
	/**
	 * String fields like this take any text, null included; no setter parses or checks it, so
	 * malformed input is stored as given and surfaces only where something parses it, as
	 * getReportDisplayRecords does.
	 */
	private static String propertyFileValueLocalAd;
	private static String propertyFileValueAdfsUrl;
	private static String propertyFileValueAllowAdminToRestoreAll;
	private static String propertyFileValueBkpEmailGroupName;
	private static String propertyFileValueBkpSupportEmail;
	private static String propertyFileValueBkpSyncEmailGroupName;
	private static String propertyFileValueBkpSyncSupportEmail;
	private static String propertyFileValueClientDownloadPath;
	private static String propertyFileValueClientMailName;
	private static String propertyFileValueClientSupportMailName;
	private static String propertyFileValueDefaultBkpPolicy;
	private static String propertyFileValueDefaultSyncPolicy;
	private static String propertyFileValueDefaultO365PolicyName;
	private static String propertyFileValueEmailDomainCheck;
	private static String propertyFileValueEmailsToadminsOnly;
	private static String propertyFileValueIsCrawlEnabled;
	private static String propertyFileValueIsShareFileNameEnabled;
	/**
	 * Kept as String like its neighbours; whatever text is set is what later code receives, with
	 * no range or format check.
	 */
	private static String propertyFileValueMaxCrawlHit;
	private static String propertyFileValueMaxRetryChunkUpdate;
	private static String propertyFileValueMigrationOu;
	private static String propertyFileValueParacloudCloudnameFile;
	private static String propertyFileValueParacloudMountPoint;
	private static String propertyFileValueParacloudType;
	private static String propertyFileValuePgWriteDelayLimit;
	private static String propertyFileValueReadPreference;
	private static String propertyFileValueReplicaSafeLimit;
	/**
	 * Read back only through getReportDisplayRecords, which parses it on each call rather than
	 * caching a number.
	 */
	private static String propertyFileValueReportDisplayRecords;
	private static String propertyFileValueScriptsBinDir;
	private static String propertyFileValueSolrBaseUrl;
	/**
	 * Separate from propertyFileValueSolrBaseUrl: each has its own setter, and setting one leaves
	 * the other unchanged.
	 */
	private static String solrServerUrl;
	private static String propertyFileValueSslAuthEnabled;
	private static String propertyFileValueSupportMail;
	private static String propertyFileValueSyncEmailGroupName;
	private static String propertyFileValueVideoThumbnailScript;
	/**
	 * One of the few int fields; its setter accepts any int, zero and negatives included.
	 */
	private static int bulkEmailDelay;
	private static String propertyFileValueDefaultGuestBkpPolicy;
	private static String propertyFileValueDefaultGuestSyncPolicy;
	private static int daysToWaitForNextBackup;
	private static String propertyFileValueParacloudScriptFolder;
	private static String propertyFileValueGeneralThumbnailScript;
	/**
	 * The booleans from here to muxedEnabled are primitive, each read as false until its setter
	 * passes true.
	 */
	private static boolean canUserChangePassword;
	private static boolean canAdminChangeUserPassword;
	private static boolean passwordChangeEnforce;
	private static boolean hideStorageSizeInCloud;
	private static boolean winDeviceDisplayNameUpdate;
	private static boolean macDeviceDisplayNameUpdate;
	private static boolean muxedEnabled;
	/**
	 * The DNS credentials are plain Strings; their getters return exactly the reference last set,
	 * or null before any set.
	 */
	private static String dnsUserName;
	private static String dnsPassword;
	private static String adEmailConfig;
	private static String extensionsToPdfView;
	/**
	 * An int, so an unset value reads 0, the same as an explicit 0.
	 */
	private static int daysToKeepAuditLog;
	private static String chunkTotalBuckets;
	private static String propertyFileValueZallaviaSuperUserName;
	private static String propertyFileValueReloadKey;
	private static String devicesAllowedPerCollection;
	private static String backupCollectionQueryRequired;
	private static String chunkCollectionQueryRequired;
	private static String showAdditionalAdAttrbs;
	private static String propertyFileValueParacloudUrl;
	private static String noOfMonthsOldRecordToDelete;
	private static String propertyFileValueImpUsersPolicyNames;
	private static String propertyFileValueAzureVm;
	/**
	 * Holds whichever JobConfig reference was set last; the setter stores that reference rather
	 * than a copy, so changes made to the object elsewhere are seen through this field.
	 */
	private static JobConfig jobConfig;
	/**
	 * The proxy settings are all strings, port included, so a non-numeric port is accepted here
	 * without complaint.
	 */
	private static String proxyHost;
	private static String proxyPort;
	private static String proxyUserName;
	private static String proxyPassword;
	/**
	 * Primitive flag read through getEnableCloudSizeLogic; false until set.
	 */
	private static boolean enableCloudSizeLogic;
	private static String propertyValueComponentName;

	/**
	 * Private constructor, so the class is only used through its static members.
	 */
	private PCHelperConstant() {
	}

	/**
	 * Each setter overwrites one shared static value and the last call wins; nothing synchronizes
	 * the writes, so a value set on one thread after others have started is not guaranteed to be
	 * visible to them.
	 */
	public static void setBrevityLogging(boolean brevityLogging) {
		PCHelperConstant.brevityLogging = brevityLogging;
	}

	public static void setPropertyFileValueLocalAd(String propertyFileValueLocalAd) {
		PCHelperConstant.propertyFileValueLocalAd = propertyFileValueLocalAd;
	}

	public static void setPropertyFileValueAdfsUrl(String propertyFileValueAdfsUrl) {
		PCHelperConstant.propertyFileValueAdfsUrl = propertyFileValueAdfsUrl;
	}

	public static void setPropertyFileValueAllowAdminToRestoreAll(String propertyFileValueAllowAdminToRestoreAll) {
		PCHelperConstant.propertyFileValueAllowAdminToRestoreAll = propertyFileValueAllowAdminToRestoreAll;
	}

	public static void setPropertyFileValueBkpEmailGroupName(String propertyFileValueBkpEmailGroupName) {
		PCHelperConstant.propertyFileValueBkpEmailGroupName = propertyFileValueBkpEmailGroupName;
	}

	public static void setPropertyFileValueBkpSupportEmail(String propertyFileValueBkpSupportEmail) {
		PCHelperConstant.propertyFileValueBkpSupportEmail = propertyFileValueBkpSupportEmail;
	}

	public static void setPropertyFileValueBkpSyncEmailGroupName(String propertyFileValueBkpSyncEmailGroupName) {
		PCHelperConstant.propertyFileValueBkpSyncEmailGroupName = propertyFileValueBkpSyncEmailGroupName;
	}

	public static void setPropertyFileValueBkpSyncSupportEmail(String propertyFileValueBkpSyncSupportEmail) {
		PCHelperConstant.propertyFileValueBkpSyncSupportEmail = propertyFileValueBkpSyncSupportEmail;
	}

	/**
	 * One of the few settings with a matching getter below.
	 */
	public static void setPropertyFileValueClientDownloadPath(String propertyFileValueClientDownloadPath) {
		PCHelperConstant.propertyFileValueClientDownloadPath = propertyFileValueClientDownloadPath;
	}

	/**
	 * Returns the stored reference unchanged, or null if the setter has not run.
	 */
	public static String getPropertyFileValueClientDownloadPath() {
		return propertyFileValueClientDownloadPath;
	}

	public static void setPropertyFileValueClientMailName(String propertyFileValueClientMailName) {
		PCHelperConstant.propertyFileValueClientMailName = propertyFileValueClientMailName;
	}

	public static void setPropertyFileValueClientSupportMailName(String propertyFileValueClientSupportMailName) {
		PCHelperConstant.propertyFileValueClientSupportMailName = propertyFileValueClientSupportMailName;
	}

	public static void setPropertyFileValueDefaultBkpPolicy(String propertyFileValueDefaultBkpPolicy) {
		PCHelperConstant.propertyFileValueDefaultBkpPolicy = propertyFileValueDefaultBkpPolicy;
	}

	public static void setPropertyFileValueDefaultSyncPolicy(String propertyFileValueDefaultSyncPolicy) {
		PCHelperConstant.propertyFileValueDefaultSyncPolicy = propertyFileValueDefaultSyncPolicy;
	}

	public static void setPropertyFileValueDefaultO365PolicyName(String propertyFileValueDefaultO365PolicyName) {
		PCHelperConstant.propertyFileValueDefaultO365PolicyName = propertyFileValueDefaultO365PolicyName;
	}

	public static void setPropertyFileValueEmailDomainCheck(String propertyFileValueEmailDomainCheck) {
		PCHelperConstant.propertyFileValueEmailDomainCheck = propertyFileValueEmailDomainCheck;
	}

	public static void setPropertyFileValueEmailsToadminsOnly(String propertyFileValueEmailsToadminsOnly) {
		PCHelperConstant.propertyFileValueEmailsToadminsOnly = propertyFileValueEmailsToadminsOnly;
	}

	public static void setPropertyFileValueIsCrawlEnabled(String propertyFileValueIsCrawlEnabled) {
		PCHelperConstant.propertyFileValueIsCrawlEnabled = propertyFileValueIsCrawlEnabled;
	}

	public static void setPropertyFileValueIsShareFileNameEnabled(String propertyFileValueIsShareFileNameEnabled) {
		PCHelperConstant.propertyFileValueIsShareFileNameEnabled = propertyFileValueIsShareFileNameEnabled;
	}

	public static void setPropertyFileValueMaxCrawlHit(String propertyFileValueMaxCrawlHit) {
		PCHelperConstant.propertyFileValueMaxCrawlHit = propertyFileValueMaxCrawlHit;
	}

	public static void setPropertyFileValueMaxRetryChunkUpdate(String propertyFileValueMaxRetryChunkUpdate) {
		PCHelperConstant.propertyFileValueMaxRetryChunkUpdate = propertyFileValueMaxRetryChunkUpdate;
	}

	public static void setPropertyFileValueMigrationOu(String propertyFileValueMigrationOu) {
		PCHelperConstant.propertyFileValueMigrationOu = propertyFileValueMigrationOu;
	}

	public static void setPropertyFileValueParacloudCloudnameFile(String propertyFileValueParacloudCloudnameFile) {
		PCHelperConstant.propertyFileValueParacloudCloudnameFile = propertyFileValueParacloudCloudnameFile;
	}

	/**
	 * This value is also the prefix used by getPropertyFileValueDefaultUploadPath, so changing it
	 * moves every upload path built afterwards; paths built earlier keep the old prefix.
	 */
	public static void setPropertyFileValueParacloudMountPoint(String propertyFileValueParacloudMountPoint) {
		PCHelperConstant.propertyFileValueParacloudMountPoint = propertyFileValueParacloudMountPoint;
	}

	/**
	 * Returns the raw value; unlike the upload path method, it adds no cloud name or trailing
	 * slash.
	 */
	public static String getPropertyFileValueParacloudMountPoint() {
		return propertyFileValueParacloudMountPoint;
	}

	public static void setPropertyFileValueParacloudType(String propertyFileValueParacloudType) {
		PCHelperConstant.propertyFileValueParacloudType = propertyFileValueParacloudType;
	}

	public static void setPropertyFileValuePgWriteDelayLimit(String propertyFileValuePgWriteDelayLimit) {
		PCHelperConstant.propertyFileValuePgWriteDelayLimit = propertyFileValuePgWriteDelayLimit;
	}

	public static void setPropertyFileValueReadPreference(String propertyFileValueReadPreference) {
		PCHelperConstant.propertyFileValueReadPreference = propertyFileValueReadPreference;
	}

	public static void setPropertyFileValueReplicaSafeLimit(String propertyFileValueReplicaSafeLimit) {
		PCHelperConstant.propertyFileValueReplicaSafeLimit = propertyFileValueReplicaSafeLimit;
	}

	public static void setPropertyFileValueReportDisplayRecords(String propertyFileValueReportDisplayRecords) {
		PCHelperConstant.propertyFileValueReportDisplayRecords = propertyFileValueReportDisplayRecords;
	}

	public static void setPropertyFileValueScriptsBinDir(String propertyFileValueScriptsBinDir) {
		PCHelperConstant.propertyFileValueScriptsBinDir = propertyFileValueScriptsBinDir;
	}

	/**
	 * Updates only the base URL field; solrServerUrl is set separately through setSolrServerUrl.
	 */
	public static void setPropertyFileValueSolrBaseUrl(String propertyFileValueSolrBaseUrl) {
		PCHelperConstant.propertyFileValueSolrBaseUrl = propertyFileValueSolrBaseUrl;
	}

	/**
	 * Returns the base URL as set, with nothing appended.
	 */
	public static String getPropertyFileValueSolrBaseUrl() {
		return propertyFileValueSolrBaseUrl;
	}

	public static void setSolrServerUrl(String solrServerUrl) {
		PCHelperConstant.solrServerUrl = solrServerUrl;
	}

	public static void setPropertyFileValueSslAuthEnabled(String propertyFileValueSslAuthEnabled) {
		PCHelperConstant.propertyFileValueSslAuthEnabled = propertyFileValueSslAuthEnabled;
	}

	public static void setPropertyFileValueSupportMail(String propertyFileValueSupportMail) {
		PCHelperConstant.propertyFileValueSupportMail = propertyFileValueSupportMail;
	}

	public static void setPropertyFileValueSyncEmailGroupName(String propertyFileValueSyncEmailGroupName) {
		PCHelperConstant.propertyFileValueSyncEmailGroupName = propertyFileValueSyncEmailGroupName;
	}

	public static void setPropertyFileValueVideoThumbnailScript(String propertyFileValueVideoThumbnailScript) {
		PCHelperConstant.propertyFileValueVideoThumbnailScript = propertyFileValueVideoThumbnailScript;
	}

	/**
	 * Accepts any int; no lower or upper bound is applied.
	 */
	public static void setBulkEmailDelay(int bulkEmailDelay) {
		PCHelperConstant.bulkEmailDelay = bulkEmailDelay;
	}

	public static void setPropertyFileValueDefaultGuestBkpPolicy(String propertyFileValueDefaultGuestBkpPolicy) {
		PCHelperConstant.propertyFileValueDefaultGuestBkpPolicy = propertyFileValueDefaultGuestBkpPolicy;
	}

	public static void setPropertyFileValueDefaultGuestSyncPolicy(String propertyFileValueDefaultGuestSyncPolicy) {
		PCHelperConstant.propertyFileValueDefaultGuestSyncPolicy = propertyFileValueDefaultGuestSyncPolicy;
	}

	/**
	 * Stored as an int, so fractional values cannot be represented; zero and negatives are
	 * accepted as given.
	 */
	public static void setDaysToWaitForNextBackup(int daysToWaitForNextBackup) {
		PCHelperConstant.daysToWaitForNextBackup = daysToWaitForNextBackup;
	}

	public static void setPropertyFileValueParacloudScriptFolder(String propertyFileValueParacloudScriptFolder) {
		PCHelperConstant.propertyFileValueParacloudScriptFolder = propertyFileValueParacloudScriptFolder;
	}

	public static void setPropertyFileValueGeneralThumbnailScript(String propertyFileValueGeneralThumbnailScript) {
		PCHelperConstant.propertyFileValueGeneralThumbnailScript = propertyFileValueGeneralThumbnailScript;
	}

	/**
	 * The three password flags are set independently and nothing here ties one to another, e.g.
	 * setting passwordChangeEnforce true does not change canUserChangePassword.
	 */
	public static void setCanUserChangePassword(boolean canUserChangePassword) {
		PCHelperConstant.canUserChangePassword = canUserChangePassword;
	}

	public static void setCanAdminChangeUserPassword(boolean canAdminChangeUserPassword) {
		PCHelperConstant.canAdminChangeUserPassword = canAdminChangeUserPassword;
	}

	public static void setPasswordChangeEnforce(boolean passwordChangeEnforce) {
		PCHelperConstant.passwordChangeEnforce = passwordChangeEnforce;
	}

	public static void setHideStorageSizeInCloud(boolean hideStorageSizeInCloud) {
		PCHelperConstant.hideStorageSizeInCloud = hideStorageSizeInCloud;
	}

	/**
	 * The Windows and Mac display-name flags are separate values with separate getters, so
	 * enabling one leaves the other false unless it is set too.
	 */
	public static void setWinDeviceDisplayNameUpdate(boolean winDeviceDisplayNameUpdate) {
		PCHelperConstant.winDeviceDisplayNameUpdate = winDeviceDisplayNameUpdate;
	}

	/**
	 * Reads the shared flag directly; false until setWinDeviceDisplayNameUpdate(true) has run.
	 */
	public static boolean isWinDeviceDisplayNameUpdate() {
		return winDeviceDisplayNameUpdate;
	}

	public static void setMacDeviceDisplayNameUpdate(boolean macDeviceDisplayNameUpdate) {
		PCHelperConstant.macDeviceDisplayNameUpdate = macDeviceDisplayNameUpdate;
	}

	/**
	 * Independent of the Windows flag; false until setMacDeviceDisplayNameUpdate(true) runs.
	 */
	public static boolean isMacDeviceDisplayNameUpdate() {
		return macDeviceDisplayNameUpdate;
	}

	/**
	 * Overwrites the shared flag that isMuxedEnabled returns.
	 */
	public static void setMuxedEnabled(boolean muxedEnabled) {
		PCHelperConstant.muxedEnabled = muxedEnabled;
	}

	public static boolean isMuxedEnabled() {
		return muxedEnabled;
	}

	public static void setDnsUserName(String dnsUserName) {
		PCHelperConstant.dnsUserName = dnsUserName;
	}

	/**
	 * Returns the user name last set, or null.
	 */
	public static String getDnsUserName() {
		return dnsUserName;
	}

	/**
	 * Stores the given string as it is, null included.
	 */
	public static void setDnsPassword(String dnsPassword) {
		PCHelperConstant.dnsPassword = dnsPassword;
	}

	/**
	 * Returns exactly what setDnsPassword stored, or null before any call.
	 */
	public static String getDnsPassword() {
		return dnsPassword;
	}

	public static void setAdEmailConfig(String adEmailConfig) {
		PCHelperConstant.adEmailConfig = adEmailConfig;
	}

	public static void setExtensionsToPdfView(String extensionsToPdfView) {
		PCHelperConstant.extensionsToPdfView = extensionsToPdfView;
	}

	/**
	 * Accepts any int, so 0 or a negative count is stored unchanged.
	 */
	public static void setDaysToKeepAuditLog(int daysToKeepAuditLog) {
		PCHelperConstant.daysToKeepAuditLog = daysToKeepAuditLog;
	}

	/**
	 * Kept as text, with no parsing at set time.
	 */
	public static void setChunkTotalBuckets(String chunkTotalBuckets) {
		PCHelperConstant.chunkTotalBuckets = chunkTotalBuckets;
	}

	public static void setPropertyFileValueZallaviaSuperUserName(String propertyFileValueZallaviaSuperUserName) {
		PCHelperConstant.propertyFileValueZallaviaSuperUserName = propertyFileValueZallaviaSuperUserName;
	}

	public static void setPropertyFileValueReloadKey(String propertyFileValueReloadKey) {
		PCHelperConstant.propertyFileValueReloadKey = propertyFileValueReloadKey;
	}

	public static void setDevicesAllowedPerCollection(String devicesAllowedPerCollection) {
		PCHelperConstant.devicesAllowedPerCollection = devicesAllowedPerCollection;
	}

	public static void setBackupCollectionQueryRequired(String backupCollectionQueryRequired) {
		PCHelperConstant.backupCollectionQueryRequired = backupCollectionQueryRequired;
	}

	public static void setChunkCollectionQueryRequired(String chunkCollectionQueryRequired) {
		PCHelperConstant.chunkCollectionQueryRequired = chunkCollectionQueryRequired;
	}

	public static void setShowAdditionalAdAttrbs(String showAdditionalAdAttrbs) {
		PCHelperConstant.showAdditionalAdAttrbs = showAdditionalAdAttrbs;
	}

	public static void setPropertyFileValueParacloudUrl(String propertyFileValueParacloudUrl) {
		PCHelperConstant.propertyFileValueParacloudUrl = propertyFileValueParacloudUrl;
	}

	public static void setNoOfMonthsOldRecordToDelete(String noOfMonthsOldRecordToDelete) {
		PCHelperConstant.noOfMonthsOldRecordToDelete = noOfMonthsOldRecordToDelete;
	}

	public static void setPropertyFileValueImpUsersPolicyNames(String propertyFileValueImpUsersPolicyNames) {
		PCHelperConstant.propertyFileValueImpUsersPolicyNames = propertyFileValueImpUsersPolicyNames;
	}

	public static void setPropertyFileValueAzureVm(String propertyFileValueAzureVm) {
		PCHelperConstant.propertyFileValueAzureVm = propertyFileValueAzureVm;
	}

	/**
	 * Passing null clears the held reference.
	 */
	public static void setJobConfig(JobConfig jobConfig) {
		PCHelperConstant.jobConfig = jobConfig;
	}

	public static void setProxyHost(String proxyHost) {
		PCHelperConstant.proxyHost = proxyHost;
	}

	/**
	 * The port is a String; nothing checks that it is numeric or in range.
	 */
	public static void setProxyPort(String proxyPort) {
		PCHelperConstant.proxyPort = proxyPort;
	}

	public static void setProxyUserName(String proxyUserName) {
		PCHelperConstant.proxyUserName = proxyUserName;
	}

	/**
	 * Replaces the stored value with whatever is passed, null included; no trimming or encoding
	 * happens.
	 */
	public static void setProxyPassword(String proxyPassword) {
		PCHelperConstant.proxyPassword = proxyPassword;
	}

	public static void setEnableCloudSizeLogic(boolean enableCloudSizeLogic) {
		PCHelperConstant.enableCloudSizeLogic = enableCloudSizeLogic;
	}

	/**
	 * Returns the primitive flag directly, false until setEnableCloudSizeLogic(true) runs.
	 */
	public static boolean getEnableCloudSizeLogic() {
		return enableCloudSizeLogic;
	}

	/**
	 * Overwrites the component name that getPropertyValueComponentName returns.
	 */
	public static void setPropertyValueComponentName(String propertyValueComponentName) {
		PCHelperConstant.propertyValueComponentName = propertyValueComponentName;
	}

	/**
	 * Returns null until the setter has run.
	 */
	public static String getPropertyValueComponentName() {
		return propertyValueComponentName;
	}

	/**
	 * Parses the stored text on every call with Integer.parseInt: "50" gives 50, while null, " 50"
	 * or "50.0" throw NumberFormatException because parseInt neither trims nor accepts a decimal
	 * point; values beyond int range throw too.
	 */
	public static int getReportDisplayRecords() {
		return Integer.parseInt(propertyFileValueReportDisplayRecords);
	}

	/**
	 * @return the folder under the mount point that uploads of the named cloud go to
	 */
	public static String getPropertyFileValueDefaultUploadPath(String cloudName) {
		// Plain concatenation with no separator check: mount point "/mnt/pc/" and cloud "c1" give
		// "/mnt/pc/c1/", but "/mnt/pc" gives "/mnt/pcc1/"; if the mount point was never set, the
		// result begins with the text "null".
		return propertyFileValueParacloudMountPoint + cloudName + "/";
	}
}
