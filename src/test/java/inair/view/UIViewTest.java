/*
 * Inflates a layout of image views into a host view group and checks that each view takes its
 * drawable and tint from a literal or from a binding on an ExampleViewModel data context. It also
 * checks that values set before the render node exists reach it on attach, and that SyntaxResolver
 * accepts or rejects binding strings. Node colors read back as red, green, blue and alpha, in that
 * order.
 */
package inair.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import example.ExampleViewModel;
import inair.event.AnonymousHandler;
import inair.event.EventHandler;
import inair.exception.SyntaxResolveException;
import inair.gui.ImageNode;
import inair.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inflatedImagesTakeLiteralsAndBindings() {
        UIViewGroup host = new UIViewGroup(context);
        // The host gets its node first, so the root's node can be attached with the host's node as
        // parent.
        host.attachNode();
        UIView root = UILayoutInflater.from(context).inflate(R.layout.images, host);
        final List<UIView> appeared = new ArrayList<UIView>();
        root.appeared.addHandler(EventHandler.createAnonymousHandler(new AnonymousHandler<UIView>() {
            @Override
            public void handler(Object sender, UIView view) {
                appeared.add(view);
            }
        }, UIView.class));
        ExampleViewModel model = new ExampleViewModel();
        // The data context is set before attachNode, and the appeared event fires exactly once,
        // for the root, when it attaches.
        root.setDataContext(model);
        root.attachNode();

        assertEquals(Collections.singletonList(root), appeared);
        assertSame(host._renderNode, root._renderNode.getParent());
        ImageNode literal = (ImageNode) root.findUIViewById(R.id.literal)._renderNode;
        assertTrue(literal.getDrawable() instanceof GradientDrawable);
        // The literal tint comes back as four components in red, green, blue, alpha order, as the
        // argb check below shows.
        assertArrayEquals(new int[] {0x40, 0x20, 0x10, 0x80}, literal.getColor());
        ImageNode bound = (ImageNode) root.findUIViewById(R.id.bound)._renderNode;
        assertSame(model.getImage(), bound.getDrawable());
        model.setTint(Color.RED);
        // A tint changed on the model after attach still reaches the node: red gives 255, 0, 0,
        // 255.
        assertArrayEquals(new int[] {255, 0, 0, 255}, bound.getColor());

        // A malformed binding is only logged, and the tint keeps its default, opaque white.
        ImageNode malformed = (ImageNode) root.findUIViewById(R.id.malformed)._renderNode;
        assertArrayEquals(new int[] {255, 255, 255, 255}, malformed.getColor());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.type == Log.WARN && item.msg.contains("{Binding tint}");
        }
        assertTrue(logged);
    }

    @Test
    public void valuesSetBeforeTheNodeExistsReachIt() {
        // Source and tint are set while no render node exists; attachNode must pass them on.
        UIImageView image = new UIImageView(context);
        Drawable drawable = new ColorDrawable(Color.BLUE);
        image.setSource(drawable);
        image.setTintColor(Color.argb(10, 20, 30, 40));
        image.attachNode();
        ImageNode node = (ImageNode) image._renderNode;
        assertSame(drawable, node.getDrawable());
        // Trace: Color.argb(10, 20, 30, 40) has alpha 10, red 20, green 30 and blue 40, so the
        // node holds {20, 30, 40, 10}.
        assertArrayEquals(new int[] {20, 30, 40, 10}, node.getColor());

        image.detachNode();
        // After detachNode the view reports that its node can no longer be updated.
        assertFalse(image._canUpdateNode());
    }

    @Test
    public void bindingSyntax() throws SyntaxResolveException {
        final SyntaxResolver resolver = SyntaxResolver.getInstance();
        // A plain color string is not a binding, so null comes back; surrounding spaces are
        // ignored in both strings.
        assertNull(resolver.constructBindingObject(" #FF0000 "));
        assertEquals("name", resolver.constructBindingObject(" {Binding Path: name} ").getPath());
        // A binding without a path throws, and so does any keyword other than Binding.
        assertThrows(SyntaxResolveException.class, () -> resolver.constructBindingObject("{Binding}"));
        assertThrows(SyntaxResolveException.class, () -> resolver.constructBindingObject("{Other Path: name}"));
    }
}
