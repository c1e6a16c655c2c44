/*
 * Checks PrefsHelper's round trip under Robolectric: each put is read back through the matching
 * get with the same key, and each getter returns the default passed to it once a key is removed or
 * the whole store is cleared.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    // Values are written to one preference file and read back from the same one.
    @Test
    public void storedValuesReadBack() {
        PrefsHelper.putIntPreference("player", 1);
        PrefsHelper.putBooleanPreference("auto_start", true);
        PrefsHelper.putStringPreference("user", "tv-42");
        PrefsHelper.putStringSetPreference("favourites", new HashSet<>(Collections.singleton("7")));
        assertEquals(1, PrefsHelper.getIntPreference("player", 0).intValue());
        assertTrue(PrefsHelper.getBooleanPreference("auto_start", false));
        assertEquals("tv-42", PrefsHelper.getStringPreference("user", ""));
        // A one-element set equals Collections.singleton under Set equality, whatever set class
        // the store returns.
        assertEquals(Collections.singleton("7"), PrefsHelper.getStringSetPreference("favourites", null));
        PrefsHelper.removePreference("player");
        // After removePreference the default -65535 comes back, so the key was deleted rather than
        // set to 0.
        assertEquals(-65535, PrefsHelper.getIntPreference("player", -65535).intValue());
        PrefsHelper.clearPreferences();
        assertFalse(PrefsHelper.getBooleanPreference("auto_start", false));
    }
}
