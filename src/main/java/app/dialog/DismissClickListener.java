/*
 * Records the offered release as skipped: onClick stores the version code held in
 * UpdateChecker.updateInfo under SKIP_VERSION_KEY, then closes the dialog.
 */
package app.dialog;

import android.content.DialogInterface;

import app.channels.UpdateChecker;
import app.device.PrefsHelper;
import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class DismissClickListener implements DialogInterface.OnClickListener
{
    // The skipped version preference, written here and read by Spark.showUpdate.
    public static final String SKIP_VERSION_KEY = StringDecoder.decrypt(StringDecryptor.decode("ScKit-ec0035878677d16fb58bb2b1e6b5e7c5b6cb128eda8b6b26a3da24ff770e4b7b",
                        "ScKit-539396eff5844c73"));
	
    public DismissClickListener(final SettingFragment paramPostBymailHandler)
    {           
               
    }
           
    @Override
	public void onClick(DialogInterface dialog, int which)
	{
        // Reads the release currently held in UpdateChecker.updateInfo, which must be non-null by
        // the time this button can be clicked.
        int lastVerCode = UpdateChecker.updateInfo.release.versionCode;
        PrefsHelper.putIntPreference(
                SKIP_VERSION_KEY, lastVerCode);
        dialog.dismiss();
	}	   
	
}
