/*
 * Builds a focusable popup with a title, a message and a close button. Text sizes and width are
 * design values passed through AutoLayout.scale, and the height is scaled in proportion to the
 * screen height. A null or empty title or message keeps the layout's own text.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gruponexus.p2p.R;

import app.player.StringDecoder;

import ui.layout.scaling.AutoLayout;
import app.screen.ScreenMetrics;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class MessagePopup extends PopupWindow {


    public MessagePopup(Context context, String title, String msg) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_pop_msg, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.message_title);
        TextView msgView = (TextView) contentView.findViewById(R.id.message_body);
        Button closeView = (Button) contentView.findViewById(R.id.close_button);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayout.scale(30));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayout.scale(30));
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayout.scale(26));

        if (title != null && !title.equals("")) {
            titleView.setText(title);
        }
        if (msg != null && !msg.equals("")) {
            msgView.setText(msg);
        }

        AutoLayout.apply(contentView, 3, 2);
        this.setContentView(contentView);
        int w = AutoLayout.scale(500);
        int height_1280 = 400;
        float w_h_ratio = 1.0f;
        int screenHeight = ScreenMetrics.instance.getScreenHeight();
        // Multiplying by the float ratio makes the expression float, so dividing by the base
        // height does not truncate to zero. For example, with a base height of 1280 and a
        // 720-pixel screen, 400 / 1280 * 720 = 225, and the cast then drops any fraction.
        int h = (int) (height_1280 * w_h_ratio / ScreenMetrics.instance.getBaseHeight() * screenHeight);
        this.setWidth(w);
        this.setHeight(h);
        // Focusable so the popup receives key events and its close button can take focus.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        // findViewById on the button itself returns that button because its id matches, so the
        // close listener lands on closeView.
        closeView.findViewById(R.id.close_button).setOnClickListener(new PopupCloseClickListener(this));
    }
}
