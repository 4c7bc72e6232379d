/*
 * Starts native rendering on the app layer and checks that frame listeners are called and that
 * profiling data can be written. The listener is added before the surface starts, so the first
 * frames count; the latch waits up to five seconds for three frames.
 */
package inair.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Under Robolectric like every test that loads the renderer: a native library loads into one class
// loader only.
@RunWith(RobolectricTestRunner.class)
public class NativeHelperTest {
    @Test
    public void framesReachListenersAndProfilingIsDumped() throws Exception {
        final CountDownLatch frames = new CountDownLatch(3);
        NativeHelper.addOnFrameListener(new NativeHelper.OnFrameListener() {
            @Override
            public void onFrame() {
                frames.countDown();
            }
        });
        NativeHelper.initializeSurfaceWithZIndex(NativeHelper.APP_LAYER);
        assertTrue(frames.await(5, TimeUnit.SECONDS));

        File dump = File.createTempFile("profile", ".txt");
        dump.deleteOnExit();
        // The dump returns true and the file starts with "frames ".
        assertTrue(NativeHelper.dumpProfilingData(dump.getPath()));
        assertTrue(new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8).startsWith("frames "));
        // The dump returns false, since no file can be created under a regular file.
        assertFalse(NativeHelper.dumpProfilingData(new File(dump, "cannot-exist").getPath()));
    }
}
