// Stand-in for Microsoft's OAuth 2 sign-in service, which can't be reached here: it issues an
// access token for a request that carries a client id with a secret or a refresh token.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Argument: the port (8091). Answers POST .../oauth2/v2.0/token with a form body.
 */
public class SignInStandIn {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", SignInStandIn::answer);
		server.start();
		System.out.println("sign-in stand-in listening on localhost:" + port);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("oauth2/v2.0/token")) {
			send(exchange, 404, "{\"error\":\"not_found\"}");
			return;
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameAndValue = pair.split("=", 2);
			if (nameAndValue.length == 2) {
				form.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
			}
		}
		// Any secret or refresh token is accepted and grant_type is ignored, unlike Microsoft's
		// service, which checks them before issuing.
		if (form.containsKey("client_id") && (form.containsKey("client_secret") || form.containsKey("refresh_token"))) {
			send(exchange, 200, "{\"token_type\":\"Bearer\",\"expires_in\":3600,\"access_token\":\"" + UUID.randomUUID() + "\"}");
		} else {
			send(exchange, 400, "{\"error\":\"invalid_client\"}");
		}
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
