/*
 * Loads the InAir native libraries once, when the class is first used, and exposes native calls
 * for surface setup and profiling dumps plus a static list of frame listeners. Listeners are
 * registered with addOnFrameListener and are called in registration order by onFrame.
 */
package inair.gui;

import java.io.File;
import java.util.ArrayList;

public class NativeHelper {

    static {
        System.setProperty("LD_LIBRARY_PATH", "/data/InAir/lib");
        loadLibrary("Common");
        loadLibrary("Gui");
    }

    public interface OnFrameListener {
        public void onFrame();
    }

    public static final int BACK_LAYER = -2;
    public static final int BACKGROUND_SERVICE_LAYER = -1;
    public static final int APP_LAYER = 0;
    public static final int FOREGROUND_SERVICE = 1;

    /**
     * Prefers the file under /data/InAir/lib, which for "Gui" is /data/InAir/lib/libInAirGui.so;
     * if it is missing, not a regular file or unreadable, falls back to
     * System.loadLibrary("InAirGui"), which searches the platform library path.
     */
    private static void loadLibrary(String lib) {
        String path = String.format("/data/InAir/lib/libInAir%s.so", lib);
        File libraryFile = new File(path);
        if (libraryFile.exists() && libraryFile.isFile() && libraryFile.canRead()) {
            System.load(path);
        } else {
            System.loadLibrary(String.format("InAir%s", lib));
        }
    }

    public static native void initializeSurfaceWithZIndex(int zIndex);

    public static native boolean dumpProfilingData(String filename);

    private static ArrayList<OnFrameListener> mListeners;


    public static void addOnFrameListener(OnFrameListener listener) {
        // Created lazily, so onFrame does nothing until the first listener is added.
        if (mListeners == null) mListeners = new ArrayList<OnFrameListener>();
        mListeners.add(listener);
    }

    private static void onFrame() {
        if (mListeners != null) {
            for (OnFrameListener listener : mListeners) {
                listener.onFrame();
            }
        }
    }


}
