/*
 * Base fragment for nested inAiR layouts that mirrors IAActivity but places a single root content
 * view under the view manager returned by _parentView. onAttach requires an IAActivity host.
 * onCreate records that activity and the parent controller, runs the initialization hooks and
 * commits queued child layouts. The root content view can be set once, inflated or supplied, and
 * receives the current data context. onDestroy detaches it, but only after a completed creation.
 */
package inair.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MotionEvent;

import inair.api.IAController;
import inair.api.IALayout;
import inair.collection.ObservableCollection;
import inair.event.AnonymousHandler;
import inair.event.Event;
import inair.event.EventHandler;
import inair.view.UIView;
import inair.view.UIViewManager;

abstract class IAFragment extends Fragment implements IAController, IALayout {
    public final Event<Object> onDataContextChanged = new Event<Object>(Object.class);
    public final Event<Void> onViewAppeared = new Event<Void>(Void.class);

    @Override
    public void addChildLayout(IAChildLayout childLayout) {
        // Null and duplicate children are ignored. Children go through the child fragment manager
        // so they nest under this fragment; before onCreate finishes they are only queued.
        if (childLayout != null) {
            if (!mChildLayouts.contains(childLayout)) {
                mChildLayouts.add(childLayout);
                if (_initialized) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(childLayout, null);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Subclass hook run after onInitialize in onCreate, before queued child layouts are committed.
     */
    abstract void _onInitialize(Bundle savedInstanceState);

    void _onViewAppeared() {

    }

    /**
     * Supplies the view manager that receives the root content view on both attach paths.
     */
    abstract UIViewManager _parentView();

    @Override
    public final void setRootContentView(UIView rootView) {
        _inAirAttachRootView(rootView);
    }

    /**
     * The data context is set first, so _setupRootView hands the model to the view as it attaches.
     */
    @Override
    public final void setAndBindRootContentView(UIView rootView, Object contentViewModel) {
        setDataContext(contentViewModel);
        _inAirAttachRootView(rootView);
    }

    @Override
    public final void setRootContentView(int rootViewId) {
        _inAiRInflateAndAttachView(rootViewId);
    }

    @Override
    public final void setAndBindRootContentView(int rootViewId, Object contentViewModel) {
        setDataContext(contentViewModel);
        _inAiRInflateAndAttachView(rootViewId);
    }

    @Override
    public void processDebugKeyPress(int idBtn) {
        //To be overridden
    }

    public void processTouchEvent(MotionEvent event) {
        //To be overridden
    }

    /**
     * Searches from the root content view itself, whereas IAActivity searches from its wrapping
     * group.
     */
    @Override
    public UIView findUIViewById(int idUI) {
        return _rootContentView != null ? _rootContentView.findUIViewById(idUI) : null;
    }

    /**
     * Reference comparison, as in IAActivity. A value set before a root view exists is applied
     * later by _setupRootView.
     */
    public final void setDataContext(Object value) {
        if (mDataContext != value) {
            mDataContext = value;
            if (_rootContentView != null) {
                _rootContentView.setDataContext(mDataContext);
            }
            onDataContextChanged.raise(this, mDataContext);
        }
    }

    public final Object getDataContext() {
        return mDataContext;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejecting any other host is what lets onCreate cast getActivity() to IAActivity.
        if (!(activity instanceof IAActivity)) {
            throw new IllegalArgumentException("Activity is not an inAiR activity");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Requires _rootContentView to be set; both attach paths assign it immediately before calling
     * this.
     */
    final void _setupRootView() {
        _rootContentView.appeared.addHandler(rootViewAppearEventHandler);
        _rootContentView.setDataContext(mDataContext);
        _rootContentView.attachNode();
    }

    /**
     * Allows one root view per fragment: a second call throws instead of replacing it. Inflation
     * uses the host activity as its context, so onCreate must already have set mActivity.
     */
    final void _inAiRInflateAndAttachView(int layoutResId) {
        if (_rootContentView != null) throw new IllegalStateException("Root view is already created");
        _rootContentView = Binder.inflateView(mActivity, layoutResId, _parentView());
        _setupRootView();
    }

    /**
     * Null is rejected first and then an existing root. The supplied view is added to
     * _parentView() before setup.
     */
    final void _inAirAttachRootView(UIView rootView) {
        if (rootView == null) throw new IllegalArgumentException("Root view is null");
        if (_rootContentView != null) throw new IllegalStateException("Root view is already created");
        _rootContentView = rootView;
        _parentView().addView(_rootContentView);
        _setupRootView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (!ANDROID_LIFETIME) {
            // _initialized is set only after onCreate completes, so a fragment that failed during
            // creation is not detached, and neither is one that never set a root content view.
            if (_initialized && _rootContentView != null) {
                _rootContentView.detachNode();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (IAActivity) getActivity();
        // getParentFragment gives null for a fragment added directly to the activity, and the
        // activity then becomes the parent controller. Any parent fragment must be an IAFragment,
        // or this cast throws ClassCastException.
        IAFragment parent = (IAFragment) getParentFragment();
        mParent = parent != null ? parent : mActivity;
        onInitialize(savedInstanceState);
        _onInitialize(savedInstanceState);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : mChildLayouts) {
            transaction.add(fragment, null);
        }
        transaction.commit();
        // Set last, so addChildLayout calls made during the hooks only queue, and the loop above
        // commits them.
        _initialized = true;
    }

    // region Data holders
    Object mDataContext = null; // anything, mostly is model

    IAActivity mActivity;

    IAController mParent;
    UIView _rootContentView;

    final ObservableCollection<IAChildLayout> mChildLayouts = new ObservableCollection<IAChildLayout>();

    // endregion

    // region State flags
    boolean _initialized;
    // endregion

    // region Event handlers
    private AnonymousHandler<UIView> rootViewAppearHandler = new AnonymousHandler<UIView>() {
        @Override
        public void handler(Object sender, UIView o) {
            _onViewAppeared();
            onViewAppeared.raise(IAFragment.this, null);
        }
    };
    /**
     * Wraps the anonymous handler as the EventHandler that _setupRootView registers on the root
     * content view.
     */
    private EventHandler<UIView> rootViewAppearEventHandler = EventHandler.createAnonymousHandler(rootViewAppearHandler, UIView.class);
    // endregion

    //region Static requirements
    static final boolean ANDROID_LIFETIME = false;
    //endregion
}
