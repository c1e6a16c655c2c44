/*
 * Builds its keys in code rather than from a layout. The constructor splits KEYS into rows of
 * KEYS_PER_ROW buttons, and one shared onClick serves every button by reading that button's own
 * label. setEditText and setOnKeyClickListener may be called in any order, or not at all. onClick
 * checks each of them for null, so a keyboard with neither one bound does nothing when a key is
 * pressed.
 */
package org.bitspark.android.keyboard.custom;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * On-screen keyboard for the remote control: rows of focusable keys (a-z, 0-9). A key types its
 * character into the bound EditText at the cursor and reports it to the listener.
 */
public class MyKeyBoardView extends LinearLayout implements View.OnClickListener {
    /**
     * 36 characters at 6 per row give exactly 6 full rows; a length that is not a multiple of
     * KEYS_PER_ROW leaves a shorter last row, whose keys stretch wider by weight.
     */
    public static final String KEYS = "abcdefghijklmnopqrstuvwxyz0123456789";
    public static final int KEYS_PER_ROW = 6;

    public EditText editText;
    public KeyInputListener listener;

    public interface KeyInputListener {
        void logKey(String key);
    }

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            // A new row starts at i = 0, 6, 12 and so on, so row is already set when the first key
            // is added to it.
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(String.valueOf(KEYS.charAt(i)));
            // Keeps the labels lower case, because the typed character is read back from the label
            // text.
            key.setAllCaps(false);
            key.setFocusable(true);
            key.setOnClickListener(this);
            // Width 0 with weight 1 shares each row's width equally among its keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnKeyClickListener(KeyInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The label is the character to type, which is why one handler serves all 36 keys.
        String key = ((Button) v).getText().toString();
        if (editText != null) {
            // Replaces a selected range; with no cursor yet the key is added at the end.
            Editable text = editText.getText();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start < 0) {
                start = end = text.length();
            }
            // min and max put a backward selection in order; for example, a selection from 5 back
            // to 2 replaces characters 2 to 5 with the key.
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
        if (listener != null) {
            listener.logKey(key);
        }
    }
}
