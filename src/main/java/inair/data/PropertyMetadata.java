/*
 * Holds a property's default value and optional change callback; with a null callback, setValue
 * raises only the object's event.
 */
package inair.data;

public class PropertyMetadata {
    final Object defaultValue;
    final PropertyChangedCallback propertyChangedCallback;
    /**
     * Set by DependencyProperty from the property type.
     */
    boolean isDependencyObject;

    public PropertyMetadata(Object defaultValue, PropertyChangedCallback propertyChangedCallback) {
        this.defaultValue = defaultValue;
        this.propertyChangedCallback = propertyChangedCallback;
    }
}
