/*
 * Checks the entered password against the stored one for a password prompt. On a match it reports
 * BUTTON_POSITIVE to the holder's confirmListener and dismisses the dialog. Otherwise it shows an
 * error and keeps the dialog open.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gruponexus.p2p.R;

import app.device.PrefsHelper;
import app.player.AppConfig;
import app.player.PlayerConstants;

public class PasswordSubmitClickListener implements View.OnClickListener {
   public final PasswordPromptDialog.PasswordDialogBuilder holder;
   public final TextView errorView;
   public final PasswordPromptDialog dialog;
   public final EditText input;

   public PasswordSubmitClickListener(PasswordPromptDialog.PasswordDialogBuilder holder, EditText input, TextView errorView,
                                      PasswordPromptDialog dialog) {
      this.holder = holder;
      this.input = input;
      this.errorView = errorView;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // Trimmed, so a value made only of spaces is treated as blank.
      String strPwd = input.getText().toString().trim();
      String errStr = "";
      // Set by any failed check; errStr then holds the message for the first failure only.
      boolean isFeature = false;
      if (TextUtils.isEmpty(strPwd)) {
         errStr = holder.context.getString(R.string.password_cannot_blank);
         isFeature = true;
      } else if (strPwd.length() < 4) {
         // 4 serves as both the limit and the number filled into the message, so "123" fails here.
         errStr = String.format(holder.context.getString(R.string.password_too_short), 4);
         isFeature = true;
      } else {
         // Falls back to the default from AppConfig when nothing is stored.
         String pwd = PrefsHelper.getStringPreference(PlayerConstants.PASSWORD_KEY, AppConfig.DEFAULT_PASSWORD);
         if (!pwd.equals(strPwd)) {
            errStr = holder.context.getString(R.string.password_err);
            isFeature = true;
         }
      }
      if (isFeature) {
         errorView.setText(errStr);
         errorView.setVisibility(View.VISIBLE);
      } else {
         // The listener runs before dismiss, while the dialog is still open.
         holder.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
         dialog.dismiss();
      }
   }
}
