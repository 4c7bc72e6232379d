/*
 * Composite view with an ordered child list. It passes attach, detach, data context and id lookup
 * down the tree, and passes layout requests up it.
 */
package inair.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holding child views. Attaching, detaching and the data context reach its children too.
 */
public class UIViewGroup extends UIView implements UIViewManager, UIViewParent {
    final List<UIView> mChildren = new ArrayList<UIView>();
    boolean mLayoutRequested;

    public UIViewGroup(Context context) {
        super(context);
    }

    public UIViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(UIView view) {
        // Adding a child doesn't attach its node; the child gets one the next time this group is
        // attached.
        mChildren.add(view);
        view.setParent(this);
    }

    /**
     * Detaches the children's nodes and drops the children.
     */
    public void removeAllViews() {
        for (UIView child : mChildren) {
            // The children's nodes leave the render tree before the list is cleared; this group's
            // own node stays.
            child.detachNode();
        }
        mChildren.clear();
    }

    @Override
    public UIView findUIViewById(int id) {
        UIView found = super.findUIViewById(id);
        // Checks itself first, then each child in order, depth-first, and stops at the first
        // match.
        for (int i = 0; found == null && i < mChildren.size(); i++) {
            found = mChildren.get(i).findUIViewById(id);
        }
        return found;
    }

    @Override
    public void attachNode() {
        // This group's node is created first, so each child's attachNode finds it and hangs under
        // it.
        super.attachNode();
        for (UIView child : mChildren) {
            child.attachNode();
        }
    }

    @Override
    public void detachNode() {
        // Children detach while this group's node still exists.
        for (UIView child : mChildren) {
            child.detachNode();
        }
        super.detachNode();
    }

    @Override
    public void setDataContext(Object value) {
        super.setDataContext(value);
        // Every descendant gets the same data context, so bindings anywhere in the subtree follow
        // it.
        for (UIView child : mChildren) {
            child.setDataContext(value);
        }
    }

    @Override
    public void requestLayout() {
        mLayoutRequested = true;
        // The flag is set on each group up the chain of parents.
        if (mParent != null) mParent.requestLayout();
    }

    @Override
    public boolean isLayoutRequested() {
        return mLayoutRequested;
    }
}
