/*
 * Registers named, typed properties for owner types and gives each a unique sequential id. Lookups
 * work by id, by name and owner, or by name alone. The constructor fills in the metadata and takes
 * the next id under the shared lock. registerProperty then stores the property in a table keyed by
 * name and owner, while a separate list of all properties serves lookups by id.
 * resolveDefaultValue combines the id lookup with metadata defaults and per-type fallbacks, which
 * binding expressions use when their source is gone.
 */
package inair.data;

import inair.utils.IALog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

public final class DependencyProperty {
    /**
     * A shared marker object for a value that is not set.
     */
    public static final Object UnsetValue = "DependencyProperty.UnsetValue";

    private static final String TAG = "DependencyProperty";

    public String getPropertyName() { return propertyName; }
    public Class<?> getPropertyType() { return propertyType; }
    public Class<?> getOwnerType() { return ownerType; }
    public PropertyMetadata getMetadata() { return metadata; }

    final String propertyName;
    final Class<?> propertyType;
    final Class<?> ownerType;

    /**
     * Assigned in registration order starting at 0 and unique per constructed property;
     * getPropertyById and resolveDefaultValue look properties up by it.
     */
    public final int propertyId;

    private DependencyProperty(String propertyName, Class<?> propertyType, Class<?> ownerType,
                               ValidateValueCallback validateCallback, PropertyMetadata metadata) {
        this.propertyName = propertyName;
        this.propertyType = propertyType;
        this.ownerType = ownerType;
        this.validateCallback = validateCallback;

        // Missing metadata is replaced by metadata with a null default, so getMetadata is never
        // null for a constructed property.
        if(metadata == null)
            metadata = new PropertyMetadata(null, null);

        // Records whether the property's type is DependencyObject or a subclass of it.
        metadata.isDependencyObject = DependencyObject.class.isAssignableFrom(propertyType);
        this.metadata = metadata;

        // Taking the id and appending to the list under one lock keeps the list in ascending id
        // order.
        synchronized (synchronizedLock) {
            this.propertyId = _getGlobalIndex();
            registerPropertiesList.add(this);
        }
    }

    public static DependencyProperty registerProperty(String name, Class<?> propertyType, Class<?> ownerType) {
        return registerProperty(name, propertyType, ownerType, null, null);
    }

    public static DependencyProperty registerProperty(String name, Class<?> propertyType,
                                                      Class<?> ownerType, ValidateValueCallback validateCallback) {
        return registerProperty(name, propertyType, ownerType, validateCallback, null);
    }

    public static DependencyProperty registerProperty(String name, Class<?> propertyType,
                                                      Class<?> ownerType, PropertyMetadata defaultMetadata) {
        return registerProperty(name, propertyType, ownerType, null, defaultMetadata);
    }

    public static DependencyProperty registerProperty(String name, Class<?> propertyType, Class<?> ownerType,
                                                      ValidateValueCallback validateCallback, PropertyMetadata defaultMetadata) {
        // Keys compare both name and owner, so the same name under two owners makes two separate
        // entries.
        Key key = new Key(name, ownerType);
        synchronized (synchronizedLock) {
            // A duplicate is only logged: the new property still gets a fresh id and replaces the
            // old one in the name table, while the old one stays in the id list.
            if (propertyFromName.containsKey(key)) {
                IALog.d(TAG, String.format("Property already registered %s - %s", ownerType.toString(), name));
            }
        }
        DependencyProperty dp = new DependencyProperty(name, propertyType, ownerType, validateCallback, defaultMetadata);
        synchronized (synchronizedLock) {
            propertyFromName.put(key, dp);
        }
        return dp;
    }

    /**
     * A linear scan under the lock that registration takes. Ids are unique, so the first match is
     * the only match.
     */
    public static DependencyProperty getPropertyById(int propertyId) {
        DependencyProperty result = null;
        synchronized (synchronizedLock) {
            for(DependencyProperty dp : registerPropertiesList) {
                if(propertyId == dp.propertyId){
                    result = dp;
                    break;
                }
            }
        }

        return  result;
    }

    /**
     * Exact lookup by name and owner; returns null when nothing matches.
     */
    public static DependencyProperty getPropertyByName(String name, Class<?> ownerType) {
        Key key = new Key(name, ownerType);
        return propertyFromName.get(key);
    }

    /**
     * Matches on the name only; Hashtable iteration order is unspecified, so when several owners
     * share a name, which property is returned is not fixed.
     */
    public static DependencyProperty getPropertyByName(String name) {

        for(Key k : propertyFromName.keySet()) {
            if (k.propertyName.equals(name)) {
                return propertyFromName.get(k);
            }
        }

        return null;
    }

    /**
     * For example, a Float property with no default resolves to 0.0f, a Boolean one to null, and
     * an unknown id to null.
     */
    public static Object resolveDefaultValue(int dpId) {
        DependencyProperty dp = getPropertyById(dpId);

        //TODO - how should we handle default values for custom property types?

        if(dp != null) {
            // A property registered without metadata has a null default, and gets its type's.
            if(dp.getMetadata() != null && dp.getMetadata().defaultValue != null)
                return dp.getMetadata().defaultValue;
            else {
                if (dp.propertyType.equals(String.class))
                    return "";
                else if (dp.propertyType.equals(Float.class))
                    return 0.0f;
                else if (dp.propertyType.equals(Integer.class))
                    return 0;
                else if (dp.propertyType.equals(Double.class))
                    return 0.0;
            }
        }

        return null;
    }


    /* Internal */
    static final Object synchronizedLock = new Object();
    /**
     * Maps each name-and-owner key to its property.
     */
    static Hashtable<Key, DependencyProperty> propertyFromName = new Hashtable<>();

    /**
     * Holds every constructed property, duplicates included, and is scanned for lookups by id.
     */
    static Collection<DependencyProperty> registerPropertiesList = new ArrayList<>();

    final PropertyMetadata metadata;
    final ValidateValueCallback validateCallback;

    @Override
    public String toString() {
        return "DependencyProperty{" +
                "\npropertyName='" + propertyName + '\'' +
                "\npropertyType=" + propertyType +
                "\nownerType=" + ownerType +
                "\npropertyId=" + propertyId +
                '}';
    }

    /**
     * Value key: equality is null-safe on both fields, and hashCode mixes the same two fields so
     * equal keys hash alike.
     */
    private static final class Key {
        final String propertyName;
        final Class<?> ownerType;

        public Key(String propertyName, Class<?> ownerType) {
            this.propertyName = propertyName;
            this.ownerType = ownerType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Key)) return false;

            Key key = (Key) o;

            if (ownerType != null ? !ownerType.equals(key.ownerType) : key.ownerType != null)
                return false;
            if (propertyName != null ? !propertyName.equals(key.propertyName) : key.propertyName != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = propertyName != null ? propertyName.hashCode() : 0;
            result = 31 * result + (ownerType != null ? ownerType.hashCode() : 0);
            return result;
        }
    }

    /*
     * _globalIndexMask is the upper bound for global property indices (16 bits)
     */
    static int _globalIndexMask = 65535;
    /*
     * _globalIndexCount keeps track of the next available unique global index.
     * Access is synchronized on synchronizedLock by the caller.
     */
    private static int _globalIndexCount = 0;
    /**
     * Returns the current count, then increments it, so ids run 0, 1, 2 and onward; once ids 0 to
     * 65534 are handed out, the next call throws.
     */
    int _getGlobalIndex() {
        // Fail if we need to allocate more than 16 bits of global index
        if (_globalIndexCount >= _globalIndexMask)
        {
            throw new IllegalStateException("Too many dependency property");
        }
        return _globalIndexCount++;
    }
}
