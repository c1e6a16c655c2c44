/*
 * Builds a themed password prompt from dialog_pwd_layout, with one password field, an error text
 * and two buttons. After build() the builder keeps both buttons. The positive button submits
 * through PasswordSubmitClickListener, which gets the field, the error view and the dialog. The
 * negative button closes the dialog through PasswordCancelListener. The window asks for the soft
 * keyboard, so the field is ready for input.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gruponexus.p2p.R;

import app.player.StringDecoder;

import ui.layout.scaling.AutoLayout;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Dialog that asks for the current password before a protected action proceeds.
 */
public class PasswordPromptDialog extends Dialog {

    public PasswordPromptDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Set confirmListener before build(). The submit handler calls it without a null check.
     */
    public static class PasswordDialogBuilder {
        public Button positiveButton;
        public Button negativeButton;
        public DialogInterface.OnClickListener confirmListener;
        public Context context;

        public PasswordDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Every call inflates a new layout and makes a new dialog, and overwrites positiveButton
         * and negativeButton with the new views.
         */
        public PasswordPromptDialog build() {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            PasswordPromptDialog dialog = new PasswordPromptDialog(context, R.style.Dialog);
            View layout = mLayoutInflater.inflate(R.layout.dialog_pwd_layout, null);
            AutoLayout.apply(layout, 3, 3);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final EditText oldPwdInput = (EditText) layout.findViewById(R.id.old_password);
            final TextView errorView = (TextView) layout.findViewById(R.id.error);
            oldPwdInput.setFocusable(true);
            // A long press switches the field's input type and brings up the keyboard.
            oldPwdInput.setOnLongClickListener(new PasswordLongClickListener(this, oldPwdInput));

            // Looked up even without a confirmListener, so callers can still reach the button.
            positiveButton = (Button) layout.findViewById(R.id.positiveButton);

            // Without a confirmListener the positive button gets no handler and does nothing.
            if (confirmListener != null) {
                // confirmListener is checked here, at build time; setting it later leaves the
                // button without a handler.
                positiveButton.setOnClickListener(new PasswordSubmitClickListener(this, oldPwdInput, errorView, dialog));
            }
            negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            // The cancel handler only dismisses; nothing typed is checked.
            negativeButton
                    .setOnClickListener(new PasswordCancelListener(this, dialog));

            dialog.setContentView(layout);
            // The field is focused and the window asks for the soft keyboard, so typing can start
            // as soon as the dialog shows.
            oldPwdInput.requestFocus();
            // A constructed Dialog already has its window, so this works before show().
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // Not shown yet: the caller calls show().
            return dialog;
        }
    }
}
