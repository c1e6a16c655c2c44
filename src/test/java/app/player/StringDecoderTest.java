/*
 * Checks a round trip: decryptLegacy turns a JSON body into a different string, and decrypt
 * restores it exactly.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StringDecoderTest {

    // The channel callbacks keep a reply body with decryptLegacy and read it back with decrypt.
    @Test
    public void cachedBodyReadsBackUnchanged() {
        String body = "{\"groups\":[{\"id\":3,\"name\":\"News\"}],\"ok\":true}";
        String stored = StringDecoder.decryptLegacy(body);
        // The inequality shows the body was really changed, not passed through.
        assertNotEquals(body, stored);
        assertEquals(body, StringDecoder.decrypt(stored));
    }
}
