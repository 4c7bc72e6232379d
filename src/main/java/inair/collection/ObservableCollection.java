package inair.collection;

import inair.data.PropertyChangedEventArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List whose changes raise property-changed notices for "size" and "items", then a
 * collection-changed notice. Only the change to the backing list runs under the instance lock. The
 * events are raised after the lock is released, so handlers never run while holding it.
 */
public class ObservableCollection<T> extends NotifyCollectionChanged implements List<T> {

    /**
     * Listeners match on these strings, so renaming them changes which notices bound listeners
     * recognise.
     */
    private static final String CountString = "size";
    private static final String IndexerName = "items";

    protected List<T> items;

    public ObservableCollection() {
        super();

        items = new ArrayList<T>();
    }

    /**
     * The elements are copied into a new ArrayList, so later changes to the given collection do
     * not show up here.
     */
    public ObservableCollection(Collection<? extends T> collection) {
        super();

        items = new ArrayList<T>();
        for(T elem : collection) {
            items.add(elem);
        }
    }

    public T[] getItems() {
        return  (T[])items.toArray();
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Raises the property changed event
     *
     * @param propertyName The name of the property which has changed
     */
    void onPropertyChanged(String propertyName) {
        this.propertyChanged.raise(this, new PropertyChangedEventArgs(propertyName));
    }

    /**
     * Raises the collection changed event
     *
     * @param args This event arguments which describe how the collection has changed
     */
    void onCollectionChanged(CollectionChangedEventArgs args) {
        this.collectionChanged.raise(this, args);
    }

    /**
     * Inserts an object into this List at a specified location. The object is added to the list at the
     * specified location. Previous objects at these indices and higher are moved up one position.
     *
     * @param location the index at which to insert the object.
     * @param object   the object to add to this List.
     */
    @Override
    public void add(int location, T object) {
        // Only the change itself is guarded; reads such as get, contains and iteration take no
        // lock.
        synchronized (this) {
            items.add(location, object);
        }

        // The count and indexer notices always come before the collection-changed notice.
        onPropertyChanged(CountString);
        onPropertyChanged(IndexerName);

        CollectionChangedEventArgs args = new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Add, object, location);
        onCollectionChanged(args);
    }

    /**
     * Adds the object to the end of the List.
     *
     * @param object the object to add.
     * @return true if the list was changed.
     */
    @Override
    public boolean add(T object) {
        boolean result;
        int index;

        synchronized (this) {
            result = items.add(object);
            // The index is read inside the lock so a concurrent add cannot move it first. For
            // example, a list of 3 grows to 4 and reports index 3.
            index = items.size() - 1;
        }

        if (result) {
            onPropertyChanged(CountString);
            onPropertyChanged(IndexerName);

            CollectionChangedEventArgs args = new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Add, object, index);
            onCollectionChanged(args);
        }

        return result;
    }

    /*
     * Inserts objects into this List at the specified location.
     */
    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {

        boolean result;

        synchronized (this) {
            result = items.addAll(location, collection);
        }

        if (result) {
            onPropertyChanged(CountString);
            onPropertyChanged(IndexerName);
            CollectionChangedEventArgs args =
                    new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Add, Arrays.asList(collection.toArray()), location);
            onCollectionChanged(args);
        }

        return result;
    }

    /*
     * Adds the objects in the specified collection to this List.
     */
    @Override
    public boolean addAll(Collection<? extends T> collection) {

        boolean result;
        int index;

        synchronized (this) {
            result = items.addAll(collection);
            // The first added item now stands where the list ended.
            index = items.size() - collection.size();
        }

        if (result) {
            onPropertyChanged(CountString);
            onPropertyChanged(IndexerName);
            CollectionChangedEventArgs args =
                    new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Add, Arrays.asList(collection.toArray()), index);
            onCollectionChanged(args);
        }

        return result;
    }

    /*
     * Removes all elements from the List, leaving it empty.
     */
    @Override
    public void clear() {

        synchronized (this) {
            items.clear();
        }
        onPropertyChanged(CountString);
        onPropertyChanged(IndexerName);
        // A clear is reported as Reset, with no items and no index.
        onCollectionChanged(new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Reset));
    }

    /*
     * Returns true if this List contains the specified object.
     */
    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    /*
     * Returns true if this List contains all objects from the specified
     * collection.
     */
    @Override
    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    /*
	 * Returns the object at the specified location in this List.
	 */
    @Override
    public T get(int location) {
        return items.get(location);
    }

    /*
     * Returns the index in this List of the first occurrence of the specified
     * object, or -1 if there is no such occurrence.
     */
    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    /*
	 * Returns true if this List contains no objects.
	 */
    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /*
	 * Returns an Iterator on the elements of this List.
	 */
    @Override
    public Iterator<T> iterator() {
        // Removing through this iterator changes the backing list directly and raises no notices.
        return items.iterator();
    }

    /*
	 * Returns the index in this List of the last occurrence of the specified
	 * object, or -1 if there is no such occurrence.
	 */
    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    /*
     * Returns a ListIterator on the elements of this List.
     */
    @Override
    public ListIterator<T> listIterator() {
        return items.listIterator();
    }

    /*
     * Returns a list iterator on the elements of this List.
     */
    @Override
    public ListIterator<T> listIterator(int location) {
        return items.listIterator(location);
    }

    /*
     * Removes the object at the specified location from this List.
     */
    @Override
    public T remove(int location) {

        T obj;

        synchronized (this) {
            obj = items.remove(location);
        }

        // The element is gone even when it was null, so the notices are always raised.
        onPropertyChanged(CountString);
        onPropertyChanged(IndexerName);

        CollectionChangedEventArgs args =
                new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Remove, obj, location);
        onCollectionChanged(args);

        return obj;
    }

    /*
     * Removes the first occurrence of the specified object from this List.
     */
    @Override
    public boolean remove(Object object) {

        int index;
        boolean result;

        synchronized (this) {
            // The index must be found before removal, because afterwards the element is gone. An
            // absent object gives -1, and then remove returns false, so nothing is raised.
            index = items.indexOf(object);
            result = items.remove(object);
        }

        if (result) {
            onPropertyChanged(CountString);
            onPropertyChanged(IndexerName);

            CollectionChangedEventArgs args =
                    new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Remove, object, index);
            onCollectionChanged(args);
        }

        return result;
    }

    /*
     * Removes all occurrences in this List of each object in the specified
     * collection.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {

        List<T> removedItems;
        boolean result;

        synchronized (this) {
            // The elements to report are collected before the list changes, because afterwards
            // they can no longer be found in it.
            removedItems = getIntersect(collection, true);
            result = items.removeAll(collection);
        }

        if (result) {
            onPropertyChanged(CountString);
            onPropertyChanged(IndexerName);

            CollectionChangedEventArgs args =
                    new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Remove, removedItems);
            onCollectionChanged(args);
        }

        return result;
    }

    /*
     * Retains all the objects in this List that are present in the specified
     * collection.
     */
    @Override
    public boolean retainAll(Collection<?> collection) {

        List<T> removedItems;
        boolean result;

        synchronized (this) {
            // As in removeAll, the report is computed before retainAll changes the list.
            removedItems = getIntersect(collection, false);
            result = items.retainAll(collection);
        }

        if (result) {
            onPropertyChanged(CountString);
            onPropertyChanged(IndexerName);

            CollectionChangedEventArgs args =
                    new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Remove, removedItems);
            onCollectionChanged(args);
        }

        return result;
    }

    /**
     * Given a collection of objects, returns the objects of 'this' that 'collection' contains, or
     * those that it does not contain
     *
     * @param collection The collection of objects to compare with 'this'
     * @param contained  Whether to return the objects that 'collection' contains
     * @return The objects of 'this', in their order, that removeAll (true) or retainAll (false)
     * removes
     */
    private List<T> getIntersect(Collection<?> collection, boolean contained) {

        List<T> intersect = new ArrayList<T>();

        for (T o : items) {
            if (collection.contains(o) == contained) intersect.add(o);
        }

        return intersect;
    }

    /*
     * Replaces the element at the specified location in this List with the
     * specified object.
     */
    @Override
    public T set(int location, T object) {

        T old;

        synchronized (this) {
            old = items.set(location, object);
        }

        // A replacement raises the count and indexer notices too, then the collection-changed
        // notice with the new value, the old value and the index, also when the old value is null.
        onPropertyChanged(CountString);
        onPropertyChanged(IndexerName);

        CollectionChangedEventArgs args =
                new CollectionChangedEventArgs(CollectionChangedEventArgs.CollectionChangedAction.Replace, object, old, location);
        onCollectionChanged(args);

        return old;
    }

    /*
	 * Returns the number of elements in this List.
	 */
    @Override
    public int size() {
        return items.size();
    }


    /*
     * Returns a List of the specified portion of this List from the given start
     * index to the end index minus one.
     */
    @Override
    public List<T> subList(int start, int end) {
        // The result is a view of the backing list; changes made through it raise no notices.
        return items.subList(start, end);
    }

    /*
	 * Returns an array of objects which are the elements of this List.
	 */
    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    /*
     * Returns an array of the elements inside this List.
     */
    @Override
    public <T1> T1[] toArray(T1[] array) {
        return items.toArray(array);
    }
}
