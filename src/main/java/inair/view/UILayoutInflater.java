/*
 * Builds UIView trees from layout resources by walking the XML pull parser. Each start tag creates
 * a view by reflection and adds it to the innermost open element; each end tag closes that
 * element. Any failure becomes an InflateException, the parser is always closed, and the finished
 * root is added to parent when one is given.
 */
package inair.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;

/**
 * Makes UI views from a layout resource. An element's name is the view's class; a bare name is a
 * class of inair.view. Each view is made through its (Context, AttributeSet) constructor.
 */
public class UILayoutInflater {
    private final Context mContext;

    private UILayoutInflater(Context context) {
        mContext = context;
    }

    public static UILayoutInflater from(Context context) {
        return new UILayoutInflater(context);
    }

    /**
     * Returns the layout's root view, added to parent when there is one.
     */
    public UIView inflate(int layoutResId, UIViewManager parent) {
        XmlResourceParser parser = mContext.getResources().getLayout(layoutResId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // Stack of views whose start tag has been read but not yet their end tag; the top of the
        // stack is the parent of the next element.
        ArrayDeque<UIView> open = new ArrayDeque<UIView>();
        UIView root = null;
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // A name without a dot is looked up in inair.view, so UIImageView loads
                    // inair.view.UIImageView. attrs wraps the parser, so it describes the current
                    // element only during this constructor call.
                    UIView view = (UIView) Class.forName(name.indexOf('.') < 0 ? "inair.view." + name : name)
                            .getConstructor(Context.class, AttributeSet.class).newInstance(mContext, attrs);
                    // Every element after the first must sit inside a UIViewManager, or the cast
                    // fails and surfaces as an InflateException.
                    if (root == null) root = view;
                    else ((UIViewManager) open.peek()).addView(view);
                    open.push(view);
                } else if (type == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
        } catch (Exception e) {
            // Class-loading, constructor, cast and XML errors are all rethrown with the parser's
            // position for context.
            throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
        } finally {
            parser.close();
        }
        // This runs after the parser is closed; a caller that passes a null parent gets the root
        // back without attaching it anywhere.
        if (parent != null) parent.addView(root);
        return root;
    }
}
