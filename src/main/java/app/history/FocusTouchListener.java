/*
 * Touch listener that, on any touch action, makes the touched view focusable, selected and
 * focused.
 */
package app.history;

import android.view.MotionEvent;
import android.view.View;

import app.player.StringDecoder;
import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class FocusTouchListener implements View.OnTouchListener {
    public FocusTouchListener(EpgListAdapter epgListAdapter) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Debug text is built but not output
        LogUtil.start(StringDecryptor.decode("ScKit-daba31af2cfa68a98d1b663a0bdbae1502d703963430dff54c00872219e3c903", "ScKit-87c677890d283948"))
                .append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-b2cb3130f298190f038e4157e745b44a02d703963430dff54c00872219e3c903", "ScKit-87c677890d283948")))
                .append(view.isSelected())
                .append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-08316d1be579c8d8c821f1d027121af2", "ScKit-87c677890d283948")))
                .append(action)
                .toString();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setSelected(true);
        view.requestFocus();
        view.requestFocusFromTouch();
        // Returning false leaves the event unconsumed, so the view's own touch handling such as
        // clicks still runs.
        return false;
    }
}
