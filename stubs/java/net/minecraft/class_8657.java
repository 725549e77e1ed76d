// Stand-in for Minecraft's CommandHistoryManager (class_8657): typed lines kept in command_history.txt.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class class_8657 {
    private final Path file;

    public class_8657(Path gameDir) {
        this.file = gameDir.resolve("command_history.txt");
    }

    public void method_52697(String command) {
        try {
            Files.writeString(file, command + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException error) {
            // Throws here; Minecraft's manager logs write failures instead.
            throw new UncheckedIOException(error);
        }
    }
}
