package com.zallavia.bluvault.settings;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class SearchTest extends SettingsTestBase {

	private static final String SEARCH = "/cloud/{cloud}/search/file";

	private void files() {
		insert("miniClouds", "{cloudId: 1, miniCloudName: 'Finance', userIds: ['u1']}");
		insert("miniClouds", "{cloudId: 1, miniCloudName: 'Secret', userIds: ['u2']}");
		image("a1", "alice", "Finance", "Report-2024.pdf");
		image("a2", "alice", "Finance", "report-photo.png");
		image("a3", "alice", null, "annual REPORT.docx");
		image("a4", "alice", "Secret", "report-secret.pdf");
		image("a5", "alice", null, "notes.txt");
		image("b1", "bob", null, "report-bob.pdf");
		insert("fileRevisions", "{cloudId: 1, consoId: " + id("a1") + ", revisionTime: 1, fSPath: 'a1/old'}");
		insert("fileRevisions", "{cloudId: 1, consoId: " + id("a1") + ", revisionTime: 2, fSPath: 'a1/new'}");
		insert("fileRevisions", "{cloudId: 1, consoId: " + id("a2") + ", revisionTime: 1, fSPath: 'a2/1'}");
		insert("fileRevisions", "{cloudId: 1, consoId: " + id("a3") + ", revisionTime: 1, fSPath: 'a3/1'}");
	}

	@Test
	void databaseSearchFindsTheUsersVisibleFilesByName() throws Exception {
		files();
		mvc.perform(search("Acme", "t-admin", "REPORT", 0, 10)).andExpect(status().isOk())
				.andExpect(jsonPath("$.metadata.totalRecordsCount").value(3))
				.andExpect(jsonPath("$.data.totalNoofFiles").value("3"))
				.andExpect(jsonPath("$.data.fileElementList[*].fileName",
						contains("Report-2024.pdf", "report-photo.png", "annual REPORT.docx")))
				.andExpect(jsonPath("$.data.fileElementList[0].fileCompletePath").value("/home/alice/Report-2024.pdf"))
				.andExpect(jsonPath("$.data.fileElementList[0].lastModifiedTimestamp").value(1700000000000L))
				.andExpect(jsonPath("$.data.fileElementList[0].thumbnailPath").doesNotExist())
				.andExpect(jsonPath("$.data.fileElementList[1].thumbnailPath").value("/t/ZallaVia/a2/1"));
	}

	@Test
	void databaseSearchKeepsToTheMiniCloudAndThePageAndMatchesLiterally() throws Exception {
		files();
		mvc.perform(search("Acme", "t-admin", "report", 0, 10).header("file-path", "Finance"))
				.andExpect(jsonPath("$.data.fileElementList[*].fileName", contains("Report-2024.pdf", "report-photo.png")));
		mvc.perform(search("Acme", "t-admin", "report", 0, 10).header("file-path", "Secret"))
				.andExpect(jsonPath("$.data.totalNoofFiles").value("0"));
		mvc.perform(search("Acme", "t-admin", "report", 1, 1))
				.andExpect(jsonPath("$.data.fileElementList[*].fileName", contains("report-photo.png")));
		mvc.perform(search("Acme", "t-admin", "rep.rt", 0, 10)).andExpect(jsonPath("$.data.totalNoofFiles").value("0"));
	}

	@Test
	void searchWithoutAPageIsAnError() throws Exception {
		mvc.perform(get(SEARCH, "Acme").header("token", "t-admin").header("file-name", "report"))
				.andExpect(status().isInternalServerError()).andExpect(jsonPath("$.errorCode").value(1203));
	}

	@Test
	void contentSearchIsForwardedToTheSearchServer() throws Exception {
		insert("cloudProperties", "{cloudId: 3, canAdminRestoreAll: true}");
		insert("backupPolicies", "{cloudId: 3, policyName: 'strict', canAdminRestore: false}");
		Map<String, String> forwarded = new HashMap<>();
		HttpServer searchServer = HttpServer.create(new InetSocketAddress("localhost", SEARCH_PORT), 0);
		searchServer.createContext("/cloudId/3/search/content", exchange -> {
			for (String name : new String[] { "file-name", "start", "rows", "userName", "isAdmin" }) {
				forwarded.put(name, exchange.getRequestHeaders().getFirst(name));
			}
			byte[] body = "{\"totalNoofFiles\":\"7\",\"fileElementList\":[{\"fileName\":\"minutes.txt\"}]}".getBytes();
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		searchServer.start();
		try {
			mvc.perform(search("Plain", "t-plain", "budget", 0, 5)).andExpect(status().isOk())
					.andExpect(jsonPath("$.metadata.totalRecordsCount").value(7))
					.andExpect(jsonPath("$.data.fileElementList[*].fileName", containsInAnyOrder("minutes.txt")));
			assertEquals(Map.of("file-name", "budget", "start", "0", "rows", "5", "userName", "carol", "isAdmin", "true"),
					forwarded);

			mongoTemplate.getCollection("authorizationTokens").updateOne(new Document("token", "t-plain"),
					new Document("$set", new Document("user.backupEnabled", true).append("user.policyName", "strict")));
			mvc.perform(search("Plain", "t-plain", "budget", 0, 5)).andExpect(status().isOk());
			assertEquals("false", forwarded.get("isAdmin"));
		} finally {
			searchServer.stop(0);
		}
	}

	private void image(String key, String userName, String miniCloud, String fileName) {
		insert("consolidatedImages", "{_id: " + id(key) + ", cloudId: 1, userName: '" + userName + "', miniCloudName: "
				+ (miniCloud == null ? null : "'" + miniCloud + "'") + ", fileName: '" + fileName
				+ "', devicePath: '/home/" + userName + "/" + fileName + "', modifiedTime: '1700000000000', size: 10}");
	}

	private static String id(String key) {
		return "{$oid: '" + String.format("%24s", key).replace(' ', '0') + "'}";
	}

	private static MockHttpServletRequestBuilder search(String cloud, String token, String text, int start, int rows) {
		return get(SEARCH, cloud).header("token", token).header("file-name", text).header("start", start)
				.header("rows", rows);
	}
}
