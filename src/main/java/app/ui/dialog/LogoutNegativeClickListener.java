/*
 * Turns a button click into the DialogInterface call: the builder's negative listener gets the
 * dialog and BUTTON_NEGATIVE, and only that listener decides whether to dismiss.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Negative button of LogoutDialog: hands the dialog to the builder's negative listener, which
 * closes it when it should.
 */
public class LogoutNegativeClickListener implements View.OnClickListener {
    public final LogoutDialog.LogoutDialogBuilder builder;
    public final LogoutDialog dialog;

    public LogoutNegativeClickListener(LogoutDialog.LogoutDialogBuilder builder, LogoutDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // In Spark.logout that listener only dismisses the dialog.
        LogoutDialog.LogoutDialogBuilder.getNegativeListener(builder).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
