// Stand-in for the Native API server: login, player profiles and the asset pack, from a JSON data file
// ("accounts", "profiles", "revision", and "pack", a zip beside the data file).
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class NativeApiServer {
    public static HttpServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/login", exchange -> {
            JsonObject login = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement account : data.getAsJsonArray("accounts")) {
                if (List.of("minecraftUsername", "minecraftUuid", "password").stream()
                        .allMatch(field -> account.getAsJsonObject().get(field).equals(login.get(field)))) {
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    JsonObject user = new JsonObject();
                    user.add("minecraftUsername", login.get("minecraftUsername"));
                    JsonObject answer = new JsonObject();
                    answer.addProperty("token", token);
                    answer.add("user", user);
                    reply(exchange, 200, answer);
                    return;
                }
            }
            reply(exchange, 401, error("Wrong username, UUID or password"));
        });
        server.createContext("/api/players", exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("authorization");
            if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
                reply(exchange, 401, error("Not logged in"));
                return;
            }
            JsonObject profiles = new JsonObject();
            for (String uuid : exchange.getRequestURI().getQuery().replaceFirst("^uuids=", "").split(",")) {
                if (data.getAsJsonObject("profiles").has(uuid)) {
                    profiles.add(uuid, data.getAsJsonObject("profiles").get(uuid));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("profiles", profiles);
            reply(exchange, 200, answer);
        });
        server.createContext("/api/assets/manifest", exchange -> {
            JsonObject answer = new JsonObject();
            answer.add("revision", data.get("revision"));
            answer.addProperty("downloadPath", "/api/assets/pack");
            reply(exchange, 200, answer);
        });
        server.createContext("/api/assets/pack", exchange -> {
            Path pack = dataFile.resolveSibling(data.get("pack").getAsString());
            if (!Files.exists(pack)) {
                reply(exchange, 404, error("No asset pack"));
                return;
            }
            send(exchange, 200, Files.readAllBytes(pack));
        });
        server.start();
        return server;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        exchange.getResponseHeaders().set("content-type", "application/json");
        send(exchange, status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        System.out.println("Native API: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Native API listening on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
