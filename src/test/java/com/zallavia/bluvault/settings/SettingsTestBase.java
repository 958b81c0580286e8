package com.zallavia.bluvault.settings;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit.jupiter.SpringExtension;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Starts mongo-java-server, points the program's settings at it and at this machine, loads the
 * program's own configuration and drives it with MockMvc. Each test begins with the installation
 * data and test-data.json: clouds Acme (1), Old (2, expired) and Plain (3), and their tokens.
 */
@ExtendWith(SpringExtension.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/settings-servlet.xml")
public abstract class SettingsTestBase {

	protected static final int SIGN_IN_PORT = freePort();

	protected static final int SEARCH_PORT = freePort();

	protected static final Path MOUNT;

	private static final MongoClient CLIENT;

	static {
		MongoServer server = new MongoServer(new MemoryBackend());
		String uri = "mongodb://localhost:" + server.bind().getPort();
		System.setProperty("mongo.uri", uri);
		System.setProperty("microsoft.login.url", "http://localhost:" + SIGN_IN_PORT + "/tenant/");
		CLIENT = MongoClients.create(uri);
		try {
			MOUNT = Files.createTempDirectory("mnt");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		loadData();
	}

	@Autowired
	protected WebApplicationContext context;

	@Autowired
	protected MongoTemplate mongoTemplate;

	protected MockMvc mvc;

	@BeforeEach
	void resetData() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		loadData();
	}

	protected void insert(String collection, String json) {
		mongoTemplate.getCollection(collection).insertOne(Document.parse(json));
	}

	protected Document findOne(String collection, String filter) {
		return mongoTemplate.getCollection(collection).find(Document.parse(filter)).first();
	}

	private static void loadData() {
		MongoDatabase database = CLIENT.getDatabase("bluvault");
		database.drop();
		Document data = Document.parse(read("src/main/resources/installation-data.json"));
		data.putAll(Document.parse(read("src/test/resources/test-data.json")));
		data.put("cloudProperties", List.of(new Document("cloudId", 1).append("mntParacloudPath", MOUNT + "/")
				.append("blusyncDownloadPath", MOUNT + "/download/").append("reportRows", 50)
				.append("solrUrl", "http://localhost:" + SEARCH_PORT + "/").append("canAdminRestoreAll", true)));
		for (String collection : data.keySet()) {
			database.getCollection(collection).insertMany(data.getList(collection, Document.class));
		}
	}

	private static String read(String file) {
		try {
			return Files.readString(Path.of(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
