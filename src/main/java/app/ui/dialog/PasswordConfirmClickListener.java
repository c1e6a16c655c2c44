/*
 * Handles the confirm button of a change-password dialog. It checks the old and new fields and
 * compares the old value with the stored password. On success it saves the new password, reports
 * BUTTON_POSITIVE to the holder's listener and closes the dialog. Otherwise it shows the error and
 * leaves the dialog open.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gruponexus.p2p.R;

import app.device.PrefsHelper;
import app.player.AppConfig;
import app.player.PlayerConstants;

public class PasswordConfirmClickListener implements View.OnClickListener {
	public final PasswordDialog.PasswordDialogBuilder holder;
	public final TextView errorView;
	public final PasswordDialog dialog;

	public PasswordConfirmClickListener(PasswordDialog.PasswordDialogBuilder holder,
			TextView errorView, PasswordDialog dialog) {
		this.holder = holder;
		this.errorView = errorView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String strOldPwd = holder.oldPassword.getText().toString().trim();
		String strNewPwd = holder.newPassword.getText().toString().trim();
		String errStr = "";
		// Both fields are trimmed first, so input made only of spaces counts as blank. The checks
		// run in order and only the first failure is reported: for example, old "12" with an empty
		// new value gives the blank error, not the length error.
		if (TextUtils.isEmpty(strOldPwd) || TextUtils.isEmpty(strNewPwd)) {
			errStr = holder.context.getString(R.string.password_cannot_blank);
		} else if (strOldPwd.length() < 4 || strNewPwd.length() < 4) {
			errStr = String.format(
					holder.context.getString(R.string.password_too_short), 4);
		} else {
			// When no password is stored, the default from AppConfig is compared instead.
			String strPwd = PrefsHelper.getStringPreference(
					PlayerConstants.PASSWORD_KEY, AppConfig.DEFAULT_PASSWORD);
			if (!strPwd.equals(strOldPwd)) {
				errStr = holder.context.getString(R.string.password_err);
			}
		}

		// An empty errStr means every check passed; the listener is called before dismiss, while
		// the dialog is still open.
		if ((errStr).isEmpty()) {
			PrefsHelper.putStringPreference(PlayerConstants.PASSWORD_KEY, strNewPwd);
			holder.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			dialog.dismiss();
		} else {
			errorView.setText(errStr);
			errorView.setVisibility(View.VISIBLE);
		}
	}

}
