/*
 * Multicast event that keeps handlers in a copy-on-write list; raise invokes the handlers that are
 * still valid and prunes the rest.
 */
package inair.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of handlers called in the order they were added. A handler whose object was collected is
 * dropped when the event is next raised.
 *
 * @param <T> The type of event args this event passes
 */
public final class Event<T> {
    final Class<T> argType;

    /**
     * The copy-on-write list lets raise remove handlers, and lets handlers add or remove handlers,
     * while it iterates; the loop sees the list as it was when raising began.
     */
    private final CopyOnWriteArrayList<EventHandler<T>> handlers = new CopyOnWriteArrayList<EventHandler<T>>();

    public Event(Class<T> argType) {
        this.argType = argType;
    }

    public void addHandler(EventHandler<T> handler) {
        handlers.add(handler);
    }

    public void removeHandler(EventHandler<T> handler) {
        handlers.remove(handler);
    }

    public void raise(Object sender, T args) {
        for (EventHandler<T> handler : handlers) {
            if (handler.isValid()) {
                handler.invokeHandler(sender, args);
            } else {
                handlers.remove(handler);
            }
        }
    }
}
