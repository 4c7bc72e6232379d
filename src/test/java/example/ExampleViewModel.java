/*
 * View model with an image and a tint; each setter stores the value and then raises
 * propertyChanged with that property's name.
 */
package example;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import inair.data.NotifyPropertyChanged;
import inair.data.PropertyChangedEventArgs;

/**
 * The picture's view model: the layout binds an image's src and tint to these getters.
 */
public class ExampleViewModel extends NotifyPropertyChanged {
    /**
     * Blue until the first touch replaces it with yellow.
     */
    private Drawable image = new ColorDrawable(Color.BLUE);
    private int tint = Color.WHITE;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
        // Raised after the store, so handlers that read getImage see the new value.
        propertyChanged.raise(this, new PropertyChangedEventArgs("image"));
    }

    public int getTint() {
        return tint;
    }

    public void setTint(int tint) {
        this.tint = tint;
        propertyChanged.raise(this, new PropertyChangedEventArgs("tint"));
    }
}
