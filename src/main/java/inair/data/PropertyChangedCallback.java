/*
 * Per-property hook that receives the changed object with the old and new values.
 */
package inair.data;

/**
 * Run by DependencyObject.setValue when a property's value really changes.
 */
public interface PropertyChangedCallback {
    void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args);
}
