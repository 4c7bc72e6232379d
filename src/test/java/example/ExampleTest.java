/*
 * Robolectric test that starts ExampleActivity, sends one touch-down and checks that the bound
 * picture's tint followed the view model to red.
 */
package example;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import inair.sdk.R;
import inair.view.UIImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Starts the example app in the Robolectric host and touches it once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleTest {
    /**
     * Binder lives in another package, so its static _kernel is cleared by reflection; without
     * this, the next test's application start would be a second init.
     */
    @After
    public void resetBinder() throws Exception {
        // Robolectric makes a new application for each test in the same class loader.
        Field kernel = Class.forName("inair.app.Binder").getDeclaredField("_kernel");
        kernel.setAccessible(true);
        kernel.set(null, null);
    }

    @Test
    public void aTouchTurnsThePictureRed() {
        ExampleActivity activity = Robolectric.setupActivity(ExampleActivity.class);
        // A bare down event at 0,0; any touch makes the activity change the model.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Color.RED, ((UIImageView) activity.findUIViewById(R.id.picture)).getTintColor());
    }
}
