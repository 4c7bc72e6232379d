/*
 * Robolectric tests of the app layer: application start and end, the root layout lifecycle, child
 * layouts, data-context binding and input routing. The layouts record calls in lists that the
 * assertions compare, and Probe exposes render nodes so the tests can check where content hangs.
 * resetBinder clears the static kernel after each test so the next application can initialise.
 */
package inair.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import example.ExampleViewModel;
import inair.event.AnonymousHandler;
import inair.event.EventHandler;
import inair.gui.Node;
import inair.sdk.R;
import inair.view.UIImageView;
import inair.view.UIView;
import inair.view.UIViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppLayerTest.TestApp.class)
public class AppLayerTest {
    /**
     * Records whether the kernel and root app view already existed when onInitialize ran, and
     * whether onDestroy ran.
     */
    public static class TestApp extends InAiRApplication {
        boolean initialized;
        boolean destroyed;

        @Override
        protected void onInitialize() {
            initialized = Binder._kernel != null && _rootAppView != null;
        }

        @Override
        protected void onDestroy() {
            destroyed = true;
        }
    }

    /** A group whose render node the tests can see. */
    static class Probe extends UIViewGroup {
        Probe(Context context) {
            super(context);
        }

        /**
         * Null while detached, so the tests use it to check whether content is in the render tree.
         */
        Node node() {
            return _renderNode;
        }
    }

    /**
     * Root layout whose content is a Probe; it adds the same child twice to check that only one
     * copy is kept.
     */
    public static class TestLayout extends IARootLayout {
        final List<String> calls = new ArrayList<String>();
        final TestChild child = new TestChild();
        Probe content;

        @Override
        public void onInitialize(Bundle savedInstanceState) {
            content = new Probe(this);
            setRootContentView(content);
            addChildLayout(child);
            // rootLayoutLifecycle expects this second add to leave one child layout.
            addChildLayout(child);
        }

        @Override
        public void processDebugKeyPress(int idBtn) {
            calls.add("key " + idBtn);
        }

        @Override
        public void processTouchEvent(MotionEvent event) {
            calls.add("touch");
        }
    }

    /**
     * Child layout that either inflates layoutId or builds a Probe, recording the framework hook
     * and the appeared event.
     */
    public static class TestChild extends IAChildLayout {
        final List<String> calls = new ArrayList<String>();
        int layoutId;
        Probe content;

        @Override
        public void onInitialize(Bundle savedInstanceState) {
            // Registered before content is set, so the appeared event raised by that set is
            // recorded.
            onViewAppeared.addHandler(record(calls, "appeared"));
            // 0 means no layout resource was given, so the content is built in code.
            if (layoutId != 0) {
                setRootContentView(layoutId);
            } else {
                content = new Probe(getActivity());
                setRootContentView(content);
            }
        }

        /**
         * childLayouts expects this hook to run before the onViewAppeared handlers.
         */
        @Override
        void _onViewAppeared() {
            calls.add("hook");
        }
    }

    /** A layout and a child layout that never set a root content view. */
    public static class Bare extends IARootLayout {
        /**
         * Shows that a child can be added, and the activity destroyed, without any root content.
         */
        final BareChild child = new BareChild();

        @Override
        public void onInitialize(Bundle savedInstanceState) {
            addChildLayout(child);
        }
    }

    public static class BareChild extends IAChildLayout {
        @Override
        public void onInitialize(Bundle savedInstanceState) {
        }
    }

    /**
     * Makes a handler that appends what to calls on each raise, ignoring sender and args.
     */
    static EventHandler<Void> record(final List<String> calls, final String what) {
        return EventHandler.createAnonymousHandler(new AnonymousHandler<Void>() {
            @Override
            public void handler(Object sender, Void args) {
                calls.add(what);
            }
        }, Void.class);
    }

    /**
     * The kernel is static, so it would otherwise survive into the next test's application start.
     */
    @After
    public void resetBinder() {
        // Robolectric makes a new application for each test in the same class loader.
        Binder._kernel = null;
    }

    @Test
    public void applicationStartsOnceAndEnds() {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        assertTrue(app.initialized);
        assertSame(app.getApplicationContext(), InAiRApplication.getAppContext());
        // The application already called init during start-up, so this is the second call.
        RuntimeException twice = assertThrows(RuntimeException.class, () -> Binder.init(app));
        assertTrue(twice.getMessage().startsWith("Init should only called once"));

        app.onTerminate();
        assertTrue(app.destroyed);
        // Cleared by hand to reach the uninitialised state within this test.
        Binder._kernel = null;
        RuntimeException early = assertThrows(RuntimeException.class, () -> Binder.inflateView(app, R.layout.images, null));
        assertTrue(early.getMessage().startsWith("Binder has not yet initialized"));
    }

    @Test
    public void rootLayoutLifecycle() {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        ActivityController<TestLayout> controller = Robolectric.buildActivity(TestLayout.class).setup();
        TestLayout layout = controller.get();
        assertSame(layout, app._currentLayout);
        // content, then the layout's root group, then the application's root view
        assertSame(Node.rootNode(), layout.content.node().getParent().getParent());
        // One, even though onInitialize added the child twice.
        assertEquals(1, layout.mChildLayouts.size());
        assertTrue(layout.child.isAdded());
        assertNotNull(layout.findViewById(R.id.escBtn));

        controller.pause();
        // The current layout is cleared on pause and set again on resume.
        assertNull(app._currentLayout);
        controller.resume();
        assertSame(layout, app._currentLayout);
        controller.pause().stop().destroy();
        // Destroy detached the content, so its node is gone.
        assertNull(layout.content.node());

        ActivityController<Bare> bare = Robolectric.buildActivity(Bare.class).setup();
        assertTrue(bare.get().child.isAdded());
        bare.pause().stop().destroy();
        assertTrue(bare.get().isDestroyed());
    }

    /**
     * Under a plain Application, onInitialize never builds content and touches are never routed to
     * the layout.
     */
    @Test
    @Config(application = Application.class)
    public void anotherApplicationWiresNothing() {
        TestLayout layout = Robolectric.setupActivity(TestLayout.class);
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(layout.content);
        assertTrue(layout.calls.isEmpty());
    }

    /**
     * Checks event order when content is bound, binding to the model, rebinding on a new context
     * that is announced once, later model changes flowing through, and refusal of null content.
     */
    @Test
    public void rootContentAndDataContext() {
        final TestLayout layout = Robolectric.setupActivity(TestLayout.class);
        final List<String> calls = new ArrayList<String>();
        layout.onViewAppeared.addHandler(record(calls, "appeared"));
        layout.onDataContextChanged.addHandler(EventHandler.createAnonymousHandler(new AnonymousHandler<Object>() {
            @Override
            public void handler(Object sender, Object dataContext) {
                calls.add("context");
            }
        }, Object.class));

        ExampleViewModel model = new ExampleViewModel();
        layout.setAndBindRootContentView(R.layout.images, model);
        // The context event comes first because setAndBindRootContentView sets the data context
        // before attaching.
        assertEquals(asList("context", "appeared"), calls);
        UIImageView bound = (UIImageView) layout.findUIViewById(R.id.bound);
        assertSame(model.getImage(), bound.getSource());

        ExampleViewModel next = new ExampleViewModel();
        next.setTint(Color.RED);
        layout.setDataContext(next);
        // Setting the same context twice raises the context event only once.
        layout.setDataContext(next);
        assertEquals(asList("context", "appeared", "context"), calls);
        assertEquals(Color.RED, bound.getTintColor());
        // A change to the model after binding reaches the view through propertyChanged.
        next.setTint(Color.BLUE);
        assertEquals(Color.BLUE, bound.getTintColor());

        assertThrows(IllegalArgumentException.class, () -> layout.setRootContentView((UIView) null));
    }

    /**
     * Checks the child's parent, that its content sits beside the layout's, hook-then-event order,
     * nesting through the inflater, removal, and refusal outside an IARootLayout.
     */
    @Test
    public void childLayouts() {
        TestLayout layout = Robolectric.setupActivity(TestLayout.class);
        TestChild child = layout.child;
        assertSame(layout, child.mParent);
        // beside the layout's own content, in its root group
        assertSame(layout.content.node().getParent(), child.content.node().getParent());
        assertEquals(asList("hook", "appeared"), child.calls);
        // The content was already set in onInitialize, and a further setRootContentView is
        // expected to throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> child.setRootContentView(new UIViewGroup(layout)));

        TestChild nested = new TestChild();
        nested.layoutId = R.layout.images;
        child.addChildLayout(nested);
        // Runs queued main-looper work, so the nested child's add completes before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(child, nested.mParent);
        // The nested content went into the child's Probe, so both lookups return the same view.
        assertSame(nested.findUIViewById(R.id.images), child.findUIViewById(R.id.images));

        // commitNow removes the child at once: its node goes while the layout's node stays.
        layout.getFragmentManager().beginTransaction().remove(child).commitNow();
        assertNull(child.content.node());
        assertNotNull(layout.content.node());

        // A child layout added to a plain Activity is rejected.
        Activity plain = Robolectric.setupActivity(Activity.class);
        assertThrows(IllegalArgumentException.class,
                () -> plain.getFragmentManager().beginTransaction().add(new TestChild(), null).commitNow());
    }

    /**
     * Touches and debug-key clicks reach the layout in order, and escBtn's click listener is the
     * layout itself.
     */
    @Test
    public void touchesAndDebugKeysReachTheCurrentLayout() {
        TestLayout layout = Robolectric.setupActivity(TestLayout.class);
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        View key = new View(layout);
        key.setId(42);
        layout.onClick(key);
        // A new View's id is View.NO_ID, and clicking it adds no entry.
        layout.onClick(new View(layout));
        assertEquals(asList("touch", "key 42"), layout.calls);
        assertSame(layout, shadowOf((View) layout.findViewById(R.id.escBtn)).getOnClickListener());
    }
}
