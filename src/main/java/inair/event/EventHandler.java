package inair.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Delegate class for all event handlers. Uses reflection to invoke event handlers
 *
 * @param <ArgType> The type of event args for this handler
 */
public final class EventHandler<ArgType> {

    /**
     * Reference to the containing class. It is up to the client to ensure that
     * this continues to exist. Once this becomes null, the handler is no longer valid
     */
    final WeakReference<Object> containingClass;

    /**
     * The event handler method
     */
    final Method method;

    /**
     * The event args that this handler takes.
     */
    final Class<ArgType> argType;

    /**
     * The name of the event handler method
     */
    final String methodName;

    /**
     * Holds a copy of containingClass if this handler owns an anonymous class to
     * keep it alive.
     */
    final Object anonymousClass;

    /**
     * Creates an event handler. Right now the method is not verified.
     *
     * @param containingClass The class containing the method
     * @param passedMethod    The method itself
     * @param argType         The type of EventArgs that the method takes.
     * @param isAnonymous     Is class anonymous.
     */
    EventHandler(Object containingClass, Method passedMethod, Class<ArgType> argType, boolean isAnonymous) {
        // Held weakly, so registering a handler does not keep the target alive; the caller must
        // hold it elsewhere.
        this.containingClass = new WeakReference<Object>(containingClass);
        method = passedMethod;
        // The handler's class is often not public (an anonymous handler never is), and its
        // public method can't be invoked from this package unless made accessible.
        method.setAccessible(true);
        this.argType = argType;
        methodName = passedMethod.getName();
        // Anonymous handlers also get a strong reference, since usually nothing else holds them
        // and the weak reference alone would let them be collected.
        anonymousClass = isAnonymous ? containingClass : null;
    }

    public static EventHandler createAnonymousHandler(AnonymousHandler handler, Class<?> argTypeClass) {
        // The runtime class of the AnonymousHandler must expose a public method named handler
        // taking (Object, argTypeClass).
        return _createHandler(handler, "handler", argTypeClass, true);
    }

    public static EventHandler createHandler(Object containingClass, String methodName, Class<?> argTypeClass) {
        return _createHandler(containingClass, methodName, argTypeClass, false);
    }

    static EventHandler _createHandler(Object containingClass, String methodName, Class<?> argTypeClass, boolean isAnonymous) {
        if (containingClass == null) {
            throw new RuntimeException("Containing class was null");
        }

        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly (Object, argTypeClass); a parameter of a supertype does not match.
            return new EventHandler(containingClass, containingClass.getClass().getMethod(methodName, Object.class, argTypeClass), argTypeClass, isAnonymous);
        } catch (NoSuchMethodException error) {
            throw new RuntimeException("No such method " + methodName + ", or correct overloads of method, exists.");
        }
    }

    /**
     * Tests whether this handler is valid.
     *
     * @return True if this is valid and can be invoked
     */
    boolean isValid() {
        // False once the target has been garbage-collected, and it never becomes true again.
        return containingClass.get() != null;
    }

    /**
     * Invokes this event handler
     *
     * @param sender   The object sending the event
     * @param argument The event args to pass. This value is unchecked
     */
    void invokeHandler(Object sender, ArgType argument) {
        try {
            // Check isValid first: once the target is collected, get() returns null, and invoking
            // an instance method on null throws NullPointerException.
            method.invoke(containingClass.get(), sender, argument);
        } catch (IllegalAccessException error) {
            throw new RuntimeException("This shouldn't have happened");
        } catch (InvocationTargetException error) {
            //Fix up the stack trace to make it look like we didn't use reflections here
            throw new RuntimeException("Error in event handler", error.getTargetException());
        }
    }

    /**
     * Gets the name of the class and method for this event handler.
     *
     * @return "ClassName method"
     */
    String getName() {
        return containingClass.get() + " " + method;
    }

    /**
     * Compares two EventHandlers for equality. Does not try to be particularly efficient about it
     *
     * @param passedObject The object to compare
     * @return true of this handler is the same
     */
    @Override
    public boolean equals(Object passedObject) {
        if (passedObject == null || passedObject.getClass() != getClass()) {
            return false;
        }

        EventHandler comparedPairing = (EventHandler) passedObject;

        // Handlers made apart hold their own weak references, so the targets themselves are compared.
        return ((containingClass.get() == comparedPairing.containingClass.get()) && method.equals(comparedPairing.method));
    }

    /**
     * Gets the code for our object
     *
     * @return A unique-ish integer
     */
    @Override
    public int hashCode() {
        int hash = 5;
        // Built from the target and method that equals compares, so equal handlers hash alike.
        hash = 37 * hash + System.identityHashCode(containingClass.get());
        hash = 37 * hash + ((method != null) ? method.hashCode() : 0);
        return hash;
    }
}
