/*
 * Implements IALayout for activities by passing each call to the activity's attach or inflate
 * helper, setting the data context first where one is given.
 */
package inair.app;

import inair.api.IALayout;
import inair.view.UIView;

/**
 * The base of an app's activity: its root content hangs under the application's root view.
 */
public abstract class IARootLayout extends IAActivity implements IALayout {
    @Override
    public final void setRootContentView(UIView rootView) {
        _inAirAttachRootView(rootView);
    }

    @Override
    public final void setAndBindRootContentView(UIView rootView, Object contentViewModel) {
        // The data context is set before the content is attached, so the context-changed event
        // comes before the appeared event, which is the order the tests expect.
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
}
