/*
 * Covers the DependencyProperty registry and value storage on DependencyObject. The first test
 * registers through every registerProperty overload, looks the results up by id, by name and by
 * name with owner, reads the defaults, and then repeats a registration. The second checks that
 * setValue runs the validator, and calls the metadata callback and the onDependencyPropertyChanged
 * event only on a real change. Each name differs from those registered in the other tests, since a
 * repeated name and owner replaces the earlier entry.
 */
package inair.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import inair.event.AnonymousHandler;
import inair.event.EventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DependencyPropertyTest {
    /**
     * Empty classes used only as owner keys; two exist so a lookup by name and owner can miss.
     */
    static class Owner {
    }

    static class OtherOwner {
    }

    @Test
    public void registersAndLooksUpThroughEveryOverload() {
        // Casts to Integer, so it is only given to Integer-typed properties.
        ValidateValueCallback positive = value -> (Integer) value > 0;
        PropertyMetadata metadata = new PropertyMetadata(7, null);
        DependencyProperty plain = DependencyProperty.registerProperty("dpPlain", String.class, Owner.class);
        DependencyProperty validated = DependencyProperty.registerProperty("dpValidated", Integer.class, Owner.class, positive);
        DependencyProperty withDefault = DependencyProperty.registerProperty("dpDefault", Integer.class, Owner.class, metadata);
        DependencyProperty both = DependencyProperty.registerProperty("dpBoth", Integer.class, OtherOwner.class, positive, metadata);

        assertSame(plain, DependencyProperty.getPropertyById(plain.propertyId));
        assertSame(validated, DependencyProperty.getPropertyByName("dpValidated"));
        assertSame(both, DependencyProperty.getPropertyByName("dpBoth", OtherOwner.class));
        // "dpBoth" belongs to OtherOwner, so asking for it under Owner yields null, while the
        // lookup by name alone finds it.
        assertNull(DependencyProperty.getPropertyByName("dpBoth", Owner.class));
        // "plain" has no metadata, so its String default resolves to the empty string;
        // "withDefault" gets 7 from its metadata.
        assertEquals("", DependencyProperty.resolveDefaultValue(plain.propertyId));
        assertEquals(7, DependencyProperty.resolveDefaultValue(withDefault.propertyId));

        // A repeated name and owner is logged and replaces the first by name, not by id.
        DependencyProperty again = DependencyProperty.registerProperty("dpPlain", String.class, Owner.class);
        assertSame(again, DependencyProperty.getPropertyByName("dpPlain", Owner.class));
        // The replaced registration stays reachable through its own id, so the two registrations
        // carry different ids.
        assertSame(plain, DependencyProperty.getPropertyById(plain.propertyId));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The warning starts with "Property already registered" and ends with the property
            // name.
            logged |= item.msg.startsWith("Property already registered") && item.msg.endsWith("dpPlain");
        }
        assertTrue(logged);
    }

    @Test
    public void setValueValidatesAndReportsOnlyRealChanges() {
        final List<String> calls = new ArrayList<String>();
        // Negative values fail validation; the metadata supplies the default 0 and a callback
        // recording old and new values as "old>new".
        final DependencyProperty count = DependencyProperty.registerProperty("dpCount", Integer.class, Owner.class,
                value -> (Integer) value >= 0,
                new PropertyMetadata(0, (sender, args) -> calls.add("callback " + args.oldValue + ">" + args.newValue)));
        final DependencyObject target = new DependencyObject();
        target.onDependencyPropertyChanged.addHandler(EventHandler.createAnonymousHandler(
                new AnonymousHandler<DependencyPropertyChangedEventArgs>() {
                    @Override
                    public void handler(Object sender, DependencyPropertyChangedEventArgs args) {
                        calls.add("event " + args.property.getPropertyName());
                    }
                }, DependencyPropertyChangedEventArgs.class));

        assertEquals(0, target.getValue(count));
        target.setValue(count, 3);
        // Setting the same value again raises neither the callback nor the event.
        target.setValue(count, 3);
        // Validation rejects -1 with IllegalArgumentException before storing it, so 3 stays.
        assertThrows(IllegalArgumentException.class, () -> target.setValue(count, -1));
        assertEquals(3, target.getValue(count));
        // The metadata callback runs before the event, and only once, for the change from 0 to 3.
        assertEquals(asList("callback 0>3", "event dpCount"), calls);
    }
}
