/*
 * Gives the current display's short side in pixels and the fixed 720 design height, so callers can
 * scale by their ratio; a 1080 px screen gives 1080/720 = 1.5.
 */
package app.screen;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size against the 1280x720 design the layouts are drawn for.
 */
public class ScreenMetrics {
    /**
     * Single shared instance; the class holds no state, so each call reads the system display
     * metrics again.
     */
    public static final ScreenMetrics instance = new ScreenMetrics();

    /** The screen height in px; the app runs in landscape, so it is the display's short side. */
    public int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Taking the smaller side gives the landscape height even when the metrics are reported in
        // portrait order.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The design height in px. */
    public int getBaseHeight() {
        return 720;
    }
}
