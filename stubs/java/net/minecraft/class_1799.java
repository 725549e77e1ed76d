// Stand-in for Minecraft's ItemStack (class_1799): an item and its data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public final class_1792 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) {
        this.item = (class_1792) item;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(class_9331<T> type) {
        return (T) components.get(type);
    }
}
