/*
 * Tree of render nodes whose parent links are kept in step by addChild and removeChild, with one
 * shared root created on first use.
 */
package inair.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of the render tree. The renderer draws the tree that hangs from rootNode().
 */
public class Node {
    private static Node sRootNode;

    public static synchronized Node rootNode() {
        if (sRootNode == null) sRootNode = new Node();
        return sRootNode;
    }

    private final List<Node> mChildren = new ArrayList<Node>();
    private Node mParent;

    public Node getParent() {
        return mParent;
    }

    public List<Node> getChildren() {
        // The list is read-only; change children only through addChild and removeChild so parent
        // links stay consistent.
        return Collections.unmodifiableList(mChildren);
    }

    public void addChild(Node child) {
        // The child isn't removed from any earlier parent's list, so it must be detached first, as
        // UIView.detachNode does.
        mChildren.add(child);
        child.mParent = this;
    }

    public void removeChild(Node child) {
        // The parent link is cleared only when the child was actually in this list.
        if (mChildren.remove(child)) child.mParent = null;
    }
}
