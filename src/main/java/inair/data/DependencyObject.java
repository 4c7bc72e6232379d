/*
 * Stores values of dependency properties on each object, validating each value and reporting real
 * changes. setValue validates first, then stores, then runs the property's callback and then the
 * onDependencyPropertyChanged event. setDataContext passes the new context to every binding that
 * was recorded through BindingOperations.setBinding.
 */
package inair.data;

import inair.event.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds values of dependency properties. A property never set here gives its registered default.
 */
public class DependencyObject {
    public final Event<DependencyPropertyChangedEventArgs> onDependencyPropertyChanged =
            new Event<DependencyPropertyChangedEventArgs>(DependencyPropertyChangedEventArgs.class);

    /**
     * A key that is present with a null value counts as set, so getValue returns null and not the
     * default.
     */
    private final HashMap<DependencyProperty, Object> values = new HashMap<DependencyProperty, Object>();

    /**
     * Package-private so BindingOperations.setBinding can append to it; setDataContext walks it in
     * insertion order.
     */
    final List<BindingExpression> bindingExpressions = new ArrayList<BindingExpression>();
    Object dataContext = null;

    public Object getValue(DependencyProperty dp) {
        return values.containsKey(dp) ? values.get(dp) : DependencyProperty.resolveDefaultValue(dp.propertyId);
    }

    public void setValue(DependencyProperty dp, Object value) {
        // A rejected value throws before anything is stored, so the old value stays and no event
        // is raised.
        if (dp.validateCallback != null && !dp.validateCallback.isValidValue(value)) {
            throw new IllegalArgumentException(String.format("'%s' is not a valid value for %s", value, dp.propertyName));
        }
        // oldValue may be the registered default, so setting a property that was never set to its
        // default stores the value but raises nothing.
        Object oldValue = getValue(dp);
        // The value is stored before the callback and the event run, so handlers that call
        // getValue see the new value.
        values.put(dp, value);
        // The callback, then the event, run only when the value really changes.
        if (!Objects.equals(oldValue, value)) {
            DependencyPropertyChangedEventArgs args = new DependencyPropertyChangedEventArgs(dp, oldValue, value);
            if (dp.metadata.propertyChangedCallback != null) {
                dp.metadata.propertyChangedCallback.onPropertyChanged(this, args);
            }
            onDependencyPropertyChanged.raise(this, args);
        }
    }

    /**
     * Makes value the source of every binding set on this object.
     */
    public void setDataContext(Object value) {
        // The context is kept even when there are no bindings, so setBinding can use it as the
        // source of bindings added later.
        dataContext = value;
        for (BindingExpression expression : bindingExpressions) {
            expression.parentBinding.setSource(value);
        }
    }
}
