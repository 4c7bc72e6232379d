/*
 * Checks Event and EventHandler. Handlers built by method name and handlers built from an
 * AnonymousHandler both receive the arguments passed to raise. Two handlers for the same target
 * and method compare equal and hash alike. A handler whose target was collected reports itself
 * invalid and is skipped by raise, and a method name that doesn't exist throws when the handler is
 * created.
 */
package inair.event;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventTest {
    /**
     * Public, with a public onHeard(Object, String), the signature createHandler finds by name and
     * argument type.
     */
    public static class Listener {
        final List<String> heard = new ArrayList<String>();

        public void onHeard(Object sender, String args) {
            heard.add(args);
        }
    }

    @Test
    public void namedAndAnonymousHandlersAreCalled() {
        Event<String> event = new Event<String>(String.class);
        Listener listener = new Listener();
        final List<String> anonymous = new ArrayList<String>();
        event.addHandler(EventHandler.createHandler(listener, "onHeard", String.class));
        event.addHandler(EventHandler.createAnonymousHandler(new AnonymousHandler<String>() {
            @Override
            public void handler(Object sender, String args) {
                anonymous.add(args);
            }
        }, String.class));
        event.raise(this, "ping");
        assertEquals(asList("ping"), listener.heard);
        assertEquals(asList("ping"), anonymous);

        EventHandler<String> again = EventHandler.createHandler(listener, "onHeard", String.class);
        // Separately created handlers for the same listener and method are equal, so equality
        // rests on target and method, not identity.
        assertEquals(EventHandler.createHandler(listener, "onHeard", String.class), again);
        assertEquals(EventHandler.createHandler(listener, "onHeard", String.class).hashCode(), again.hashCode());
    }

    @Test
    public void aCollectedHandlerIsDroppedAndAMissingMethodThrows() {
        Event<String> event = new Event<String>(String.class);
        // The new Listener is reachable only through the handler, so collections are requested
        // until the handler reports its target gone.
        EventHandler<String> handler = EventHandler.createHandler(new Listener(), "onHeard", String.class);
        event.addHandler(handler);
        for (int i = 0; i < 20 && handler.isValid(); i++) {
            System.gc();
        }
        assertFalse(handler.isValid());
        // Invoking the collected handler would throw.
        event.raise(this, "ping");

        // The failure comes at creation, not at raise, with a message starting "No such method "
        // and the method name.
        RuntimeException missing = assertThrows(RuntimeException.class,
                () -> EventHandler.createHandler(new Listener(), "onMissing", String.class));
        assertTrue(missing.getMessage().startsWith("No such method onMissing"));
    }
}
