/*
 * Binds a path name to a source object and republishes that property's latest value. Once both a
 * source and a path are set, the source is classified. A DependencyObject gets a handler on its
 * dependency-property change event. A NotifyPropertyChanged gets a handler on its property-changed
 * event, plus a getter found by reflection. On a change whose name matches the path, the handler
 * stores the new raw value and raises sourceUpdated, which the binding expressions listen to.
 * Changing the source or the path detaches the old handler, subscribes again and pushes the
 * current value at once.
 */
package inair.data;

import android.util.Log;

import inair.converter.IValueConverter;
import inair.event.AnonymousHandler;
import inair.event.Event;
import inair.event.EventHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Binding {

    /**
     * Records which kind of subscription updateSource made, so clearSource knows which event to
     * detach from and triggerSourceUpdate knows how to read the current value.
     */
    enum SourceType { Unknown, DependencyObject, PropertyProvider };

    static final boolean DEBUG_BINDING = false;

    /**
     * The one handler currently attached to the source; clearSource detaches it and resets it to
     * null.
     */
    private EventHandler<?> eventHandler = null;
    /**
     * The getter for the path on a property-provider source, invoked on the sender to read the
     * value.
     */
    private Method method = null;

    /**
     * For a dependency object the new value arrives in the event arguments, so it is stored
     * directly and no getter is called.
     */
    private AnonymousHandler<DependencyPropertyChangedEventArgs> onPropertyUpdated =
            new AnonymousHandler<DependencyPropertyChangedEventArgs>() {
                @Override
                public void handler(Object sender, DependencyPropertyChangedEventArgs args) {
                    if(path.equals(args.property.propertyName)) {
                        rawValue = args.newValue;
                        sourceUpdated.raise(this, trigger);
                    }
                }
            };

    /**
     * For a property provider the event carries only a name, so the value is read through the
     * reflected getter; a null sender or a missing getter stores null. A reflection failure is
     * printed and no update is raised.
     */
    private AnonymousHandler<PropertyChangedEventArgs> onSourcePropertyUpdated =
            new AnonymousHandler<PropertyChangedEventArgs>() {

                @Override
                public void handler(Object sender, PropertyChangedEventArgs args) {
                    if (path.equals(args.propertyName)) {
                        try {
                            rawValue = sender == null || method == null ? null : method.invoke(sender);
                            sourceUpdated.raise(this, trigger);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

    /**
     * Held weakly, so the binding does not keep its source alive; once the source is collected,
     * getSource returns null and expressions fall back to the property's default.
     */
    private WeakReference<Object> source = null;

    private SourceType sourceType = SourceType.Unknown;

    public Object getSource() { return source != null ? source.get() : null; }

    public void setSource(Object source) {
        // Compares by identity, so setting the same instance again keeps the existing subscription
        // and raises nothing.
        if(this.source == null || this.source.get() != source) {
            if(this.source != null)
                clearSource();

            this.source = new WeakReference<>(source);
            updateSource();
        }
    }

    private void clearSource() {
        // Takes the same lock that property registration uses.
        synchronized (DependencyProperty.synchronizedLock) {
            // The handler is taken off the old source, so its later changes no longer reach here.
            Object source = getSource();
            switch(sourceType) {
                case PropertyProvider:
                    method = null;
                    if (eventHandler != null) {
                        if (source != null)
                            ((NotifyPropertyChanged) source).propertyChanged.removeHandler((EventHandler<PropertyChangedEventArgs>) eventHandler);
                        eventHandler = null;
                    }

                    break;
                case DependencyObject:
                    if (eventHandler != null) {
                        if (source != null)
                            ((DependencyObject) source).onDependencyPropertyChanged.removeHandler((EventHandler<DependencyPropertyChangedEventArgs>) eventHandler);
                        eventHandler = null;
                    }
                    break;
            }

            sourceType = SourceType.Unknown;
        }
    }

    private void updateSource() {
        Object source = this.source.get();

        // Without a path nothing is subscribed yet; setPath subscribes later.
        if(source != null && path != null) {
            if(source instanceof DependencyObject) {
                if (!path.isEmpty()) {
                    EventHandler<DependencyPropertyChangedEventArgs> handler =
                            EventHandler.createAnonymousHandler(onPropertyUpdated, DependencyPropertyChangedEventArgs.class);
                    ((DependencyObject) source).onDependencyPropertyChanged.addHandler(handler);
                    eventHandler = handler;
                }
                sourceType = SourceType.DependencyObject;
            }

            if(source instanceof NotifyPropertyChanged) {
                if (!path.isEmpty()) {
                    try {
                        // Capitalizes the first character of the path, so "width" looks up
                        // getWidth and the one-character path "x" looks up getX.
                        method = source.getClass().getMethod(String.format("get%s",
                                path.length() > 1 ? path.substring(0, 1).toUpperCase() + path.substring(1) : path.toUpperCase()));
                    } catch (NoSuchMethodException e) {
                        // Without a getter the type goes back to unknown, a warning is logged, and
                        // no initial update runs.
                        clearSource();
                        Log.w("BINDING", "Property " + path + " does not have get method or property does not exist in " + source);
                        return;
                    }
                    EventHandler<PropertyChangedEventArgs> handler =
                            EventHandler.createAnonymousHandler(onSourcePropertyUpdated, PropertyChangedEventArgs.class);
                    ((NotifyPropertyChanged) source).propertyChanged.addHandler(handler);
                    eventHandler = handler;
                }

                sourceType = SourceType.PropertyProvider;
            }

            // Pushes the current value right away, so targets do not wait for the first change.
            triggerSourceUpdate();
        }
    }

    /**
     * Builds a change event from the current value and routes it through the matching handler, so
     * the first read takes the same route as later changes. An unknown type does nothing.
     */
    void triggerSourceUpdate() {
        Object source = this.source.get();
        switch(sourceType) {
            case PropertyProvider:
                onSourcePropertyUpdated.handler(source, new PropertyChangedEventArgs(path));
                break;
            case DependencyObject:
                // Looks up by name alone, so a property of that name registered under any owner
                // may be used; old and new values are both the current value.
                DependencyProperty dp = DependencyProperty.getPropertyByName(path);
                Object currentValue = ((DependencyObject) source).getValue(dp);
                onPropertyUpdated.handler(source, new DependencyPropertyChangedEventArgs(dp, currentValue, currentValue));
                break;
        }
    }

    private String path = null;

    public String getPath() { return path; }
    public void setPath(String path) {
        this.path = path;
        // A source that is already set is subscribed again under the new path.
        if (source != null) {
            clearSource();
            updateSource();
        }
    }

    /**
     * The trigger is the argument of every sourceUpdated raise.
     */
    BindingMode bindingMode = BindingMode.OneWay;
    UpdateSourceTrigger trigger = UpdateSourceTrigger.PropertyChanged;
    final Event<UpdateSourceTrigger> sourceUpdated = new Event<>(UpdateSourceTrigger.class);
    IValueConverter converter = null;
    Object targetNullValue = null;

    private Object rawValue = null;
    Object getRawValue() { return rawValue; }

    public Binding() {}

    /**
     * Sets only the path; nothing is subscribed until a source is set.
     */
    public Binding(String path) {
        this.path = path;
    }

    BindingExpression createBindingExpression(DependencyObject target, DependencyProperty dp) {
        return createBindingExpression(target, dp, null);
    }

    BindingExpression createBindingExpression(DependencyObject target, DependencyProperty dp, BindingExpression owner) {
        return BindingExpression.createBindingExpression(target, dp, this, owner);
    }

    @Override
    public String toString() {
        return "Binding{" +
                "source=" + source +
                ", path='" + path + '\'' +
                ", bindingMode=" + bindingMode +
                ", trigger=" + trigger +
                ", targetNullValue=" + targetNullValue +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof Binding))
            return false;

        Binding b = (Binding)o;
        return path.equals(b.path);
    }

    enum BindingMode { OneWay, };
    enum UpdateSourceTrigger { PropertyChanged };
}
