// Stand-in for the MongoDB server, which can't be installed here: mongo-java-server's in-memory
// database, listening where the program's settings point, loaded with the data files it is given.
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bson.Document;

/**
 * Arguments: data files, each a JSON object of collection names and their documents (MongoDB
 * extended JSON). System properties port (27017) and database (bluvault).
 */
public class DatabaseStandIn {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("port", "27017"));
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("localhost", port);
		try (MongoClient client = MongoClients.create("mongodb://localhost:" + port)) {
			MongoDatabase database = client.getDatabase(System.getProperty("database", "bluvault"));
			for (String file : args) {
				Document data = Document.parse(Files.readString(Path.of(file)));
				for (String collection : data.keySet()) {
					database.getCollection(collection).insertMany(data.getList(collection, Document.class));
				}
			}
		}
		System.out.println("database stand-in listening on localhost:" + port);
		Thread.currentThread().join();
	}
}
