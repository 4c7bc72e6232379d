/*
 * GDebug is a singleton storing ints by key: the first putInt for a key is kept, updates change
 * only keys already present, getInt on an absent key throws NullPointerException, and reset clears
 * every key.
 */
package inair.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class GDebugTest {
    @Test
    public void firstPutWinsAndUpdatesTouchOnlyKnownKeys() {
        final GDebug debug = GDebug.getInstance();
        debug.reset();
        debug.putInt(1, 10);
        debug.putInt(1, 20);
        debug.updateAddInt(1, 5);
        debug.updateMinusInt(1, 2);
        // Trace: 10 is kept over 20, then 10 + 5 - 2 = 13.
        assertEquals(13, debug.getInt(1));

        debug.updateAddInt(2, 5);
        debug.updateMinusInt(2, 5);
        assertThrows(NullPointerException.class, () -> debug.getInt(2));
        debug.reset();
        assertThrows(NullPointerException.class, () -> debug.getInt(1));
    }
}
