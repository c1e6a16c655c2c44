/*
 * On a long press, switches the prompt's input to a numeric password field with a Done action and
 * asks the system to show the soft keyboard for it.
 */
package app.ui.dialog;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class PasswordLongClickListener implements View.OnLongClickListener {

   public final PasswordPromptDialog.PasswordDialogBuilder holder;
   public final EditText input;

   public PasswordLongClickListener(PasswordPromptDialog.PasswordDialogBuilder holder, EditText input) {
      this.holder = holder;
      this.input = input;
   }

   @Override
   public boolean onLongClick(View v) {
      StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d754c7d57e5b1120492914efff82a19b",
            "ScKit-fd9d4629bfcb3412"));
      StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c590660d167d824676fe707ae07bc64e72482c7bfdcab81088b4eefeabf956744d63aabc6319c4961cb1f5cef777ae12",
            "ScKit-fd9d4629bfcb3412"));

      input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
      input.setImeOptions(EditorInfo.IME_ACTION_DONE);
      // getSystemService can return null, and in that case the keyboard request is skipped.
      InputMethodManager inputManager = holder.context.getSystemService(InputMethodManager.class);
      if (inputManager != null) {
         inputManager.showSoftInput(input, 0);
      }
      // Returning true consumes the long press, so no click fires for the same touch.
      return true;
   }
}
