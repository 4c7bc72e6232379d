/*
 * Immutable description of one collection change, built through public constructors that all end
 * in one private constructor. The three-argument list constructor decides where the items go: Add
 * puts them in newItems, and every other action puts them in oldItems.
 */
package inair.collection;

import java.util.Collections;
import java.util.List;

/**
 * Says how a collection changed: the items added (Add, Replace), the items removed (Remove,
 * Replace) and the index where that happened, or -1 where no single index applies.
 */
public class CollectionChangedEventArgs {
    public enum CollectionChangedAction { Add, Remove, Replace, Reset }

    public final CollectionChangedAction action;
    public final List<?> newItems;
    public final List<?> oldItems;
    public final int index;

    /**
     * Used for Reset: both lists are null and the index is -1.
     */
    public CollectionChangedEventArgs(CollectionChangedAction action) {
        this(action, null, null, -1);
    }

    public CollectionChangedEventArgs(CollectionChangedAction action, Object item, int index) {
        // Wraps one item in a single-element list, so for example (Remove, x, 2) gives oldItems
        // [x], newItems null and index 2.
        this(action, Collections.singletonList(item), index);
    }

    /**
     * Used for a Replace at one index, with one new item and one old item.
     */
    public CollectionChangedEventArgs(CollectionChangedAction action, Object newItem, Object oldItem, int index) {
        this(action, Collections.singletonList(newItem), Collections.singletonList(oldItem), index);
    }

    public CollectionChangedEventArgs(CollectionChangedAction action, List<?> items) {
        this(action, items, -1);
    }

    public CollectionChangedEventArgs(CollectionChangedAction action, List<?> items, int index) {
        // Add goes to newItems and anything else goes to oldItems, so (Add, [a, b], 0) gives
        // newItems [a, b] and oldItems null.
        this(action, action == CollectionChangedAction.Add ? items : null,
                action == CollectionChangedAction.Add ? null : items, index);
    }

    private CollectionChangedEventArgs(CollectionChangedAction action, List<?> newItems, List<?> oldItems, int index) {
        this.action = action;
        this.newItems = newItems;
        this.oldItems = oldItems;
        this.index = index;
    }
}
