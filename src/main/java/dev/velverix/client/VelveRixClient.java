/*
 * Client entry point that loads the config, creates the API client, registers the /native commands
 * and runs periodic background work from the end-of-tick callback. Each tick counts down two
 * timers. One checks for a newer asset pack and installs it as a selected pack. The other fetches
 * equipment profiles for the players listed by field_1687 into PROFILES, which profile() reads.
 * Atomic flags keep at most one request of each kind in flight, and a successful login zeroes the
 * profile timer so equipment is refetched at once.
 */
package dev.velverix.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3283;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class VelveRixClient implements ClientModInitializer {
    public static final String MOD_ID = "velverix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Written from the fetch future's completion stage, which may run off the client thread, and
     * read through profile().
     */
    private static final Map<UUID, EquipmentProfile> PROFILES = new ConcurrentHashMap<>();
    /**
     * Each flag is claimed with compareAndSet before a request starts and cleared when it
     * completes, so ticks start no second request while one is pending.
     */
    private static final AtomicBoolean FETCHING = new AtomicBoolean();
    private static final AtomicBoolean ASSET_FETCHING = new AtomicBoolean();
    private static NativeConfig config;
    private static NativeApiClient api;
    /**
     * Starts at 0, so the first tick with field_1687 set fetches profiles at once; the asset timer
     * starts at 1, so the very first tick checks assets.
     */
    private static int ticksUntilRefresh;
    private static int ticksUntilAssetRefresh = 1;

    @Override
    public void onInitializeClient() {
        config = NativeConfig.load();
        // Saving straight after loading writes the file with defaults on first run.
        config.save();
        api = new NativeApiClient(config);
        registerCommands();
        ClientTickEvents.END_CLIENT_TICK.register(VelveRixClient::tick);
        LOGGER.info("Native Cosmetics client initialized for API {}", config.apiUrl);
    }

    /**
     * Never returns null: players that are unknown or not yet fetched get EquipmentProfile.EMPTY.
     */
    public static EquipmentProfile profile(UUID uuid) {
        return PROFILES.getOrDefault(uuid, EquipmentProfile.EMPTY);
    }

    private static void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("native")
                        .executes(context -> {
                            String session = config.token == null || config.token.isBlank() ? "not logged in" : "logged in";
                            context.getSource().sendFeedback(class_2561.method_43470("Native is loaded (" + session + "). Use /native login <password>, /native logout, or /native api <url>."));
                            return 1;
                        })
                        .then(ClientCommandManager.literal("api")
                                .then(ClientCommandManager.argument("url", StringArgumentType.greedyString()).executes(context -> {
                                    String url = StringArgumentType.getString(context, "url").replaceAll("/+$", "");
                                    if (!url.startsWith("https://") && !url.startsWith("http://127.0.0.1") && !url.startsWith("http://localhost")) {
                                        context.getSource().sendError(class_2561.method_43470("Use HTTPS for remote Native API servers."));
                                        return 0;
                                    }
                                    config.apiUrl = url;
                                    config.save();
                                    context.getSource().sendFeedback(class_2561.method_43470("Native API set to " + url));
                                    return 1;
                                })))
                        .then(ClientCommandManager.literal("logout")
                                .executes(context -> {
                                    config.clearSession();
                                    context.getSource().sendFeedback(class_2561.method_43470("Native session removed."));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("login")
                                .then(ClientCommandManager.argument("password", StringArgumentType.greedyString())
                                        .executes(context -> login(context, StringArgumentType.getString(context, "password")))))
                        // Shorthand: "/native <password>" behaves like "/native login <password>"
                        .then(ClientCommandManager.argument("password", StringArgumentType.greedyString())
                                .executes(context -> login(context, StringArgumentType.getString(context, "password"))))
        ));
    }

    /**
     * Returns 1 at once; the outcome is reported later on the client thread through
     * minecraft.execute. The username and UUID are taken from method_53462.
     */
    private static int login(CommandContext<FabricClientCommandSource> context, String password) {
        class_310 minecraft = class_310.method_1551();
        context.getSource().sendFeedback(class_2561.method_43470("Logging into Native…"));
        api.login(minecraft.method_53462().name(), minecraft.method_53462().id(), password).whenComplete((username, error) -> minecraft.execute(() -> {
            if (error == null) {
                context.getSource().sendFeedback(class_2561.method_43470("Logged into Native as " + username + "."));
                // Zeroing the timer makes the next tick refetch profiles using the new token.
                ticksUntilRefresh = 0;
            } else {
                // Errors from the future usually arrive wrapped, so the cause's message is
                // preferred, such as the server's "error" text from parseResponse.
                String message = error.getCause() == null ? error.getMessage() : error.getCause().getMessage();
                context.getSource().sendError(class_2561.method_43470("Native login failed: " + message));
            }
        }));
        return 1;
    }

    private static void tick(class_310 minecraft) {
        // The countdown runs before the flag check, so it keeps falling while a download is
        // pending, and the next check starts on the first tick after the flag clears.
        if (--ticksUntilAssetRefresh <= 0 && ASSET_FETCHING.compareAndSet(false, true)) {
            // 600 ticks is 30 seconds at Minecraft's standard 20 ticks per second.
            ticksUntilAssetRefresh = 600;
            Path destination = minecraft.method_1479().resolve("native-dynamic.zip");
            // A missing pack file forces a fresh download regardless of the stored revision
            long installedRevision = Files.exists(destination) ? config.assetRevision : -1L;
            api.syncAssets(installedRevision, destination).whenComplete((update, error) -> minecraft.execute(() -> {
                ASSET_FETCHING.set(false);
                if (error != null) {
                    LOGGER.debug("Could not refresh Native dynamic assets", error);
                } else if (update != null) {
                    installDynamicPack(minecraft, update);
                }
            }));
        }
        // The order of the checks matters. While field_1687 is null the timer is not decremented,
        // and the flag is claimed only after the timer has run out.
        if (minecraft.field_1687 == null || --ticksUntilRefresh > 0 || !FETCHING.compareAndSet(false, true)) {
            return;
        }
        // 200 ticks is 10 seconds at 20 ticks per second.
        ticksUntilRefresh = 200;
        List<UUID> uuids = minecraft.field_1687.method_18456().stream().map(player -> player.method_5667()).toList();
        api.fetchProfiles(uuids).whenComplete((profiles, error) -> {
            // Unlike the asset callback, this runs on whichever thread completes the future, not
            // through minecraft.execute.
            FETCHING.set(false);
            if (error != null) {
                LOGGER.debug("Could not refresh cosmetic profiles", error);
                return;
            }
            // Players no longer in the list are dropped, then fresh data overwrites the rest;
            // listed players the server left out keep their previous profile.
            PROFILES.keySet().retainAll(uuids);
            PROFILES.putAll(profiles);
        });
    }

    /**
     * After method_14445 runs, the ids from method_29206 are searched for one containing the pack
     * file name. If that id is not yet in method_29210, it is appended and the list is applied
     * through method_14447 and field_1690.method_49598; otherwise method_1521 is called.
     */
    private static void installDynamicPack(class_310 minecraft, NativeApiClient.AssetUpdate update) {
        class_3283 repository = minecraft.method_1520();
        repository.method_14445();
        String packId = repository.method_29206().stream()
                .filter(id -> id.contains("native-dynamic.zip"))
                .findFirst()
                .orElse(null);
        // Returning before the revision is saved leaves the old revision stored, so the next check
        // downloads the pack again.
        if (packId == null) {
            LOGGER.error("Downloaded Native assets but Minecraft did not discover {}", update.path());
            return;
        }
        boolean alreadySelected = repository.method_29210().contains(packId);
        if (!alreadySelected) {
            ArrayList<String> selected = new ArrayList<>(repository.method_29210());
            selected.add(packId);
            repository.method_14447(selected);
            minecraft.field_1690.method_49598(repository);
        } else {
            minecraft.method_1521();
        }
        // The revision is saved only after the pack is found and selected, so the config never
        // records a revision that was not installed.
        config.assetRevision = update.revision();
        config.save();
        LOGGER.info("Installed Native dynamic asset revision {}", update.revision());
    }
}
