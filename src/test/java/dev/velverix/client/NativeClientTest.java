/*
 * Runs the mod end to end against a local HTTP API and checks what it prints, stores and draws.
 * start() leaves an unparseable session.json in a temporary game directory, routes System.out into
 * OUT, serves stubs/api-data.json on a free port and launches the client as Steve. Tests type chat
 * lines through type(), which clears OUT first, then tick the client with tickUntil until the
 * output, the session file or the profiles show the result. All tests share one client and
 * session, so a test that changes the API address sets it back. Only the first test carries an
 * order, so it runs first.
 */
package dev.velverix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.UUID;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import dev.velverix.client.render.NativeCosmeticLayer;

import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.NativeApiServer;

/** Runs the mod as the stand-in client loads it (mixins applied) against the stand-in Native API. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NativeClientTest {
    static final UUID STEVE = UUID.fromString("5627dd98-e6be-3c21-b8a8-e92344183641");
    static final UUID ALEX = UUID.fromString("36532b5e-c442-3dbb-a24c-c7e55d0f979a");
    static final UUID STRANGER = UUID.fromString("11111111-2222-3333-4444-555555555555");
    /**
     * The server's request lines that the tests count, such as GET /api/assets/manifest, are
     * printed here too.
     */
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    @TempDir
    static Path dir;
    static class_310 client;
    static String api;

    @BeforeAll
    static void start() throws Exception {
        // A corrupt session must exist before the client starts, so that the first test can see it
        // replaced by defaults.
        Files.createDirectories(dir.resolve("config/native"));
        Files.writeString(dir.resolve("config/native/session.json"), "{unreadable");
        // Set before the server and client start, so that their prints land in OUT.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port.
        api = "http://127.0.0.1:" + NativeApiServer.start(0, Path.of("stubs/api-data.json")).getAddress().getPort();
        client = Main.start("--username", "Steve", "--gameDir", dir.toString(), ALEX.toString(), STRANGER.toString());
    }

    /**
     * OUT is cleared first, so the result holds only what this line printed at once.
     */
    static String type(String line) {
        OUT.reset();
        client.type(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    static String session() throws Exception {
        return Files.readString(dir.resolve("config/native/session.json"));
    }

    static void tickUntil(Callable<Boolean> done) throws Exception {
        // done is checked before each tick, so a condition that is already true costs no tick;
        // after 15 seconds the final assertTrue fails the test.
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(1)) {
            client.tick();
        }
        assertTrue(done.call());
    }

    static String output() {
        return OUT.toString(StandardCharsets.UTF_8);
    }

    static void login() throws Exception {
        type("/native api " + api);
        type("/native hunter2");
        // type() cleared OUT, so only a login from this attempt can match.
        tickUntil(() -> output().contains("Logged into Native as Steve."));
    }

    static class_742 player(UUID uuid) {
        return client.field_1687.method_18456().stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElseThrow();
    }

    @Test
    @Order(1)
    void startWritesTheDefaultsOverAnUnreadableSession() throws Exception {
        // Ordered first because later tests replace this default address with the local server.
        assertTrue(session().contains("\"apiUrl\": \"https://api.cosmetics-service.example\""));
        type("/native api " + api);
    }

    @Test
    void nativeSaysWhetherASessionIsStored() throws Exception {
        type("/native logout");
        assertTrue(type("/native").contains("Native is loaded (not logged in)."));
        login();
        assertTrue(type("/native").contains("Native is loaded (logged in)."));
    }

    @Test
    void apiTakesHttpsOrLoopbackOnly() throws Exception {
        // Trailing slashes are dropped before the address is stored and echoed.
        assertEquals("Native API set to https://example.org\n", type("/native api https://example.org//"));
        // Plain http to a non-loopback host is refused and leaves the stored address alone.
        assertEquals("Error: Use HTTPS for remote Native API servers.\n", type("/native api http://example.org"));
        assertTrue(session().contains("\"apiUrl\": \"https://example.org\""));
        type("/native api " + api);
    }

    @Test
    void loginStoresTheTokenOrShowsTheServersError() throws Exception {
        type("/native logout");
        type("/native api " + api);
        // hunter3 is a wrong password, and the failed login must leave no token in the session.
        type("/native login hunter3");
        tickUntil(() -> output().contains("Error: Native login failed: Wrong username, UUID or password"));
        assertFalse(session().contains("token"));
        login();
        assertTrue(session().contains("\"token\""));
    }

    @Test
    void anErrorWithoutJsonIsAnInvalidResponse() throws Exception {
        type("/native api " + api + "/nowhere");
        type("/native hunter2");
        tickUntil(() -> output().contains("Error: Native login failed: Native API returned an invalid response"));
        type("/native api " + api);
    }

    @Test
    void logoutForgetsTheTokenAndKeepsTheAddress() throws Exception {
        login();
        type("/native logout");
        assertFalse(session().contains("token"));
        assertTrue(session().contains(api));
    }

    @Test
    void profilesAreRefreshedAndLeaversDropped() throws Exception {
        login();
        tickUntil(() -> VelveRixClient.profile(STEVE).equipment().size() == 4);
        assertEquals(new EquipmentProfile.EquippedCosmetic("velverix:angel_wings", "velverix:angel_wings", "#ffffff"),
                VelveRixClient.profile(STEVE).equipment().get("back"));
        assertEquals(1, VelveRixClient.profile(ALEX).equipment().size());
        class_742 alex = player(ALEX);
        // Leaving the player list must drop Alex's profile; the finally block restores him for
        // later tests.
        client.field_1687.method_18456().remove(alex);
        try {
            tickUntil(() -> VelveRixClient.profile(ALEX).equipment().isEmpty());
        } finally {
            client.field_1687.method_18456().add(alex);
        }
    }

    @Test
    void assetPackIsInstalledEnabledAndRecordedOnce() throws Exception {
        type("/native api " + api);
        Path pack = dir.resolve("resourcepacks/native-dynamic.zip");
        tickUntil(() -> session().contains("\"assetRevision\": 3"));
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("\"file/native-dynamic.zip\""));
        FileTime installed = Files.getLastModifiedTime(pack);
        // The empty line clears OUT. Two later manifest fetches, with no reload and the same file
        // time, show that revision 3 is not installed again.
        type("");
        tickUntil(() -> output().split("GET /api/assets/manifest").length > 2);
        assertFalse(output().contains("Reloading resources"));
        assertEquals(installed, Files.getLastModifiedTime(pack));

        // A newer revision whose download fails installs nothing and records nothing.
        Path broken = dir.resolve("broken.json");
        // Revision 9 names a pack this server cannot find, so its download answers 404.
        Files.writeString(broken, "{\"revision\": 9, \"pack\": \"missing.zip\", \"accounts\": [], \"profiles\": {}}");
        type("/native api http://127.0.0.1:" + NativeApiServer.start(0, broken).getAddress().getPort());
        // Two 404s after the switch show that the download was tried more than once without being
        // recorded.
        tickUntil(() -> output().split("GET /api/assets/pack -> 404").length > 2);
        assertTrue(session().contains("\"assetRevision\": 3"));
        assertEquals(installed, Files.getLastModifiedTime(pack));
        type("/native api " + api);
    }

    @Test
    void frameDrawsTheEquippedSlotsDyedUnlessWhite() throws Exception {
        assertTrue(client.renderer.layers.stream().anyMatch(layer -> layer instanceof NativeCosmeticLayer));
        login();
        tickUntil(() -> client.drawn.getOrDefault(ALEX, "").contains("crown"));
        // Each item reads as its model, then " dyed " and the hex colour when it is dyed, then its
        // display context; the wings, equipped with #ffffff, show no dye.
        assertEquals("velverix:top_hat dyed ff8800 head, velverix:angel_wings none, velverix:lantern thirdperson_lefthand, "
                + "velverix:balloon dyed ff3333 none", client.drawn.get(STEVE));
        assertEquals("velverix:crown dyed ff8800 head", client.drawn.get(ALEX));
        // STRANGER is rendered but wears nothing, so its entry is empty rather than absent.
        assertEquals("", client.drawn.get(STRANGER));
    }

    @Test
    void equippedPlayersAreNeverCulled() throws Exception {
        login();
        tickUntil(() -> VelveRixClient.profile(STEVE).equipment().size() == 4);
        // x = 1000 puts both players out of view; one tick then shows Steve still drawn while
        // STRANGER is culled and absent from drawn.
        player(STEVE).x = 1000;
        player(STRANGER).x = 1000;
        try {
            client.tick();
            assertTrue(client.drawn.containsKey(STEVE));
            assertFalse(client.drawn.containsKey(STRANGER));
        } finally {
            player(STEVE).x = 0;
            player(STRANGER).x = 0;
        }
    }

    @Test
    void historyKeepsNativeCommandsOutButApiAndBareNative() throws Exception {
        login();
        // A line without a slash is chat, not a command, yet it is still recorded in the history.
        type("native");
        String history = Files.readString(dir.resolve("command_history.txt"));
        assertFalse(history.contains("/native hunter2"));
        assertTrue(history.contains("/native api " + api + "\n"));
        assertTrue(history.contains("\nnative\n"));
    }
}
