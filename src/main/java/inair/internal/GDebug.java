/*
 * Holds compile-time debug switches and an eagerly created singleton with a synchronized integer
 * table keyed by int. Values are seeded with putInt, adjusted with updateAddInt or updateMinusInt,
 * read with getInt and wiped with reset; adjustments to names never seeded are ignored.
 */
package inair.internal;

import java.util.Hashtable;

public class GDebug {

    private static GDebug ourInstance = new GDebug();

    public static GDebug getInstance() {
        return ourInstance;
    }

    private GDebug() {
        // DEBUG is a compile-time constant, so this prints its value even though the instance is
        // created before the field's declaration is reached.
        System.out.println("DEBUG: " + DEBUG);
    }

    public static final boolean DEBUG = false;
    /**
     * With DEBUG false, every flag built as DEBUG && … is false, and so are the four built on
     * DEBUG_PROPERTY; ANDROID_LAYOUT is true, and CATCH_ALL_EXCEPTION is !false || true, so also
     * true.
     */
    public static final boolean ANDROID_MODE = DEBUG && false;
    public static final boolean ANDROID_LAYOUT = true;
    public static final boolean ANDROID_LIFETIME = DEBUG && false;
    public static final boolean CATCH_ALL_EXCEPTION = !DEBUG || true;
    public static final boolean DEBUG_NODE = DEBUG && false;
    public static final boolean DEBUG_CONTENT_NODE = DEBUG && false;
    public static final boolean DEBUG_TIME = DEBUG && false;
    public static final boolean DEBUG_INFLATE = DEBUG && false;
    public static final boolean DEBUG_EVENT = DEBUG && false;
    static final boolean DEBUG_PROPERTY = DEBUG && false;
    public static final boolean DEBUG_GET = DEBUG_PROPERTY && false;
    public static final boolean DEBUG_SET = DEBUG_PROPERTY && false;
    public static final boolean DEBUG_PROPERTYCHANGED = DEBUG_PROPERTY && false;
    public static final boolean DEBUG_BINDING = DEBUG_PROPERTY && false;

    private Hashtable<Integer, Object> values = new Hashtable<Integer, Object>();

    /**
     * save a integer to GDebug
     */
    public synchronized void putInt(int name, int value) {
        // First write wins: putInt(3, 5) then putInt(3, 9) leaves 5.
        if (!values.containsKey(name)) {
            values.put(name, value);
        }
    }

    /**
     * get a integer from GDebug
     */
    public synchronized int getInt(int name) {
        // A name never put yields null here, and unboxing it throws NullPointerException.
        return (Integer) values.get(name);
    }

    /**
     * update and plus a value for GDebug
     */
    public synchronized void updateAddInt(int name, int plus) {
        if (values.containsKey(name)) {
            values.put(name, (Integer) values.get(name) + plus);
        }
    }

    /**
     * update and minus a value for GDebug
     */
    public synchronized void updateMinusInt(int name, int sub) {
        if (values.containsKey(name)) {
            values.put(name, (Integer) values.get(name) - sub);
        }
    }

    /**
     * clear GDebug values
     */
    public synchronized void reset() {
        values.clear();
    }

}
