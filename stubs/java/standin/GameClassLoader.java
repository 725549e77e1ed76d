// Stand-in for Fabric Loader's class loader: as the JVM's system class loader, it defines the game's,
// the stand-in libraries' and the mod's classes itself, passing their bytes through the Mixin transformer.
package standin;

import java.util.List;

public final class GameClassLoader extends ClassLoader {
    private static final List<String> DEFINED_HERE = List.of("net.minecraft.", "net.fabricmc.", "com.mojang.", "dev.velverix.");

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (DEFINED_HERE.stream().noneMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = MixinService.transform(name, MixinService.bytes(name));
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            return loaded;
        }
    }
}
