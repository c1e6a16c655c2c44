/*
 * Keeps one MessagePopup, fixed at construction, so one instance closes the same popup on every
 * click.
 */
package app.ui.dialog;

import android.view.View;

/**
 * Close button of MessagePopup: dismisses the popup.
 */
public class PopupCloseClickListener implements View.OnClickListener {
    public final MessagePopup popup;

    public PopupCloseClickListener(MessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
