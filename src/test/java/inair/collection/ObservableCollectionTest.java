/*
 * Checks that every mutating call on ObservableCollection raises a "size" and an "items" property
 * notice, then exactly one collection-changed notice with its action, new items, old items and
 * index. The watched helper builds a collection from the given items and subscribes both events
 * into the shared seen list. Each test then compares one ordered transcript of all notices against
 * the expected sequence.
 */
package inair.collection;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import inair.data.PropertyChangedEventArgs;
import inair.event.AnonymousHandler;
import inair.event.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ObservableCollectionTest {
    /**
     * Both handlers append here, so the order of entries is the order in which notices were
     * raised; JUnit builds a fresh instance, and so an empty list, for each test.
     */
    private final List<String> seen = new ArrayList<String>();

    private ObservableCollection<String> watched(String... items) {
        ObservableCollection<String> list = new ObservableCollection<String>(asList(items));
        list.propertyChanged.addHandler(EventHandler.createAnonymousHandler(new AnonymousHandler<PropertyChangedEventArgs>() {
            @Override
            public void handler(Object sender, PropertyChangedEventArgs args) {
                seen.add(args.propertyName);
            }
        }, PropertyChangedEventArgs.class));
        list.collectionChanged.addHandler(EventHandler.createAnonymousHandler(new AnonymousHandler<CollectionChangedEventArgs>() {
            @Override
            public void handler(Object sender, CollectionChangedEventArgs args) {
                // An absent item list prints as "null", which is how Remove shows no new items and
                // Reset shows neither list.
                seen.add(args.action + " new " + args.newItems + " old " + args.oldItems + " at " + args.index);
            }
        }, CollectionChangedEventArgs.class));
        return list;
    }

    @Test
    public void eachChangeRaisesSizeAndItemsThenOneCollectionNotice() {
        ObservableCollection<String> list = watched();
        list.add("a");
        list.add(0, "b");
        list.set(1, "c");
        list.remove("b");
        list.clear();
        // Trace: add(0, "b") makes [b, a], set(1, "c") replaces "a" at index 1, remove("b")
        // reports index 0, and clear reports Reset with index -1.
        assertEquals(asList(
                "size", "items", "Add new [a] old null at 0",
                "size", "items", "Add new [b] old null at 0",
                "size", "items", "Replace new [c] old [a] at 1",
                "size", "items", "Remove new null old [b] at 0",
                "size", "items", "Reset new null old null at -1"), seen);
    }

    @Test
    public void bulkChangesReportExactlyTheItemsTheyMove() {
        ObservableCollection<String> list = watched("a", "b", "c");
        list.addAll(asList("d", "e"));
        list.addAll(1, asList("x"));
        list.removeAll(asList("b", "z"));
        list.retainAll(asList("a", "c", "d", "y", "z"));
        // Trace: [a, b, c] plus d, e at index 3 gives [a, b, c, d, e], inserting x at 1 gives [a,
        // x, b, c, d, e], removeAll reports only "b" because "z" is absent, and retainAll removes
        // x and e in list order; bulk removals report index -1.
        assertEquals(asList("a", "c", "d"), list);
        assertEquals(asList(
                "size", "items", "Add new [d, e] old null at 3",
                "size", "items", "Add new [x] old null at 1",
                "size", "items", "Remove new null old [b] at -1",
                "size", "items", "Remove new null old [x, e] at -1"), seen);
    }
}
