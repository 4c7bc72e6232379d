/*
 * Implemented by UIViewGroup, which passes requestLayout up to its own parent.
 */
package inair.view;

/**
 * A view that others hang from.
 */
public interface UIViewParent {
    void requestLayout();

    boolean isLayoutRequested();
}
