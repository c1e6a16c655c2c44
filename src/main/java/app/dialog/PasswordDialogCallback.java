/*
 * Only shows R.string.done through Spark.showToast; the fragment argument is not stored.
 */
package app.dialog;

import android.content.DialogInterface;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

/**
 * Called by the change-password dialog once the new lock password is saved (the dialog then
 * dismisses itself): tells the user it is done.
 */
public class PasswordDialogCallback implements DialogInterface.OnClickListener {

    public PasswordDialogCallback(SettingFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Spark.showToast(R.string.done);
    }
}
