// Stand-in for Fabric Loader's FabricLoader: the config folder of the stand-in client's game directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.minecraft.class_310;

public interface FabricLoader {
    static FabricLoader getInstance() {
        // Fails until the client exists, unlike Fabric Loader.
        return () -> class_310.method_1551().gameDir.resolve("config");
    }

    Path getConfigDir();
}
