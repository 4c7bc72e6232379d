/*
 * Image control whose drawable and tint are dependency properties mirrored onto an ImageNode.
 * Property changes are pushed to the node by change callbacks when _canUpdateNode allows;
 * otherwise renderNodeFactory picks up the current values when the node is built. The XML
 * constructor reads the src and tint attributes, turning {Binding …} strings into bindings and
 * other values into direct settings.
 */
package inair.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import inair.data.Binding;
import inair.data.BindingOperations;
import inair.data.DependencyObject;
import inair.data.DependencyProperty;
import inair.data.DependencyPropertyChangedEventArgs;
import inair.data.PropertyChangedCallback;
import inair.data.PropertyMetadata;
import inair.exception.SyntaxResolveException;
import inair.gui.ImageNode;
import inair.gui.Node;
import inair.sdk.R;
import inair.utils.IALog;

/**
 * 用于显示图像的控件
 */
public class UIImageView extends UIView {
    public static final DependencyProperty SourceProperty =
            DependencyProperty.registerProperty(
                    "src",
                    Drawable.class,
                    UIImageView.class,
                    new PropertyMetadata(
                            null, new PropertyChangedCallback() {
                        // Only pushes to the node once it can be updated; earlier changes stay in
                        // the property and are applied by renderNodeFactory.
                        @Override
                        public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
                            UIImageView view = (UIImageView) sender;
                            if (view._canUpdateNode()) {
                                // The cast relies on the render node having come from
                                // renderNodeFactory below, which builds an ImageNode.
                                ImageNode node = (ImageNode) view._renderNode;
                                node.setDrawable((Drawable) args.newValue);
                            }
                        }
                    }
                    )
            );
    /**
     * Gets source of the image
     */
    public Drawable getSource() {
        return (Drawable) getValue(SourceProperty);
    }
    /**
     * Sets source of the image
     */
    public void setSource(Drawable drawable) {
        setValue(SourceProperty, drawable);
    }

    /**
     * Tint Color
     */
    public static final DependencyProperty TintColorProperty =
            DependencyProperty.registerProperty(
                    "tint",
                    Integer.class,
                    UIView.class,
                    new PropertyMetadata(
                            -1, new PropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
                            UIImageView view = (UIImageView) sender;
                            if (view._canUpdateNode()) {
                                // The int is unpacked from ARGB into the r, g, b, a order setColor
                                // takes; the default -1 is 0xFFFFFFFF, so each channel is 255.
                                int color = (Integer) args.newValue;
                                ImageNode node = (ImageNode) view._renderNode;
                                node.setColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
                            }
                        }
                    }
                    )
            );
    /**
     * Get tint color
     */
    public int getTintColor() {
        return (Integer) getValue(TintColorProperty);
    }
    /**
     * Set tint color
     */
    public void setTintColor(int color) {
        setValue(TintColorProperty, color);
    }

    @Override
    protected Node renderNodeFactory() {
        ImageNode node = new ImageNode();
        // Reads the current property values so a drawable or tint set before the node existed
        // still reaches it.
        int color = getTintColor();
        node.setDrawable(getSource());
        node.setColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
        return node;
    }

    public UIImageView(Context context) {
        super(context);
    }

    public UIImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A null attribute set skips parsing and leaves both properties at their defaults.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIImageView);
        if (typedArray == null) return;
        // Only attributes actually present in the XML are visited, so an omitted attribute keeps
        // its default.
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            Binding bindObj = null;
            TypedValue value = typedArray.peekValue(attr);
            try {
                // Only string values can hold binding syntax; non-string values, such as resource
                // references, skip the resolver and bindObj stays null.
                if (value.type == TypedValue.TYPE_STRING) {
                    bindObj = SyntaxResolver.getInstance().constructBindingObject(value.coerceToString().toString());
                }
                boolean hasBinding = bindObj != null;
                switch (attr) {
                    case R.styleable.UIImageView_src:
                        if (hasBinding) {
                            // A binding takes the place of a direct value, so the drawable is
                            // fetched from the attributes only when there is no binding.
                            BindingOperations.setBinding(this, UIImageView.SourceProperty, bindObj);
                        } else {
                            setValue(UIImageView.SourceProperty, typedArray.getDrawable(attr));
                        }
                        break;
                    case R.styleable.UIImageView_tint:
                        if (hasBinding) {
                            BindingOperations.setBinding(this, UIImageView.TintColorProperty, bindObj);
                        } else {
                            // Uses -1, matching the property default, as the fallback color.
                            setValue(UIImageView.TintColorProperty, typedArray.getColor(attr, -1));
                        }
                        break;
                }
            } catch (SyntaxResolveException e) {
                // A malformed {…} statement only logs a warning and skips that attribute; the loop
                // continues with the rest.
                IALog.w(this.getClass().getName(), e.getMessage());
            }
        }
        // Returns the array's storage for reuse, so it must not be read after this.
        typedArray.recycle();
    }
}
