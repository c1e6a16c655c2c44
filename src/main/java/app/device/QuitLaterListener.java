/*
 * Dismisses the quit dialog and nothing else, so no message reaches Spark.handler and the app
 * stays open.
 */
package app.device;

import android.content.DialogInterface;

/**
 * "Quit later" button of the quit dialog shown by PrefsHelper.handleExit: closes the dialog and
 * the app keeps running.
 */
public class QuitLaterListener implements DialogInterface.OnClickListener {

    public QuitLaterListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
