/*
 * Implemented by UIViewGroup; the inflater and child layouts add views through it.
 */
package inair.view;

/**
 * Takes child views.
 */
public interface UIViewManager {
    void addView(UIView view);
}
