package com.zallavia.bluvault.settings;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class ProxyEncryptionKeyExclusionTest extends SettingsTestBase {

	private static final String PROXIES = "/v1/cloud/Acme/settings/proxies/";

	private static final String KEYS = "/v1/cloud/Acme/cryptokeys/products/";

	@Test
	void headerFormSavesProxiesAndLoadsTheLastSaved() throws Exception {
		insert("proxies", "{cloudId: 1, host: 'p1', port: '3128'}");
		mvc.perform(post("/cloud/Acme/save/proxy/").header("token", "t-admin").header("userName", "pu")
				.header("password", "pw").header("proxyhost", "proxy.lan").header("port", "3128"))
				.andExpect(status().isOk());
		mvc.perform(post("/cloud/Acme/save/proxy/").header("token", "t-admin").header("proxyhost", "other.lan")
				.header("port", "8080")).andExpect(status().isOk());

		assertEquals(3, mongoTemplate.getCollection("proxies").countDocuments());
		assertNotNull(findOne("auditHistory", "{actionType: 'PROXY_CREATE', userName: 'alice', cloudId: 1}"));
		mvc.perform(get("/cloud/Acme/load/proxy/").header("token", "t-admin")).andExpect(status().isOk())
				.andExpect(jsonPath("$.host").value("other.lan")).andExpect(jsonPath("$.port").value("8080"));
	}

	@Test
	void jsonFormAddsEditsGetsAndDeletesProxies() throws Exception {
		mvc.perform(json(post(PROXIES), "{\"host\":\"p1\",\"port\":\"3128\"}")).andExpect(status().isOk());
		mvc.perform(json(put(PROXIES), "{\"host\":\"p1\",\"port\":\"9090\"}")).andExpect(status().isOk());
		assertEquals("9090", findOne("proxies", "{cloudId: 1, host: 'p1'}").getString("port"));
		assertNotNull(findOne("auditHistory", "{actionType: 'PROXY_UPDATE', userName: 'alice'}"));
		mvc.perform(get(PROXIES).header("token", "t-admin").header("proxyHost", "p1")).andExpect(status().isOk())
				.andExpect(jsonPath("$.port").value("9090"));

		mvc.perform(delete(PROXIES).header("token", "t-admin").header("proxyHost", "p1")).andExpect(status().isOk());
		assertNull(findOne("proxies", "{host: 'p1'}"));
		assertNotNull(findOne("auditHistory", "{actionType: 'PROXY_DELETE'}"));
		mvc.perform(get(PROXIES).header("token", "t-admin").header("proxyHost", "p1"))
				.andExpect(status().isNotFound());
	}

	@Test
	void proxyRefusals() throws Exception {
		insert("proxies", "{cloudId: 1, host: 'p1', port: '3128'}");
		mvc.perform(json(post(PROXIES), "{\"host\":\"p1\",\"port\":\"1\"}")).andExpect(status().isNotAcceptable());
		assertEquals("3128", findOne("proxies", "{host: 'p1'}").getString("port"));
		mvc.perform(json(put(PROXIES), "{\"host\":\"p2\",\"port\":\"1\"}")).andExpect(status().isNotAcceptable());
		assertNull(findOne("proxies", "{host: 'p2'}"));
		mvc.perform(post(PROXIES).header("token", "t-user").contentType(MediaType.APPLICATION_JSON)
				.content("{\"host\":\"p3\"}")).andExpect(status().isForbidden());
		assertNull(findOne("proxies", "{host: 'p3'}"));
		mvc.perform(delete(PROXIES).header("token", "t-user").header("proxyHost", "p1")).andExpect(status().isForbidden());
		assertNotNull(findOne("proxies", "{host: 'p1'}"));
		mvc.perform(delete(PROXIES).header("token", "t-admin").header("proxyHost", "p2"))
				.andExpect(status().isNotFound());
		mvc.perform(delete(PROXIES).header("token", "t-admin")).andExpect(status().isNotFound());
	}

	@Test
	void headerFormAddsKeysAndFindsTheNewestAndTheOneInForce() throws Exception {
		mvc.perform(post("/cloud/Acme/save/encryptionKey/").header("token", "t-admin").header("saltKey", "k1")
				.header("userName", "alice").header("productType", "win")).andExpect(status().isOk());
		Document saved = findOne("encryptionKeys", "{cloudId: 1, saltKey: 'k1', userName: 'alice', productType: 'win'}");
		long savedAt = saved.getLong("timeStamp");
		insert("encryptionKeys", "{cloudId: 1, saltKey: 'k0', productType: 'win', timeStamp: " + (savedAt - 1000) + "}");
		insert("encryptionKeys", "{cloudId: 1, saltKey: 'm1', productType: 'mac', timeStamp: " + (savedAt + 5) + "}");

		mvc.perform(post("/cloud/Acme/load/encryptionKey/").header("token", "t-user").header("productType", "win"))
				.andExpect(header().string("saltKey", "k1"));
		mvc.perform(post("/cloud/Acme/load/encryptionKey/").header("token", "t-user").header("productType", "linux"))
				.andExpect(status().isOk()).andExpect(header().string("saltKey", ""));
		mvc.perform(get("/cloud/Acme/get/decryptionKey/").header("token", "t-user").header("productType", "win").header("timeStamp", savedAt - 1))
				.andExpect(header().string("saltKey", "k0"));
		mvc.perform(get("/cloud/Acme/get/decryptionKey/").header("token", "t-user").header("productType", "win"))
				.andExpect(status().isInternalServerError());
		mvc.perform(post("/cloud/Acme/load/encryptionKey/").header("productType", "win")).andExpect(status().isUnauthorized())
				.andExpect(header().doesNotExist("saltKey"));
		mvc.perform(get("/cloud/Acme/get/decryptionKey/").header("productType", "win").header("timeStamp", savedAt))
				.andExpect(status().isUnauthorized()).andExpect(header().doesNotExist("saltKey"));
	}

	@Test
	void jsonFormAddsKeysAndListsThem() throws Exception {
		mvc.perform(get(KEYS).header("token", "t-admin")).andExpect(status().isNotFound());
		mvc.perform(json(post(KEYS), "{\"userName\":\"alice\",\"saltKey\":\"k1\",\"productType\":\"win\"}"))
				.andExpect(status().isOk());
		long savedAt = findOne("encryptionKeys", "{saltKey: 'k1'}").getLong("timeStamp");
		assertNotNull(findOne("auditHistory", "{actionType: 'ENCRYPTIONKEY_CREATE', product: 'win'}"));

		mvc.perform(get(KEYS + "win").header("token", "t-user").param("timeStamp", String.valueOf(savedAt))).andExpect(status().isOk())
				.andExpect(jsonPath("$.saltKey").value("k1"));
		mvc.perform(get(KEYS + "win").header("token", "t-user").param("timeStamp", String.valueOf(savedAt - 1)))
				.andExpect(status().isNotFound());
		mvc.perform(get(KEYS + "win").param("timeStamp", String.valueOf(savedAt))).andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.saltKey").doesNotExist());
		mvc.perform(get(KEYS).header("token", "t-admin")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*].saltKey", contains("k1")));
	}

	@Test
	void globalExclusionsAreGroupedByOperatingSystem() throws Exception {
		insert("globalExcludedFolders", "{cloudId: 1, osType: 'Mac', folderPath: '/Library'}");
		insert("globalExcludedFolders", "{cloudId: 1, osType: 'win', folderPath: 'C:/Temp'}");
		insert("globalExcludedFolders", "{cloudId: 1, osType: 'exchange', folderPath: 'Junk'}");
		insert("globalExcludedFolders", "{cloudId: 3, osType: 'win', folderPath: 'D:/Other'}");
		mvc.perform(get("/cloud/Acme/globalExclusion/load/all").header("token", "t-admin"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.globalExcludedFoldersList.mac", contains("/Library")))
				.andExpect(jsonPath("$.globalExcludedFoldersList.win", contains("C:/Temp")))
				.andExpect(jsonPath("$.globalExcludedFoldersList.exchange", contains("Junk")));
	}

	private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String body) {
		return request.header("token", "t-admin").contentType(MediaType.APPLICATION_JSON).content(body);
	}
}
