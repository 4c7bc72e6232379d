/*
 * Example root layout that binds the example layout to a view model and adds a child layout. On a
 * touch it changes the model and prints every ImageNode found in the render tree, so the printout
 * shows whether the bindings reached the nodes.
 */
package example;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;

import inair.app.IARootLayout;
import inair.gui.ImageNode;
import inair.gui.Node;
import inair.sdk.R;

import java.util.Arrays;

/**
 * Shows a picture bound to a view model, and a child layout's badge. A touch turns the picture
 * red, printing the renderer's image nodes before and after.
 */
public class ExampleActivity extends IARootLayout {
    /**
     * One model lasts for the activity's life; the touch handler changes it and the bindings pass
     * the changes on to the views.
     */
    private final ExampleViewModel viewModel = new ExampleViewModel();

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        setAndBindRootContentView(R.layout.example, viewModel);
        // The child's parent is the activity, so its badge goes into the activity's root view.
        addChildLayout(new ExampleChildLayout());
    }

    @Override
    public void processTouchEvent(MotionEvent event) {
        printImageNodes("before", Node.rootNode());
        viewModel.setImage(new ColorDrawable(Color.YELLOW));
        viewModel.setTint(Color.RED);
        printImageNodes("after", Node.rootNode());
    }

    /**
     * Depth-first walk from node; a ColorDrawable prints its ARGB as eight hex digits, so
     * Color.YELLOW prints as #FFFFFF00.
     */
    private static void printImageNodes(String when, Node node) {
        if (node instanceof ImageNode) {
            Drawable drawable = ((ImageNode) node).getDrawable();
            System.out.printf("%s: image node drawable=%s colour(r,g,b,a)=%s%n", when,
                    drawable instanceof ColorDrawable ? String.format("#%08X", ((ColorDrawable) drawable).getColor()) : drawable,
                    Arrays.toString(((ImageNode) node).getColor()));
        }
        for (Node child : node.getChildren()) {
            printImageNodes(when, child);
        }
    }
}
