/*
 * Holds only the dialog to dismiss. One constructor takes the change-password dialog and the other
 * the prompt dialog, and neither keeps its builder argument, so a click does the same for both.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the password dialogs (change password and enter password): closes the dialog
 * without checking or saving anything.
 */
public class PasswordCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public PasswordCancelListener(PasswordDialog.PasswordDialogBuilder builder, PasswordDialog dialog) {
        this.dialog = dialog;
    }

    public PasswordCancelListener(PasswordPromptDialog.PasswordDialogBuilder builder, PasswordPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
