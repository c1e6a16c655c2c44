/*
 * Builds a themed Dialog from dialog_message_layout using the values in the public fields.
 * create() reads them once, so changes made afterwards do not reach a dialog already built. A null
 * title, an iconRes of 0 or a null button text hides that view. Each shown button that has a
 * listener forwards its click, with the dialog and its BUTTON_* value, through
 * ButtonClickListener. create() also keeps the inflated buttons and the progress bar in public
 * fields, so the caller can change them later.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.gruponexus.p2p.R;

import ui.layout.scaling.AutoLayout;

/**
 * Builder for a message dialog with a title, an optional icon, a text and up to three buttons.
 * Set the public fields, then create() and show() the dialog. The negative button is the main
 * action ("update now", "close"): it is okButton and takes the focus (defaultButton). The
 * positive button is cancelButton ("later"), the neutral one neutralButton ("skip"). A button
 * without text is hidden. A click hands the dialog and its BUTTON_* value to the listener; the
 * listener dismisses the dialog when it should close.
 */
public class MessageDialog {
    public Context context;
    /**
     * Private and filled only by setTitle, from a string resource; left null, the title view is
     * hidden.
     */
    private String title;
    public String message;
    public int iconRes;

    public String positiveText;
    public String negativeText;
    public String neutralText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener neutralListener;

    // Filled by create().
    public Button okButton;
    public Button cancelButton;
    public Button neutralButton;
    /**
     * create() sets defaultButton and updateButton to the same view as okButton.
     */
    public View defaultButton;
    // The main-action button; the download progress takes its place.
    public View updateButton;
    public CircleProgressBar progressBar;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int titleRes) {
        this.title = context.getString(titleRes);
    }

    /**
     * Each call inflates a new layout and makes a new Dialog, and the button fields then point at
     * the new views.
     */
    public Dialog create() {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_message_layout, null);
        AutoLayout.apply(layout, 3, 3);

        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ImageView iconView = (ImageView) layout.findViewById(R.id.dialog_icon);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) layout.findViewById(R.id.message)).setText(message);

        // The negative text and listener go to the view with id negativeButton, stored as
        // okButton; the positive pair goes to positiveButton and becomes cancelButton.
        okButton = setUpButton(layout, R.id.negativeButton, negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
        cancelButton = setUpButton(layout, R.id.positiveButton, positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
        neutralButton = setUpButton(layout, R.id.neutralButton, neutralText, neutralListener, dialog, DialogInterface.BUTTON_NEUTRAL);
        defaultButton = okButton;
        updateButton = okButton;
        // Only looked up here; create() does not change its visibility.
        progressBar = (CircleProgressBar) layout.findViewById(R.id.dialog_progress);

        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    // The button is always returned, also when it is hidden, so callers can change its state.
    private static Button setUpButton(View layout, int id, String text, DialogInterface.OnClickListener listener,
                                      Dialog dialog, int which) {
        Button button = (Button) layout.findViewById(id);
        // A hidden button gets no click listener, even when one is set.
        if (text == null) {
            button.setVisibility(View.GONE);
            return button;
        }
        button.setText(text);
        // With text but no listener the button shows, and a click on it does nothing, so the
        // dialog stays open.
        if (listener != null) {
            button.setOnClickListener(new ButtonClickListener(listener, dialog, which));
        }
        return button;
    }

    /**
     * Binds one DialogInterface listener to one dialog and one BUTTON_* value, so a View click
     * reaches the listener in DialogInterface form.
     */
    static class ButtonClickListener implements View.OnClickListener {
        final DialogInterface.OnClickListener listener;
        final Dialog dialog;
        final int which;

        ButtonClickListener(DialogInterface.OnClickListener listener, Dialog dialog, int which) {
            this.listener = listener;
            this.dialog = dialog;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(dialog, which);
        }
    }
}
