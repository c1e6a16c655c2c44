/*
 * Closes the prompt and queues message 50. The reload itself runs later, when Spark.handler
 * processes that message on its looper.
 */
package app.device;

import android.content.DialogInterface;

import org.bitspark.android.Spark;

/**
 * "Yes" button of the reload prompt shown by PrefsHelper.handleExit: closes the prompt and asks
 * Spark.handler to reload the player (message 50, handled by Spark.reloadPlayer).
 */
public class ReloadConfirmListener implements DialogInterface.OnClickListener {

    public ReloadConfirmListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Spark.handler.sendEmptyMessage(50);
    }
}
