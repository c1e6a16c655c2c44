/*
 * A dialog button listener whose only action is dismissing the dialog it is attached to; it holds
 * no state of its own.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * "Update later" button of the update dialog: closes the dialog; the update is offered again at
 * the next check.
 */
public class UpdateLaterClickListener implements DialogInterface.OnClickListener {

    public UpdateLaterClickListener(SettingFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
