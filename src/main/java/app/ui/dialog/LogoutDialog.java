/*
 * Assembles a two-button message dialog from fields that a caller sets on the builder before
 * calling build. build inflates the layout and shows each button only when its text is set. It
 * wires a click handler only when the matching listener is set, and fills the body with either the
 * message text or a supplied view. The builder is also the key listener for both buttons, and the
 * static getters return a builder's stored click listeners.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.gruponexus.p2p.R;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class LogoutDialog extends Dialog {

    public LogoutDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public static class LogoutDialogBuilder implements View.OnKeyListener {
        public Button positiveButton;
        public Button negativeButton;
        public String positiveText;
        public String negativeText;
        public String message;
        /**
         * When a listener is null, its button is still shown if it has text but gets no click
         * handler.
         */
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public Context context;
        public View contentView;

        public LogoutDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Consumes the back key on either button and keeps the focus on that button.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The positive case has no break and falls into the negative case. Since both cases
            // test the same key, a non-back key on the positive button still ends at return false.
            switch (v.getId()) {
                case R.id.positiveButton:
                    // Returning true for every back event on a focused button keeps that event
                    // from reaching the dialog's own back handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        this.positiveButton.requestFocus();
                        return true;
                    }
                case R.id.negativeButton:
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        this.negativeButton.requestFocus();
                        return true;
                    }
            }
            return false;
        }

        public LogoutDialog build() {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            LogoutDialog dialog = new LogoutDialog(context, R.style.Dialog);
            View layout = mLayoutInflater.inflate(R.layout.dialog_logout_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The button field is assigned only here, so it stays null when positiveText is null,
            // and the button is hidden in that case.
            if ((positiveText != null)) {
                positiveButton = (Button) layout.findViewById(R.id.positiveButton);
                positiveButton.setText(positiveText);
                positiveButton.setOnKeyListener(this);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new LogoutPositiveClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                negativeButton = (Button) layout.findViewById(R.id.negativeButton);
                negativeButton.setText(negativeText);
                negativeButton.setOnKeyListener(this);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new LogoutNegativeClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // A message takes precedence. contentView is used only when message is null; it then
            // replaces every child of the content container and fills it in both directions.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            CircleProgressBar mProgressBar = (CircleProgressBar) layout.findViewById(R.id.dialog_progress);
            ImageView icon = (ImageView) layout.findViewById(R.id.dialog_icon);
            dialog.setContentView(layout);
            // Returned without being shown; the caller has to call show.
            return dialog;
        }

        /**
         * Static accessors for a builder's stored listener; they return null when none was set.
         */
        public static DialogInterface.OnClickListener getPositiveListener(LogoutDialog.LogoutDialogBuilder builder) {
            return builder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(LogoutDialog.LogoutDialogBuilder builder) {
            return builder.negativeListener;
        }
    }
}
