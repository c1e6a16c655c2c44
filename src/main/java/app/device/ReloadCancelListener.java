/*
 * Only dismisses the reload prompt. Nothing is sent to Spark.handler, so the player keeps its
 * current state.
 */
package app.device;

import android.content.DialogInterface;

/**
 * "No" button of the reload prompt shown by PrefsHelper.handleExit: closes the prompt and
 * changes nothing.
 */
public class ReloadCancelListener implements DialogInterface.OnClickListener {

    public ReloadCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
