// Stand-in for Minecraft's GameOptions (class_315): options.txt keeps the enabled resource packs.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;

public class class_315 {
    private final Path file;
    private final class_310 client;

    public class_315(class_310 client, Path gameDir) {
        this.client = client;
        this.file = gameDir.resolve("options.txt");
    }

    public void method_49598(class_3283 packs) {
        try {
            // Rewrites options.txt with only the pack line; Minecraft saves every option.
            Files.writeString(file, "resourcePacks:" + new Gson().toJson(packs.method_29210()) + "\n");
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        client.method_1521();
    }
}
