/*
 * Names the view-model property that changed, for example "tint" from ExampleViewModel.setTint.
 */
package inair.data;

public class PropertyChangedEventArgs {
    public final String propertyName;

    public PropertyChangedEventArgs(String propertyName) {
        this.propertyName = propertyName;
    }
}
