/*
 * Gives a layout its root content in four ways: from a built view or a layout resource id, each
 * with or without a data context to bind.
 */
package inair.api;

import inair.view.UIView;

/**
 * Sets a layout's root content, from a view or a layout resource, and optionally its view model.
 */
public interface IALayout {
    void setRootContentView(UIView rootView);

    void setAndBindRootContentView(UIView rootView, Object contentViewModel);

    void setRootContentView(int rootViewId);

    void setAndBindRootContentView(int rootViewId, Object contentViewModel);
}
