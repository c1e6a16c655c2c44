/*
 * Closes the quit dialog, then queues message 9999 on Spark.handler. The exit itself runs only
 * when the handler takes that message.
 */
package app.device;

import android.content.DialogInterface;

import org.bitspark.android.Spark;

/**
 * "Quit now" button of the quit dialog shown by PrefsHelper.handleExit: closes the dialog and
 * sends message 9999, which Spark.handler answers with Spark.exitApp.
 */
public class QuitNowListener implements DialogInterface.OnClickListener {

    public QuitNowListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Spark.handler.sendEmptyMessage(9999);
    }
}
