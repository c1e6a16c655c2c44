/*
 * Closes the message popup if it is still on screen and resets the shared popupWindow field,
 * whatever state the popup is in.
 */
package app.channels;

import android.widget.PopupWindow;

/**
 * Posted by MessageFetchCallback 20 s after a server messages popup is shown. It closes the popup
 * and clears MessagePopup.popupWindow, so that a later fetch can show a new one.
 */
public class DismissTask implements Runnable {
    public final MessageFetchCallback callback;

    public DismissTask(MessageFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PopupWindow popupWindow = callback.messagePopup.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // This runs outside the if, so a popup the user closed early also frees the field.
        callback.messagePopup.popupWindow = null;
    }
}
