/*
 * Per-property check; a property with a null callback accepts every value.
 */
package inair.data;

/**
 * Asked by DependencyObject.setValue; a value it rejects is not set.
 */
public interface ValidateValueCallback {
    boolean isValidValue(Object value);
}
