// Stand-in for Fabric API's Event: listeners, and an invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    protected volatile T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public final T invoker() {
        return invoker;
    }
}
