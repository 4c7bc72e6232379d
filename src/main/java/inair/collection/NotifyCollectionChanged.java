/*
 * Base class for observable collections: it adds a collectionChanged event beside the inherited
 * propertyChanged event.
 */
package inair.collection;

import inair.data.NotifyPropertyChanged;
import inair.event.Event;

public abstract class NotifyCollectionChanged extends NotifyPropertyChanged {
    public final Event<CollectionChangedEventArgs> collectionChanged = new Event<CollectionChangedEventArgs>(CollectionChangedEventArgs.class);
}
