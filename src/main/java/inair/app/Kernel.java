/*
 * Performs layout inflation for Binder through UILayoutInflater. The static block runs once, when
 * Binder.init first creates a Kernel.
 */
package inair.app;

import android.content.Context;
import android.graphics.Paint;

import inair.view.UILayoutInflater;
import inair.view.UIView;
import inair.view.UIViewManager;

class Kernel {
    static {
        // measures a sample text once when the class is loaded
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.measureText("L");
    }

    public UIView inflateView(Context context, int layoutResId, UIViewManager parent) {
        UILayoutInflater inflater = UILayoutInflater.from(context);
        return inflater.inflate(layoutResId, parent);
    }
}
