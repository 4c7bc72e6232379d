/*
 * Declares an abstract command: an executability check, an action, and an event announcing
 * changes.
 */
package inair.data;

import inair.event.Event;
import inair.event.EventArgs;

abstract class Command {

    public abstract boolean canExecute(Object parameter);
    public abstract void execute(Object parameter);

    public Event<EventArgs> canExecuteChanged = new Event<>(EventArgs.class);
}
