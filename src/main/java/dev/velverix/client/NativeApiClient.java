/*
 * Talks to the Native HTTP API asynchronously to log in, fetch equipment profiles for a batch of
 * players, and download a newer asset pack. Every request is built by request(), which prefixes
 * the configured API URL and adds the stored bearer token when one is set. Every JSON reply goes
 * through parseResponse, which turns a non-2xx status into an exception. The shared NativeConfig
 * is both read and written: a successful login stores the token and saves it, so all later
 * requests carry it.
 */
package dev.velverix.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class NativeApiClient {
    private final NativeConfig config;
    /**
     * The 5-second limit covers only connecting; request() adds a separate 10-second limit to each
     * whole request.
     */
    private final HttpClient http = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    public NativeApiClient(NativeConfig config) {
        this.config = config;
    }

    /**
     * Resolves with the username the server reports back. On a failed or unparsable reply, the
     * IllegalStateException from parseResponse reaches callers wrapped by the async stage.
     */
    public CompletableFuture<String> login(String username, UUID uuid, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("minecraftUsername", username);
        body.addProperty("minecraftUuid", uuid.toString());
        body.addProperty("password", password);
        HttpRequest request = request("/api/login")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .header("content-type", "application/json")
                .build();
        return http.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
            JsonObject json = parseResponse(response);
            // The token is saved before returning, so request() attaches it to every later call,
            // including after a restart through NativeConfig.load.
            config.token = json.get("token").getAsString();
            config.save();
            return json.getAsJsonObject("user").get("minecraftUsername").getAsString();
        });
    }

    /**
     * All UUIDs go in one GET as a comma-joined query, so two players give uuids=a,b; an empty
     * collection completes at once with an empty map and sends nothing.
     */
    public CompletableFuture<Map<UUID, EquipmentProfile>> fetchProfiles(Collection<UUID> uuids) {
        if (uuids.isEmpty()) {
            return CompletableFuture.completedFuture(Map.of());
        }
        String query = uuids.stream().map(UUID::toString).collect(Collectors.joining(","));
        HttpRequest request = request("/api/players?uuids=" + query)
                .GET()
                .build();
        return http.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
            JsonObject profiles = parseResponse(response).getAsJsonObject("profiles");
            Map<UUID, EquipmentProfile> result = new HashMap<>();
            for (Map.Entry<String, JsonElement> profileEntry : profiles.entrySet()) {
                Map<String, EquipmentProfile.EquippedCosmetic> equipment = new HashMap<>();
                JsonObject equipmentJson = profileEntry.getValue().getAsJsonObject().getAsJsonObject("equipment");
                for (Map.Entry<String, JsonElement> slot : equipmentJson.entrySet()) {
                    JsonObject value = slot.getValue().getAsJsonObject();
                    // Missing fields fall back to defaults: modelId uses the cosmeticId and color
                    // uses white, so a slot holding only cosmeticId "halo" becomes ("halo",
                    // "halo", "#ffffff").
                    equipment.put(slot.getKey(), new EquipmentProfile.EquippedCosmetic(
                            value.get("cosmeticId").getAsString(),
                            value.has("modelId") ? value.get("modelId").getAsString() : value.get("cosmeticId").getAsString(),
                            value.has("color") ? value.get("color").getAsString() : "#ffffff"
                    ));
                }
                // Profile keys must parse as UUIDs, and each slot map is copied into an
                // unmodifiable map with Map.copyOf before it is wrapped.
                result.put(UUID.fromString(profileEntry.getKey()), new EquipmentProfile(Map.copyOf(equipment)));
            }
            return result;
        });
    }

    /**
     * Result of a finished install: the revision just written and the file it was written to.
     */
    @Environment(EnvType.CLIENT)
    public record AssetUpdate(long revision, Path path) {
    }

    /**
     * Downloads the asset pack when the server reports a newer revision, writes it to a temporary
     * file next to the destination and then moves it into place atomically.
     */
    public CompletableFuture<AssetUpdate> syncAssets(long currentRevision, Path destination) {
        HttpRequest manifestRequest = request("/api/assets/manifest").GET().build();
        return http.sendAsync(manifestRequest, HttpResponse.BodyHandlers.ofString()).thenCompose(response -> {
            JsonObject manifest = parseResponse(response);
            long revision = manifest.get("revision").getAsLong();
            // When nothing is newer the result is a null update, not an error. For example,
            // manifest revision 7 with currentRevision 7 skips the download, while a
            // currentRevision of -1 downloads any non-negative revision.
            if (revision <= currentRevision) {
                return CompletableFuture.completedFuture(null);
            }
            // downloadPath is appended to apiUrl by request(), so it must be a route, and it
            // carries the same bearer token.
            HttpRequest download = request(manifest.get("downloadPath").getAsString()).GET().build();
            return http.sendAsync(download, HttpResponse.BodyHandlers.ofByteArray()).thenApply(packResponse -> {
                // Byte responses bypass parseResponse, so the status has to be checked here.
                if (packResponse.statusCode() < 200 || packResponse.statusCode() >= 300) {
                    throw new IllegalStateException("Native asset download failed");
                }
                // 50 × 1024 × 1024 = 52,428,800 bytes.
                if (packResponse.body().length > 50 * 1024 * 1024) {
                    throw new IllegalStateException("Native asset pack is too large");
                }
                try {
                    Files.createDirectories(destination.getParent());
                    // For example, pack.zip gets pack.zip.tmp in the same directory, which keeps
                    // the move on one file system, as ATOMIC_MOVE requires.
                    Path temporary = destination.resolveSibling(destination.getFileName() + ".tmp");
                    Files.write(temporary, packResponse.body());
                    Files.move(temporary, destination,
                            StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                    return new AssetUpdate(revision, destination);
                } catch (Exception error) {
                    throw new IllegalStateException("Could not install Native asset pack", error);
                }
            });
        });
    }

    /**
     * apiUrl is read at call time, so a URL changed with the api command applies to the next
     * request. The authorization header is left out when the token is null or blank.
     */
    private HttpRequest.Builder request(String route) {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(config.apiUrl + route))
                .timeout(Duration.ofSeconds(10));
        if (config.token != null && !config.token.isBlank()) {
            builder.header("authorization", "Bearer " + config.token);
        }
        return builder;
    }

    /**
     * The body is parsed before the status is checked so that error replies can supply their own
     * "error" text. A non-JSON body fails as an invalid response even when the status is an error.
     */
    private static JsonObject parseResponse(HttpResponse<String> response) {
        JsonObject json;
        try {
            json = JsonParser.parseString(response.body()).getAsJsonObject();
        } catch (Exception error) {
            throw new IllegalStateException("Native API returned an invalid response", error);
        }
        if (response.statusCode() < 200 || response.statusCode() >= 300) {
            String message = json.has("error") ? json.get("error").getAsString() : "Native API request failed";
            throw new IllegalStateException(message);
        }
        return json;
    }
}
