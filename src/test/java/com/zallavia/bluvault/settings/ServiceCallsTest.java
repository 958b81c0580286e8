package com.zallavia.bluvault.settings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallavia.bluvault.ah.service.AuditHistoryService;
import com.zallavia.bluvault.settings.service.LocalFileSystemService;
import com.zallavia.bluvault.settings.service.SettingsService;
import com.zallavia.bluvault.settings.service.SupportService;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.paracloud.element.LocalFileSystemElement;
import com.zallavia.pcbd.domain.Cloud;
import com.zallavia.pcbd.domain.Proxy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.bson.types.Binary;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;

class ServiceCallsTest extends SettingsTestBase {

	private final Path licenseFolder = MOUNT.resolve("LicenseKey");

	@Autowired
	private SettingsService settingsService;

	@Autowired
	private SupportService supportService;

	@Autowired
	private LocalFileSystemService localFileSystemService;

	@Autowired
	private LicenseService licenseService;

	@Autowired
	private AuditHistoryService auditHistoryService;

	@BeforeEach
	void cleanLicenseFolder() throws Exception {
		FileUtils.deleteDirectory(licenseFolder.toFile());
		Files.createDirectories(licenseFolder.resolve("encryptedFiles"));
	}

	@Test
	void licenseKeyFilesAreStoredAndListed() throws Exception {
		Path incoming = Files.createTempDirectory("incoming");
		Files.write(incoming.resolve("acme.lic"), new byte[] { 1, 2, 3 });
		assertTrue(settingsService.saveLicenseKeyFileInDb("acme.lic", incoming.toString()));
		assertFalse(Files.exists(incoming.resolve("acme.lic")));
		assertArrayEquals(new byte[] { 1, 2, 3 },
				findOne("licenseKeyFiles", "{fileName: 'acme.lic'}").get("data", Binary.class).getData());
		assertEquals("acme.lic", settingsService.getLicenseKeyListFromDb().get(0).getFileName());

		Files.writeString(licenseFolder.resolve("encryptedFiles/old.lic"), "x");
		assertEquals("old.lic", settingsService.getListofLicenseKey().get(0).getFileName());
	}

	@Test
	void licenceUpdatesThatCannotBeReadAreRefusedAndChangeNothing() throws Exception {
		Cloud acme = licenseService.validateLicense("Acme").getCloud();
		assertEquals(508, updateLicense("../outside.lic", acme));
		assertEquals(508, updateLicense("acme.lic", acme));

		Path incoming = Files.createTempDirectory("incoming");
		Files.writeString(incoming.resolve("acme.lic"), "not encrypted with the installation's key");
		settingsService.saveLicenseKeyFileInDb("acme.lic", incoming.toString());
		assertEquals(507, updateLicense("acme.lic", acme));
		Files.writeString(licenseFolder.resolve("zallavia_public.key"), "not a public key");
		assertEquals(508, updateLicense("acme.lic", acme));

		assertEquals(4102444800000L, findOne("clouds", "{cloudName: 'Acme'}").getLong("validityPeriod"));
		assertNull(findOne("auditHistory", "{actionType: 'LICENSE_KEY'}"));
		assertFalse(Files.exists(licenseFolder.resolve("acme.lic")));
	}

	@Test
	void proxiesFolderNameAndDedupStartAreStoredForTheCloud() {
		insert("proxies", "{cloudId: 1, host: 'p1'}");
		insert("proxies", "{cloudId: 1, host: 'p2'}");
		insert("proxies", "{cloudId: 3, host: 'p3'}");
		assertEquals(List.of("p1", "p2"),
				settingsService.getAllProxy(1).stream().map(Proxy::getHost).collect(Collectors.toList()));

		settingsService.saveODBFolderName(1, "OneDriveBackup");
		settingsService.saveDedupStartTime(1, 1234L);
		assertNotNull(findOne("cloudSettings", "{cloudId: 1, odbFolderName: 'OneDriveBackup', dedupStartTime: 1234}"));
	}

	@Test
	void oldSupportLogsAreDeleted() throws Exception {
		long now = System.currentTimeMillis();
		insert("support", "{_id: {$oid: '000000000000000000000001'}, timeStamp: '" + (now - 10L * 86400000) + "'}");
		insert("support", "{_id: {$oid: '000000000000000000000002'}, timeStamp: '" + now + "'}");
		Path logs = MOUNT.resolve("support/bslogs");
		Files.createDirectories(logs.resolve("000000000000000000000001"));
		Files.createDirectories(logs.resolve("000000000000000000000002"));

		supportService.deleteOldSupportLogs(5);
		assertFalse(Files.exists(logs.resolve("000000000000000000000001")));
		assertTrue(Files.exists(logs.resolve("000000000000000000000002")));
		assertEquals(1, mongoTemplate.getCollection("support").countDocuments());
		assertNotNull(findOne("support", "{_id: {$oid: '000000000000000000000002'}}"));
	}

	@Test
	void localFileSystemDetailsAreStoredAndReadBack() {
		LocalFileSystemElement element = new LocalFileSystemElement();
		element.setLocalPath("/srv/backup");
		element.setEnabled(true);
		localFileSystemService.saveLocalFileSystemDetails(1, element);
		element.setLocalPath("/srv/backup2");
		localFileSystemService.saveLocalFileSystemDetails(1, element);

		LocalFileSystemElement stored = localFileSystemService.getLocalFileSystemDetails(1);
		assertEquals("/srv/backup2", stored.getLocalPath());
		assertTrue(stored.isEnabled());
		assertEquals(1, mongoTemplate.getCollection("localFileSystems").countDocuments());
	}

	private int updateLicense(String fileName, Cloud cloud) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertFalse(settingsService.updateLicense(fileName, "apply", response, "Acme", "alice", auditHistoryService,
				cloud, 1));
		return response.getStatus();
	}
}
