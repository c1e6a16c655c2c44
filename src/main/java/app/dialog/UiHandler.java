/*
 * Binds a Handler to the given looper and adds no message handling of its own, so any message
 * falls to Handler's default dispatch.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the history page on the given looper. HistoryFragment creates one and keeps no
 * reference, so it never receives a message.
 */
public class UiHandler extends Handler {

    public UiHandler(HistoryFragment fragment, Looper looper) {
        super(looper);
    }
}
