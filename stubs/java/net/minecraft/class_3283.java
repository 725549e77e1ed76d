// Stand-in for Minecraft's ResourcePackManager (class_3283): the zips in resourcepacks/ as "file/<name>".
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

public class class_3283 {
    private final Path directory;
    private final List<String> ids = new ArrayList<>(List.of("vanilla"));
    private final List<String> enabled = new ArrayList<>(List.of("vanilla"));

    public class_3283(Path directory) {
        this.directory = directory;
    }

    public void method_14445() {
        // Only .zip files count, and enabled ids are not rechecked here, unlike Minecraft's
        // rescan.
        try (Stream<Path> files = Files.list(directory)) {
            ids.retainAll(List.of("vanilla"));
            files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(".zip")).sorted()
                    .forEach(name -> ids.add("file/" + name));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public Collection<String> method_29206() {
        return List.copyOf(ids);
    }

    public Collection<String> method_29210() {
        return List.copyOf(enabled);
    }

    public void method_14447(Collection<String> packIds) {
        // Taken as given; Minecraft ignores unknown ids.
        enabled.clear();
        enabled.addAll(packIds);
    }
}
