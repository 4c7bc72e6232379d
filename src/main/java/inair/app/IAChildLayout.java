/*
 * Gives child layouts an empty framework set-up hook and decides which view manager takes their
 * content.
 */
package inair.app;

import android.os.Bundle;

import inair.view.UIView;
import inair.view.UIViewManager;

/**
 * The base of an app's child layouts. Its content joins its parent child layout's content, or the
 * activity's root view.
 */
public abstract class IAChildLayout extends IAFragment {
    @Override
    final void _onInitialize(Bundle savedInstanceState) {
    }

    @Override
    final UIViewManager _parentView() {
        // Content goes into the parent fragment's root content when that is a view manager; any
        // other parent, such as the activity, sends it to the activity's root view.
        if (mParent instanceof IAFragment) {
            UIView parentContent = ((IAFragment) mParent)._rootContentView;
            if (parentContent instanceof UIViewManager) return (UIViewManager) parentContent;
        }
        return mActivity.mRootView;
    }
}
