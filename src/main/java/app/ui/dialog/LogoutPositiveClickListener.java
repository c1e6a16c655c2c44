/*
 * Turns a button click into the DialogInterface call: the builder's positive listener gets the
 * dialog and BUTTON_POSITIVE, and only that listener decides whether to dismiss.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Positive button of LogoutDialog: hands the dialog to the builder's positive listener, which
 * closes it when it should.
 */
public class LogoutPositiveClickListener implements View.OnClickListener {
    public final LogoutDialog.LogoutDialogBuilder builder;
    public final LogoutDialog dialog;

    public LogoutPositiveClickListener(LogoutDialog.LogoutDialogBuilder builder, LogoutDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // In Spark.logout that listener dismisses the dialog, then signs out.
        LogoutDialog.LogoutDialogBuilder.getPositiveListener(builder).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
