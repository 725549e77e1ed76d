// Stand-in for the game's launcher with Fabric Loader: reads the launch arguments, loads the mod from
// fabric.mod.json and runs the client 20 ticks a second, taking typed lines from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_7157;

public final class Main {
    /** Arguments: --username NAME, --uuid UUID, --gameDir DIR, then the UUIDs of the other players in the world. */
    public static class_310 start(String... args) throws Exception {
        String username = "Player";
        UUID uuid = null;
        Path gameDir = Path.of("run");
        List<UUID> others = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--username" -> username = args[++i];
                case "--uuid" -> uuid = UUID.fromString(args[++i]);
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                default -> others.add(UUID.fromString(args[i]));
            }
        }
        if (uuid == null) {
            uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
        }
        class_310 client = new class_310(new GameProfile(uuid, username), gameDir);
        client.field_1687.method_18456().add(new class_742(uuid));
        others.forEach(other -> client.field_1687.method_18456().add(new class_742(other)));
        try (var mod = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Reads only string entrypoints; Fabric Loader also allows objects with a value and an
            // adapter.
            for (JsonElement entrypoint : JsonParser.parseReader(mod).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
        // Fired once at startup; Fabric API fires it when the client receives a server's command
        // tree.
        ClientCommandRegistrationCallback.EVENT.invoker().register(client.commands, new class_7157() {
        });
        return client;
    }

    public static void main(String[] args) throws Exception {
        class_310 client = start(args);
        AtomicBoolean running = new AtomicBoolean(true);
        Thread input = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
                    .forEach(line -> client.execute(() -> client.type(line)));
            client.execute(() -> running.set(false));
        });
        input.setDaemon(true);
        input.start();
        while (running.get()) {
            client.tick();
            Thread.sleep(50);
        }
        System.exit(0);
    }
}
