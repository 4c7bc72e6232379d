/*
 * Holds one process-wide Kernel and forwards layout inflation to it. init must run exactly once,
 * before any inflateView call, and InAiRApplication.onCreate makes that call.
 */
package inair.app;

import android.app.Application;
import android.content.Context;

import inair.view.UIView;
import inair.view.UIViewManager;

public class Binder {
    static Kernel _kernel;

    /**
     * Throws instead of returning null, so an inflation attempted before init fails with an
     * explanatory message.
     */
    static Kernel getInstance() {
        if (_kernel == null) {
            throw new RuntimeException("Binder has not yet initialized. Do you forget to put Binder.init(application) in Application.Create? ");
        }
        return _kernel;
    }

    public static void init(Application application) {
        // A second init throws, so the Kernel built first is never replaced.
        if (_kernel != null) {
            throw new RuntimeException("Init should only called once. Please check your code. ");
        }
        _kernel = new Kernel();
    }

    public static UIView inflateView(Context context, int layoutRId, UIViewManager parent) {
        return getInstance().inflateView(context, layoutRId, parent);
    }
}
