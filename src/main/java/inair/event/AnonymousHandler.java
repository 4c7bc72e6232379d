/*
 * Callback contract for events: sender is the object that raised the event, and args is its
 * payload.
 */
package inair.event;

/**
 * Subclassed anonymously and wrapped with EventHandler.createAnonymousHandler, which finds this
 * method by name.
 *
 * @param <T> The type of event args for this handler
 */
public interface AnonymousHandler<T> {
    void handler(Object sender, T args);
}
