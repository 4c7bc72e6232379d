/*
 * Base view: a dependency object that reads its android:id from the layout attributes. It owns a
 * render node only while attached, links that node under the parent view's node, and announces it
 * through appeared.
 */
package inair.view;

import android.content.Context;
import android.util.AttributeSet;

import inair.data.DependencyObject;
import inair.event.Event;
import inair.gui.Node;

/**
 * A UI view, drawn through its render node. The node exists from attachNode to detachNode, and
 * hangs under its parent's node.
 */
public class UIView extends DependencyObject {
    static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Raised by attachNode once the node exists.
     */
    public final Event<UIView> appeared = new Event<UIView>(UIView.class);

    protected Node _renderNode;
    UIViewParent mParent;
    /**
     * The android:id of the layout element, or -1.
     */
    final int mId;

    public UIView(Context context) {
        this(context, null);
    }

    public UIView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIView(Context context, AttributeSet attrs, int defStyle) {
        // Views built in code have null attrs and therefore always get -1.
        mId = attrs != null ? attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "id", -1) : -1;
    }

    public void setParent(UIViewParent parent) {
        mParent = parent;
    }

    protected Node renderNodeFactory() {
        return new Node();
    }

    protected boolean _canUpdateNode() {
        // True only between attachNode and detachNode.
        return _renderNode != null;
    }

    public void attachNode() {
        // Each attach creates a fresh node from renderNodeFactory, which subclasses override to
        // supply their own node type.
        _renderNode = renderNodeFactory();
        // The node joins the tree only when the parent is a view that is already attached, which
        // is why UIViewGroup attaches itself before its children.
        if (mParent instanceof UIView && ((UIView) mParent)._renderNode != null) {
            ((UIView) mParent)._renderNode.addChild(_renderNode);
        }
        appeared.raise(this, this);
    }

    public void detachNode() {
        if (_renderNode != null) {
            // The node is unlinked from its parent before the reference is dropped, so the
            // renderer stops drawing it.
            if (_renderNode.getParent() != null) _renderNode.getParent().removeChild(_renderNode);
            _renderNode = null;
        }
    }

    public UIView findUIViewById(int id) {
        // A plain view can match only its own id; UIViewGroup extends this to a depth-first
        // search.
        return id == mId ? this : null;
    }
}
