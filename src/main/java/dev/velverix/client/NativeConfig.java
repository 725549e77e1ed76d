/*
 * Stores the client session and settings (API URL, bearer token and installed asset revision) as
 * pretty-printed JSON in session.json, inside a native folder under the Fabric config directory.
 * load falls back to a fresh default instance when the file is absent, unreadable or empty, and
 * save rewrites the whole file from the current fields.
 */
package dev.velverix.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class NativeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path DIRECTORY = FabricLoader.getInstance().getConfigDir().resolve("native");
    private static final Path FILE = DIRECTORY.resolve("session.json");

    public String apiUrl = "https://api.cosmetics-service.example";
    public String token;
    public long assetRevision;

    public static NativeConfig load() {
        try {
            if (Files.exists(FILE)) {
                NativeConfig loaded = GSON.fromJson(Files.readString(FILE), NativeConfig.class);
                // Gson yields null for an empty file, so that case also falls back to defaults.
                if (loaded != null) {
                    return loaded;
                }
            }
        } catch (Exception error) {
            VelveRixClient.LOGGER.warn("Could not read Native session", error);
        }
        return new NativeConfig();
    }

    /**
     * Synchronized because the login future's completion thread and the client thread can both
     * call it.
     */
    public synchronized void save() {
        try {
            Files.createDirectories(DIRECTORY);
            Files.writeString(FILE, GSON.toJson(this));
        } catch (IOException error) {
            VelveRixClient.LOGGER.error("Could not save Native session", error);
        }
    }

    /**
     * Only the token is cleared; apiUrl and assetRevision are kept and written back.
     */
    public void clearSession() {
        token = null;
        save();
    }
}
