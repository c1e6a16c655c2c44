/*
 * Dismisses the about-us dialog whichever button index arrives; the fragment argument is not
 * stored.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * "Close" button of the about-us dialog: closes it.
 */
public class AboutUsClickListener implements DialogInterface.OnClickListener {

    public AboutUsClickListener(SettingFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
