/*
 * Plain class holding one public propertyChanged event, which subclasses raise after they store a
 * new field value.
 */
package inair.data;

import inair.event.Event;

/**
 * Base of view models: raising propertyChanged with a property name makes the bindings on that
 * name read its getter again.
 */
public class NotifyPropertyChanged {
    public final Event<PropertyChangedEventArgs> propertyChanged = new Event<PropertyChangedEventArgs>(PropertyChangedEventArgs.class);
}
