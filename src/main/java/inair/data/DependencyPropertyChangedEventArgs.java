/*
 * Immutable record of one property change, passed first to the property's callback and then to
 * onDependencyPropertyChanged; oldValue may be the default.
 */
package inair.data;

public class DependencyPropertyChangedEventArgs {
    public final DependencyProperty property;
    public final Object oldValue;
    public final Object newValue;

    public DependencyPropertyChangedEventArgs(DependencyProperty property, Object oldValue, Object newValue) {
        this.property = property;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
