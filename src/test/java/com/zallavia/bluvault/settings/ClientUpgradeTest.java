/*
 * Drives the agent-update endpoints through MockMvc against the test database and folders under
 * MOUNT. An update file is taken from the updates folder or fetched from a link, copied into
 * download and recorded in the releases collection; the version is then set, clients ask for
 * details and download the file, and device versions change. The refusal tests pin the status code
 * for each failure path and check that no release is written.
 */
package com.zallavia.bluvault.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientUpgradeTest extends SettingsTestBase {

	/**
	 * Both folders sit under MOUNT from the base class; updates holds source files named by
	 * updateFileName and download receives the copies.
	 */
	private final Path updates = MOUNT.resolve("updates");

	private final Path download = MOUNT.resolve("download");

	@BeforeEach
	void folders() throws Exception {
		// Deleting download before recreating it gives each test an empty target, so copy
		// assertions see only this test's files; updates is only created, so files written there
		// by earlier tests stay.
		FileUtils.deleteDirectory(download.toFile());
		Files.createDirectories(download);
		Files.createDirectories(updates);
	}

	@Test
	void updateFileIsUploadedVersionedAskedForAndDownloaded() throws Exception {
		Files.writeString(updates.resolve("win-agent-2.0.exe"), "agent 2.0");
		// An admin upload naming a file already in updates copies it into download and writes a
		// releases document for productType win with fileName and both flags from the headers.
		mvc.perform(post("/cloud/Acme/update/agent").header("token", "t-admin").header("productType", "win").header("autoUpdate", "true")
				.header("downloadAgent", "true").header("updateFileName", "win-agent-2.0.exe"))
				.andExpect(status().isOk());
		assertEquals("agent 2.0", Files.readString(download.resolve("win-agent-2.0.exe")));
		Document release = findOne("releases", "{productType: 'win'}");
		assertEquals("win-agent-2.0.exe", release.getString("fileName"));
		assertTrue(release.getBoolean("updateAgent") && release.getBoolean("downloadAgent"));

		// The version is set by a separate PUT; the next assertion checks it landed as
		// productVersion 2.0 on the win release.
		mvc.perform(put("/cloud/Acme/update/serverupgrade/version/").header("version-type", "win")
				.header("current-version", "2.0")).andExpect(status().isOk());
		assertEquals("2.0", findOne("releases", "{productType: 'win'}").getString("productVersion"));

		// A client on 1.0 asking for details gets the stored 2.0 back in current-version, with
		// autoUpdateEnabled true and an updateFrequency of 24.
		mvc.perform(post("/cloud/Acme/update/details").header("version-type", "win").header("current-version", "1.0"))
				.andExpect(status().isOk()).andExpect(header().string("current-version", "2.0"))
				.andExpect(header().string("autoUpdateEnabled", "true")).andExpect(header().string("updateFrequency", "24"));

		// Two devices on cloudId 1, both at 1.0, so the downloads below can show which one has its
		// version moved.
		insert("devices", "{cloudId: 1, deviceUUID: 'd1', version: '1.0'}");
		insert("devices", "{cloudId: 1, deviceUUID: 'd2', version: '1.0'}");
		// d1 downloads without serviceUpdate and receives the file body; d2 sends serviceUpdate
		// true.
		mvc.perform(get("/cloud/Acme/update/download").header("version-type", "win").header("current-version", "2.0")
				.header("deviceUUID", "d1")).andExpect(status().isOk()).andExpect(content().string("agent 2.0"));
		mvc.perform(get("/cloud/Acme/update/download").header("version-type", "win").header("current-version", "2.0")
				.header("deviceUUID", "d2").header("serviceUpdate", "true")).andExpect(status().isOk());
		// Only d1 moves to 2.0; with serviceUpdate true the download succeeds but d2's stored
		// version stays 1.0.
		assertEquals("2.0", findOne("devices", "{deviceUUID: 'd1'}").getString("version"));
		assertEquals("1.0", findOne("devices", "{deviceUUID: 'd2'}").getString("version"));

		// The details list comes back as a JSON array with the win release first at version 2.0.
		mvc.perform(get("/cloud/Acme/agentupdate/details")).andExpect(status().isOk())
				.andExpect(jsonPath("$[0].productType").value("win")).andExpect(jsonPath("$[0].productVersion").value("2.0"));
	}

	@Test
	void updateFileIsFetchedFromALink() throws Exception {
		// The source file sits in a temp directory outside MOUNT and is reached through a file:
		// URI in the link header instead of updateFileName.
		File remote = Files.createTempDirectory("remote").resolve("mac-agent-3.0.pkg").toFile();
		FileUtils.writeStringToFile(remote, "agent 3.0", "UTF-8");
		// No token gives 401 and the non-admin t-user token gives 403; the assertion after them
		// shows neither attempt copied anything.
		mvc.perform(post("/cloud/Acme/update/agent").header("productType", "mac").header("link", remote.toURI().toString()))
				.andExpect(status().isUnauthorized());
		mvc.perform(post("/cloud/Acme/update/agent").header("token", "t-user").header("productType", "mac")
				.header("link", remote.toURI().toString())).andExpect(status().isForbidden());
		assertFalse(Files.exists(download.resolve("mac-agent-3.0.pkg")));
		// autoUpdate false is stored as updateAgent false on the mac release.
		mvc.perform(post("/cloud/Acme/update/agent").header("token", "t-admin").header("productType", "mac").header("autoUpdate", "false")
				.header("link", remote.toURI().toString())).andExpect(status().isOk());
		assertEquals("agent 3.0", Files.readString(download.resolve("mac-agent-3.0.pkg")));
		assertFalse(findOne("releases", "{productType: 'mac'}").getBoolean("updateAgent"));
	}

	@Test
	void uploadRefusals() throws Exception {
		Files.writeString(updates.resolve("win-agent.exe"), "agent");
		// A mac upload naming a win-agent file in updates is refused with 412.
		mvc.perform(post("/cloud/Acme/update/agent").header("token", "t-admin").header("productType", "mac").header("updateFileName", "win-agent.exe"))
				.andExpect(status().isPreconditionFailed());
		// A link to a file that does not exist gives 507.
		mvc.perform(post("/cloud/Acme/update/agent").header("token", "t-admin").header("productType", "mac")
				.header("link", MOUNT.resolve("missing/mac-agent.pkg").toUri().toString())).andExpect(status().is(507));
		// With the download folder removed the copy cannot land, and even a matching win upload
		// answers 500.
		Files.delete(download);
		mvc.perform(post("/cloud/Acme/update/agent").header("token", "t-admin").header("productType", "win").header("updateFileName", "win-agent.exe"))
				.andExpect(status().isInternalServerError());
		// An empty filter matches any document, so null proves none of the three refused uploads
		// wrote a release.
		assertNull(findOne("releases", "{}"));
	}

	@Test
	void askingAndDownloadingRefusals() throws Exception {
		// With no releases stored the list answers 204 and the details query 500.
		mvc.perform(get("/cloud/Acme/agentupdate/details")).andExpect(status().isNoContent());
		mvc.perform(post("/cloud/Acme/update/details").header("version-type", "win").header("current-version", "1.0"))
				.andExpect(status().isInternalServerError());

		// A release with updateAgent false makes a details query answer 430 instead of the update
		// headers.
		insert("releases", "{productType: 'win', productVersion: '2.0', updateAgent: false}");
		mvc.perform(post("/cloud/Acme/update/details").header("version-type", "win").header("current-version", "1.0"))
				.andExpect(status().is(430));
		// A download claiming 1.5 while the release is 2.0 is refused with 400, and the response
		// still carries the stored 2.0 in current-version.
		mvc.perform(get("/cloud/Acme/update/download").header("version-type", "win").header("current-version", "1.5"))
				.andExpect(status().isBadRequest()).andExpect(header().string("current-version", "2.0"));
	}
}
