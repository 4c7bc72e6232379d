/*
 * Child layout whose content is a single image view built in code and tinted green, so the view
 * has no id and findUIViewById can't find it.
 */
package example;

import android.graphics.Color;
import android.os.Bundle;

import inair.app.IAChildLayout;
import inair.view.UIImageView;

/**
 * A green badge beside the picture.
 */
public class ExampleChildLayout extends IAChildLayout {
    @Override
    public void onInitialize(Bundle savedInstanceState) {
        UIImageView badge = new UIImageView(getActivity());
        badge.setTintColor(Color.GREEN);
        setRootContentView(badge);
    }
}
