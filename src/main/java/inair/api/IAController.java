/*
 * Declares what the application and child layouts call on a layout: adding child layouts, handling
 * debug keys and touches, finding views by id, and running set-up.
 */
package inair.api;

import android.os.Bundle;
import android.view.MotionEvent;

import inair.app.IAChildLayout;
import inair.view.UIView;

/**
 * A root or child layout, as the application and the child layouts see it.
 */
public interface IAController {
    void addChildLayout(IAChildLayout childLayout);

    /**
     * In the tests, clicking a view whose id is 42 arrives here as idBtn 42.
     */
    void processDebugKeyPress(int idBtn);

    void processTouchEvent(MotionEvent event);

    UIView findUIViewById(int idUI);

    /**
     * The app's own set-up, run once when the layout is created.
     */
    void onInitialize(Bundle savedInstanceState);
}
