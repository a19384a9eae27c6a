// Stand-in for the Paper API.
package io.papermc.paper.plugin.lifecycle.event.types;

import java.util.function.Consumer;

/**
 * A record here; Paper's is an interface.
 */
public record LifecycleEventType<E>(String name) {

    public Handler<E> newHandler(Consumer<? super E> handler) {
        return new Handler<>(this, handler);
    }

    public record Handler<E>(LifecycleEventType<E> type, Consumer<? super E> handler) {
    }
}
