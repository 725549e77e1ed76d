// Stand-in for Minecraft's MinecraftClient (class_310): the parts the mod calls, and the game loop's
// tick, frame and typed lines that drive them.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static class_310 instance;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final GameProfile profile;
    public final Path gameDir;
    /**
     * Never null in this stub; Minecraft's world field is null while no world is joined.
     */
    public class_638 field_1687 = new class_638();
    public final class_315 field_1690;
    private final class_3283 packs;
    private final class_10442 itemModels = new class_10442();
    private final class_8657 history;
    public final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    public final class_1007<class_742> renderer;
    private final class_4604 frustum = new class_4604();
    /** What the last frame drew on each player it rendered (culled players are absent). */
    public final Map<UUID, String> drawn = new ConcurrentHashMap<>();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            System.out.println(message);
        }

        @Override
        public void sendError(class_2561 message) {
            System.out.println("Error: " + message);
        }
    };

    public class_310(GameProfile profile, Path gameDir) throws IOException {
        instance = this;
        this.profile = profile;
        this.gameDir = gameDir;
        Files.createDirectories(method_1479());
        packs = new class_3283(method_1479());
        field_1690 = new class_315(this, gameDir);
        history = new class_8657(gameDir);
        renderer = new class_1007<>(new class_5617.class_5618(), false);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public GameProfile method_53462() {
        return profile;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public Path method_1479() {
        return gameDir.resolve("resourcepacks");
    }

    public class_3283 method_1520() {
        return packs;
    }

    /**
     * Only prints and returns a completed future; Minecraft's reload reads the packs and completes
     * later.
     */
    public CompletableFuture<Void> method_1521() {
        System.out.println("Reloading resources; active packs: " + packs.method_29210());
        return CompletableFuture.completedFuture(null);
    }

    public class_10442 method_65386() {
        return itemModels;
    }

    public class_8657 method_52700() {
        return history;
    }

    /** A line typed in the chat screen: kept in the command history, and a "/" line run as a command. */
    public void type(String line) {
        method_52700().method_52697(line);
        if (!line.startsWith("/")) {
            System.out.println("<" + profile.name() + "> " + line);
            return;
        }
        try {
            commands.execute(line.substring(1), source);
        } catch (Exception error) {
            source.sendError(class_2561.method_43470(error.getMessage()));
        }
    }

    /** One game tick: queued tasks, END_CLIENT_TICK, then a frame. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        render();
    }

    /** Renders each player in view through the avatar renderer and its layers; prints what changed. */
    private void render() {
        for (class_742 player : field_1687.method_18456()) {
            player.age++;
            if (!renderer.method_3933(player, frustum, 0, 0, 0)) {
                drawn.remove(player.method_5667());
                continue;
            }
            class_10055 state = new class_10055();
            renderer.method_62604(player, state, 0);
            List<String> items = new ArrayList<>();
            List<String> placed = new ArrayList<>();
            class_11659 queue = (item, position) -> {
                items.add(item.toString());
                placed.add(String.format("%s at (%.2f, %.2f, %.2f)", item, position.x, position.y, position.z));
            };
            renderer.layers.forEach(layer -> layer.method_4199(new class_4587(), queue, 0xF000F0, state, 0, 0));
            String now = String.join(", ", items);
            if (!now.equals(Objects.requireNonNullElse(drawn.put(player.method_5667(), now), ""))) {
                System.out.println("Frame: " + player.method_5667() + " wears " + (placed.isEmpty() ? "nothing" : String.join(", ", placed)));
            }
        }
    }
}
