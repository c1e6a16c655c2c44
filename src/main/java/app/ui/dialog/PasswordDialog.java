/*
 * Adds nothing to Dialog but a constructor that takes the theme; the nested builder is a plain
 * holder of a context, a listener, two password fields and two buttons, which other code fills and
 * reads.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

/**
 * Dialog for changing the lock password. SettingFragment builds its content from
 * dialog_new_pwd_layout and fills the builder's views; PasswordConfirmClickListener checks the
 * entries and calls listener after the new password is saved.
 */
public class PasswordDialog extends Dialog {

    public PasswordDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * No build method: every field but context stays null until other code assigns it.
     */
    public static class PasswordDialogBuilder {
        public Context context;
        public DialogInterface.OnClickListener listener;
        public EditText oldPassword;
        public EditText newPassword;
        public Button positiveButton;
        public Button negativeButton;

        public PasswordDialogBuilder(Context context) {
            this.context = context;
        }
    }
}
