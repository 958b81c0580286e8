/*
 * Exercises the connector and app settings endpoints and the four isPasswordExpired checks through
 * MockMvc, with a local HttpServer answering token requests on SIGN_IN_PORT. The server is started
 * before and stopped after each test; one test stops it early to see the checks fail. Settings are
 * saved with the admin token through the json helper and read back with tokens of differing
 * rights, while the MongoDB collections are seeded or inspected directly through the base class's
 * insert, findOne and mongoTemplate.
 */
package com.zallavia.bluvault.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;

/**
 * The sign-in service's part is played here: a token for a client id with a secret or a refresh
 * token, a refusal otherwise.
 */
class ConnectorSettingsTest extends SettingsTestBase {

	/**
	 * Recreated for each test by startSignIn, so a stop in one test does not carry into the next.
	 */
	private HttpServer signIn;

	@BeforeEach
	void startSignIn() throws Exception {
		// A backlog of 0 leaves the queue length to the system default; creation fails at setup if
		// SIGN_IN_PORT is still bound.
		signIn = HttpServer.create(new InetSocketAddress("localhost", SIGN_IN_PORT), 0);
		// Only this path is handled; a request to any other path gets the server's default 404.
		signIn.createContext("/tenant/oauth2/v2.0/token", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A substring match on the raw form, so a key with an empty value, such as
			// client_secret= alone, still counts as present.
			boolean issued = form.contains("client_id=")
					&& (form.contains("client_secret=") || form.contains("refresh_token="));
			byte[] body = (issued ? "{\"access_token\":\"at\"}" : "{\"error\":\"invalid_client\"}").getBytes();
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			// Passing body.length announces a fixed-length response, which the write and close
			// below then complete.
			exchange.sendResponseHeaders(issued ? 200 : 400, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		signIn.start();
	}

	@AfterEach
	void stopSignIn() {
		// stop(0) closes the listener at once without waiting for exchanges in progress, freeing
		// the port for the next test.
		signIn.stop(0);
	}

	@Test
	void connectorSettingsAreSavedUpdatedAndRead() throws Exception {
		// The first save carries no configId, so a record is created and its generated configId is
		// read from the response for the later calls.
		MvcResult saved = mvc.perform(json("/cloud/Acme/save/connector/settings", "{\"clientId\":\"c1\",\"portalURL\":\"p\"}"))
				.andExpect(status().isOk()).andExpect(jsonPath("$.clientId").value("c1")).andReturn();
		String configId = com.jayway.jsonpath.JsonPath.read(saved.getResponse().getContentAsString(), "$.configId");
		// The save made with t-admin is expected in the audit history as a create by alice.
		assertNotNull(findOne("auditHistory", "{actionType: 'CLOUD_CREATE', userName: 'alice'}"));

		// Resending the configId updates in place: the same configId comes back and the collection
		// still holds exactly one document.
		mvc.perform(json("/cloud/Acme/save/connector/settings", "{\"configId\":\"" + configId + "\",\"clientId\":\"c2\"}"))
				.andExpect(status().isOk()).andExpect(jsonPath("$.configId").value(configId));
		assertEquals(1, mongoTemplate.getCollection("odbConnectorSettings").countDocuments());
		assertNotNull(findOne("auditHistory", "{actionType: 'CLOUD_UPDATE'}"));

		// The account id returned with the connector settings comes from this
		// pciAuthorizationTokens document for cloudId 1, not from the saved settings.
		insert("pciAuthorizationTokens", "{cloudId: 1, userId: 'u1', accountId: 'admin@acme'}");
		mvc.perform(get("/cloud/Acme/connector/settings").header("token", "t-admin")).andExpect(status().isOk())
				.andExpect(jsonPath("$.clientId").value("c2")).andExpect(jsonPath("$.accountId").value("admin@acme"))
				.andExpect(jsonPath("$.configId").value(configId));
		// isInternalCall without a token is refused with 401; t-user is refused with 403.
		mvc.perform(get("/cloud/Acme/connector/settings").header("isInternalCall", "true")).andExpect(status().isUnauthorized());
		mvc.perform(get("/cloud/Acme/connector/settings").header("token", "t-user")).andExpect(status().isForbidden());
	}

	@Test
	void appSettingsAreSavedUpdatedAndReadWithTheirTokenMapping() throws Exception {
		// A second save with the returned configId replaces the clientId without adding a
		// document, as the two assertions below check.
		MvcResult saved = mvc.perform(json("/cloud/Acme/save/msapp/settings/", "{\"clientId\":\"app\"}"))
				.andExpect(status().isOk()).andReturn();
		String configId = com.jayway.jsonpath.JsonPath.read(saved.getResponse().getContentAsString(), "$.configId");
		mvc.perform(json("/cloud/Acme/save/msapp/settings/", "{\"configId\":\"" + configId + "\",\"clientId\":\"app2\"}"))
				.andExpect(status().isOk());
		assertEquals("app2", findOne("msAppSettings", "{cloudId: 1}").getString("clientId"));
		assertEquals(1, mongoTemplate.getCollection("msAppSettings").countDocuments());

		// Before any msgTokens document exists the response marks tokenMapped false.
		mvc.perform(get("/cloud/Acme/msapp/settings/").header("token", "t-admin")).andExpect(status().isOk())
				.andExpect(header().string("tokenMapped", "false")).andExpect(jsonPath("$.configId").value(configId));
		mvc.perform(get("/cloud/Acme/msapp/settings/").header("isInternalCall", "true")).andExpect(status().isUnauthorized());
		// An msgTokens document for cloudId 1 with the saved clientId app2 turns tokenMapped true
		// and supplies its accountId in the body.
		insert("msgTokens", "{cloudId: 1, clientId: 'app2', clientSecret: 's', accountId: 'graph@acme'}");
		mvc.perform(get("/cloud/Acme/msapp/settings/").header("token", "t-admin"))
				.andExpect(header().string("tokenMapped", "true")).andExpect(jsonPath("$.accountId").value("graph@acme"));
	}

	@Test
	void passwordChecksWithNothingConfiguredOrNoSignIn() throws Exception {
		// For the cloud named Plain every check answers 204.
		for (String check : new String[] { "odb", "aad", "oneDrive", "graph" }) {
			mvc.perform(get("/versions/1/clouds/Plain/" + check + "/isPasswordExpired")).andExpect(status().isNoContent());
		}
		// For Acme with no token documents seeded, aad, oneDrive and graph answer 317 while odb
		// answers 100.
		mvc.perform(get(check("aad"))).andExpect(status().is(317));
		mvc.perform(get(check("oneDrive"))).andExpect(status().is(317));
		mvc.perform(get(check("graph"))).andExpect(status().is(317));
		mvc.perform(get(check("odb"))).andExpect(status().is(100));
		// With a pciAuthorizationTokens document holding only a clientId and the sign-in server
		// stopped, all four checks answer 417.
		insert("pciAuthorizationTokens", "{cloudId: 1, userId: 'u1', clientId: 'c'}");
		signIn.stop(0);
		for (String check : new String[] { "odb", "aad", "oneDrive", "graph" }) {
			mvc.perform(get(check(check))).andExpect(status().isExpectationFailed());
		}
	}

	@Test
	void passwordChecksFollowTheTokenCalls() throws Exception {
		// Each token collection gets credentials for client c of a kind the stub accepts: a
		// refresh token in the two authorization collections, a secret in msgTokens.
		insert("pciAuthorizationTokens", "{cloudId: 1, userId: 'u1', clientId: 'c', refreshToken: 'r'}");
		insert("aadAuthorizationTokens", "{cloudId: 1, clientId: 'c', refreshToken: 'r'}");
		insert("msgTokens", "{cloudId: 1, clientId: 'c', clientSecret: 's'}");
		// With those credentials odb and oneDrive answer 200 while aad and graph answer 100.
		mvc.perform(get(check("odb"))).andExpect(status().isOk());
		mvc.perform(get(check("aad"))).andExpect(status().is(100));
		mvc.perform(get(check("oneDrive"))).andExpect(status().isOk());
		mvc.perform(get(check("graph"))).andExpect(status().is(100));
		// "at" is the stub's access_token, so the graph check wrote the token it was issued into
		// msgTokens.
		assertEquals("at", findOne("msgTokens", "{cloudId: 1}").getString("accessToken"));

		// Unsetting refreshToken and clientSecret in every document leaves only client ids, and
		// each answer swaps: odb and oneDrive now 100, aad and graph 200.
		mongoTemplate.getCollection("pciAuthorizationTokens").updateMany(new Document(),
				new Document("$unset", new Document("refreshToken", "")));
		mongoTemplate.getCollection("aadAuthorizationTokens").updateMany(new Document(),
				new Document("$unset", new Document("refreshToken", "")));
		mongoTemplate.getCollection("msgTokens").updateMany(new Document(),
				new Document("$unset", new Document("clientSecret", "")));
		mvc.perform(get(check("odb"))).andExpect(status().is(100));
		mvc.perform(get(check("aad"))).andExpect(status().isOk());
		mvc.perform(get(check("oneDrive"))).andExpect(status().is(100));
		mvc.perform(get(check("graph"))).andExpect(status().isOk());
	}

	@Test
	void utilityEndpointsAnswerForTheFirstCloud() throws Exception {
		// With only an msgTokens document for cloudId 1, /connector/pci takes pbAdminName and
		// sharePointUrl from it.
		insert("msgTokens", "{cloudId: 1, accountId: 'graph@acme', sharePointUrl: 'https://sp', cloudName: 'Acme'}");
		mvc.perform(get("/connector/pci").header("token", "t-admin")).andExpect(status().isOk()).andExpect(header().string("pbAdminName", "graph@acme"))
				.andExpect(jsonPath("$.sharePointUrl").value("https://sp"));
		// Once a pciAuthorizationTokens document exists, its accountId replaces the msgTokens one
		// in pbAdminName, and the URL and cloud name come back as headers.
		insert("pciAuthorizationTokens", "{cloudId: 1, accountId: 'admin@acme', sharePointUrl: 'https://sp', cloudName: 'Acme'}");
		mvc.perform(get("/connector/pci").header("token", "t-admin")).andExpect(header().string("pbAdminName", "admin@acme"))
				.andExpect(header().string("sharePiontUrl", "https://sp")).andExpect(header().string("cloudName", "Acme"));
		// The sharepointApp endpoint still reads the msgTokens document after the pci one is
		// added.
		mvc.perform(get("/msapp/settings/sharepointApp").header("token", "t-admin")).andExpect(status().isOk())
				.andExpect(header().string("msgAdminName", "graph@acme")).andExpect(jsonPath("$.accountId").value("graph@acme"));
		// Refusals carry no admin-name header: 401 with no token, 403 with t-user.
		mvc.perform(get("/connector/pci")).andExpect(status().isUnauthorized()).andExpect(header().doesNotExist("pbAdminName"));
		mvc.perform(get("/msapp/settings/sharepointApp").header("token", "t-user")).andExpect(status().isForbidden())
				.andExpect(header().doesNotExist("msgAdminName"));
	}

	/**
	 * For example, check("odb") gives /versions/1/clouds/Acme/odb/isPasswordExpired.
	 */
	private static String check(String check) {
		return "/versions/1/clouds/Acme/" + check + "/isPasswordExpired";
	}

	/**
	 * Every save in these tests goes through here, so each is posted as JSON with the admin token.
	 */
	private static org.springframework.test.web.servlet.RequestBuilder json(String uri, String body) {
		return post(uri).header("token", "t-admin").contentType(MediaType.APPLICATION_JSON).content(body);
	}
}
