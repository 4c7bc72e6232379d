/*
 * Base activity that connects an Android activity to the inAiR view tree and to its
 * InAiRApplication. onCreate registers the activity as the application's current layout and runs
 * one-time setup: subclass hooks, adding queued child-layout fragments in one transaction, and
 * installing the debug layout, whose buttons reach the application through onClick. Root content
 * goes under a UIViewGroup parented to the application's root view, either inflated from a layout
 * id or attached as a given view, and it receives the current data context. onPause and onDestroy
 * release the current-layout reference, and onDestroy also detaches the root group.
 */
package inair.app;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inair.api.IAController;
import inair.collection.ObservableCollection;
import inair.event.AnonymousHandler;
import inair.event.Event;
import inair.event.EventHandler;
import inair.sdk.R;
import inair.view.UIView;
import inair.view.UIViewGroup;

import java.lang.ref.WeakReference;

abstract class IAActivity extends Activity implements IAController, View.OnClickListener {
    public final Event<Object> onDataContextChanged = new Event<Object>(Object.class);
    public final Event<Void> onViewAppeared = new Event<Void>(Void.class);

    /**
     * Null and duplicate children are ignored. Before initialization a child is only queued, and
     * _inAirInit adds every queued child later, so each child is committed once either way.
     */
    @Override
    public void addChildLayout(IAChildLayout childLayout) {
        if (childLayout != null) {
            if (!mChildLayouts.contains(childLayout)) {
                mChildLayouts.add(childLayout);
                if (_initialized) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(childLayout, null);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Package-private hook run right after onInitialize during one-time setup; it does nothing
     * here.
     */
    void _onInitialize(Bundle savedInstanceState) {}

    void _onDebugKeyPress(int idBtn) {}

    void _onTouchEvent(MotionEvent event) {}

    void _onDestroy() {}

    @Override
    public void processDebugKeyPress(int idBtn) {
        //To be overridden
    }

    public void processTouchEvent(MotionEvent event) {
        //To be overridden
    }

    @Override
    public UIView findUIViewById(int idUI) {
        return mRootView != null ? mRootView.findUIViewById(idUI) : null;
    }

    /**
     * Compares by reference, so setting the same object again neither pushes it to the root view
     * nor raises onDataContextChanged. A value set before any root view exists is still stored and
     * handed to content later by _setupRootContentView.
     */
    public final void setDataContext(Object value) {
        if (mDataContext != value) {
            mDataContext = value;
            if (mRootView != null) {
                mRootView.setDataContext(mDataContext);
            }
            onDataContextChanged.raise(this, mDataContext);
        }
    }

    public final Object getDataContext() {
        return mDataContext;
    }

    /**
     * Clears the application's current layout only if it still points at this activity, so pausing
     * an old activity after a newer one resumed leaves the newer reference in place.
     */
    private void _clearReferences() {
        if (mApplication != null) {
            IAController currLayout = mApplication._currentLayout;
            if (currLayout != null && currLayout.equals(this)) mApplication._setCurrentLayout(null);
        }
    }

    /**
     * Guarded by _initialized, so repeated calls do nothing. The flag is set last, so
     * addChildLayout calls made inside the hooks only queue children, and the loop below commits
     * them.
     */
    private void _inAirInit(Bundle savedInstanceState) {
        if (!_initialized) {
            onInitialize(savedInstanceState);
            _onInitialize(savedInstanceState);
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (Fragment fragment : mChildLayouts) {
                transaction.add(fragment, null);
            }
            transaction.commit();
            // Replaces the content with the debug layout. An escBtn click reaches onClick, and
            // InAiRApplication._processDebugKeyPress ends the process for that id.
            setContentView(R.layout.debug_layout);
            findViewById(R.id.escBtn).setOnClickListener(this);
            _initialized = true;
        }
    }

    @Override
    public final void onClick(View v) {
        // Views without an id never reach the debug-key handlers.
        if (v.getId() != View.NO_ID && mApplication != null) {
            _onDebugKeyPress(v.getId());
            mApplication._processDebugKeyPress(v.getId());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * The event goes first to the subclass hook and then to the application's current layout; the
     * default handling runs last and its result is returned.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mApplication != null) {
            _onTouchEvent(event);
            mApplication._processTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * If the Application is not an InAiRApplication, registration and initialization are skipped
     * and mApplication stays null, so click and touch forwarding stay inactive.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = getApplication();
        if (app instanceof InAiRApplication) {
            mApplication = (InAiRApplication)app;
            mApplication._setCurrentLayout(this);
            _inAirInit(savedInstanceState);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (mApplication != null) mApplication._setCurrentLayout(this);
    }

    @Override
    protected final void onPause() {
        // ANDROID_LIFETIME is the constant false, so this clearing always runs.
        if (!ANDROID_LIFETIME) _clearReferences();
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        if (!ANDROID_LIFETIME) {
            _clearReferences();
            if (_initialized) {
                // A layout that never set a root content view has no root group to detach.
                if (mRootView != null) mRootView.detachNode();
                _initialized = false;
                _onDestroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Subscribes to the content's appeared event so that onViewAppeared fires for this activity,
     * gives the content the current data context, attaches it, and keeps only a weak reference to
     * it.
     */
    final void _setupRootContentView(UIView contentView) {
        contentView.appeared.addHandler(rootViewAppearEventHandler);
        contentView.setDataContext(mDataContext);
        contentView.attachNode();
        mRootContentView = new WeakReference<UIView>(contentView);
    }

    /**
     * The first call creates the root group under the application's root view and attaches it.
     * Later calls reuse the group and clear its children, so only the newest content remains. This
     * needs mApplication, which is set only when the Application is an InAiRApplication.
     */
    final void _inAiRInflateAndAttachView(int layoutResId) {
        if (mRootView == null) {
            mRootView = new UIViewGroup(this);
            mRootView.setParent(mApplication._rootAppView);
            mRootView.attachNode();
        }
        else {
            mRootView.removeAllViews();
        }
        UIView contentView = Binder.inflateView(this, layoutResId, mRootView);
        _setupRootContentView(contentView);
    }

    /**
     * Handles the root group the same way as _inAiRInflateAndAttachView but adds the given view
     * instead of inflating one. Null is rejected before any state changes.
     */
    final void _inAirAttachRootView(UIView root) {
        if (root == null) throw new IllegalArgumentException("Root view is null");
        if (mRootView == null) {
            mRootView = new UIViewGroup(this);
            mRootView.setParent(mApplication._rootAppView);
            mRootView.attachNode();
        }
        else {
            mRootView.removeAllViews();
        }
        mRootView.addView(root);
        _setupRootContentView(root);
    }

    // region privates

    // region Data holders
    Object mDataContext = null; // anything, mostly is model
    /**
     * Set in onCreate only when the Application is an InAiRApplication; otherwise it stays null.
     */
    InAiRApplication mApplication;

    UIViewGroup mRootView;

    /**
     * Weak, so this field does not by itself keep the content view reachable.
     */
    WeakReference<UIView> mRootContentView;

    /**
     * Holds children queued before initialization and is used to reject duplicates in
     * addChildLayout.
     */
    final ObservableCollection<IAChildLayout> mChildLayouts = new ObservableCollection<IAChildLayout>();
    // endregion

    // region State flags
    boolean _initialized;
    // endregion
    // endregion

    // region Event handlers
    private AnonymousHandler<UIView> rootViewAppearHandler = new AnonymousHandler<UIView>() {
        @Override
        public void handler(Object sender, UIView o) {
            onViewAppeared.raise(IAActivity.this, null);
        }
    };
    /**
     * Wraps the anonymous handler as the EventHandler that _setupRootContentView registers on each
     * root content view.
     */
    private EventHandler<UIView> rootViewAppearEventHandler = EventHandler.createAnonymousHandler(rootViewAppearHandler, UIView.class);
    // endregion

    //region Static requirements
    static final boolean ANDROID_LIFETIME = false;
    static final boolean DEBUG_LAYOUT = true;
    //endregion
}
