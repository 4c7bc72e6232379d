/*
 * Application base that sets up the inAiR runtime once per process and relays input to whichever
 * controller is current. onCreate installs a process-ending uncaught-exception handler and
 * initializes the native surface, the Binder and the root view before calling the onInitialize
 * hook. Activities set and clear themselves as _currentLayout through _setCurrentLayout. Debug
 * keys and touches are forwarded only to that controller.
 */
package inair.app;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import inair.api.IAController;
import inair.gui.NativeHelper;
import inair.gui.Node;
import inair.sdk.R;
import inair.view.UIView;
import inair.view.UIViewParent;

public abstract class InAiRApplication extends Application {
    static Context _appContext;

    public static Context getAppContext() {
        return _appContext;
    }

    @SuppressWarnings("EmptyMethod")
    protected void onInitialize() {
    }

    protected void onDestroy() {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Any uncaught exception on any thread is printed and then ends the process with exit code
        // 0.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());
        NativeHelper.initializeSurfaceWithZIndex(0);
        // Runs before onInitialize so that subclass code can inflate views; a second call would
        // throw.
        Binder.init(this);
        _appContext = getApplicationContext();
        // Its constructor attaches a root render node, and IAActivity parents its root groups to
        // this view.
        _rootAppView = new RootAppView(null);
        onInitialize();
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        onDestroy();
    }

    final void _setCurrentLayout(IAController iaController) {
        _currentLayout = iaController;
    }

    /**
     * The escape id ends the process before any controller sees it. Other ids go to the current
     * layout, if one is set.
     */
    final void _processDebugKeyPress(int idBtn) {
        if (idBtn == R.id.escBtn) System.exit(0);
        if (_currentLayout != null) _currentLayout.processDebugKeyPress(idBtn);
    }

    final void _processTouchEvent(MotionEvent event) {
        if (_currentLayout != null) _currentLayout.processTouchEvent(event);
    }

    // REGION PRIVATES
    UIViewParent _rootAppView = null;
    IAController _currentLayout = null;
    // ENDREGION

    class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            System.out.println(thread.getName() + " " + ex.getMessage());
            System.exit(0);
        }
    }

    class RootAppView extends UIView implements UIViewParent {
        public RootAppView(Context context) {
            this(context, null);
        }

        public RootAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RootAppView(Context context, AttributeSet attrs, int defStyle) {
            super(context);
            attachNode();
        }

        @Override
        protected Node renderNodeFactory() {
            return Node.rootNode();
        }

        /**
         * Layout requests on the root are dropped, and isLayoutRequested below matches this by
         * always returning false.
         */
        @Override
        public void requestLayout() {

        }

        @Override
        public boolean isLayoutRequested() {
            return false;
        }
    }
}
