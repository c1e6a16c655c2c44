/*
 * Starts the update download from the update dialog and then locks the dialog's buttons so they no
 * longer take clicks or focus. onClick passes the release URL, the MessageDialog and the dialog to
 * SettingFragment.startApkDownload, then disables the ok and cancel buttons and greys cancel with
 * the dialog_btn_text color.
 */
package app.dialog;

import android.content.DialogInterface;

import app.channels.UpdateChecker;
import app.player.App;
import app.ui.dialog.MessageDialog;

import com.gruponexus.p2p.R;

	public class UpdateDialogClickListener implements DialogInterface.OnClickListener
	{
       
		public final SettingFragment handler;
        public final MessageDialog views;
                          
        public UpdateDialogClickListener(final SettingFragment paramPostBymailHandler, final MessageDialog paramUIHandler)
        {           
            this.handler = paramPostBymailHandler;
            this.views = paramUIHandler;
        }     
        
        @Override
		public void onClick(DialogInterface dialog, int which)
		{
        	SettingFragment.startApkDownload(handler, UpdateChecker.updateInfo.release.url, views, dialog);
            int color = handler.getResources().getColor(R.color.dialog_btn_text);
            views.okButton.setClickable(false);
            views.okButton.setFocusable(false);
            views.okButton.setFocusableInTouchMode(false);
            views.cancelButton.setClickable(false);
            views.cancelButton.setFocusable(false);
            views.cancelButton.setFocusableInTouchMode(false);
            views.cancelButton.setTextColor(color);
            // The neutral button is locked only when the installed App.versionCode is above
            // incompatibleVersion; otherwise it keeps its state.
            if (App.versionCode > UpdateChecker.updateInfo.incompatibleVersion) {
                views.neutralButton.setTextColor(color);
                views.neutralButton.setFocusable(false);
                views.neutralButton.setClickable(false);
                views.neutralButton.setFocusableInTouchMode(false);
            }
		}	   
		
	}
