/*
 * Touch listener shared by channel rows: every event builds a log line with the touched view's id
 * and raises a static flag on LiveMenuFragment.
 */
package app.history;

import android.view.MotionEvent;
import android.view.View;

import app.player.StringDecoder;
import app.dialog.LiveMenuFragment;
import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Any touch on a channel row sets LiveMenuFragment.channelTouched.
 */
public class ChannelTouchListener implements View.OnTouchListener {

    /**
     * The adapter argument is not stored.
     */
    public ChannelTouchListener(ChannelListAdapter channeladapter) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.log(StringDecryptor.decrypt("ScKit-1d18b1c144b62763f5f189645fdea0bfe17351b91dd64a6b867bff8d3b366d50",
                "ScKit-82448e37e5cb226d"))
                .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-62c16a89488480bd95a8d8b78c0e8aeb",
                        "ScKit-82448e37e5cb226d")))
                .append(v.getId())
                .toString();
        LiveMenuFragment.channelTouched = true;
        // Returning false leaves the event unconsumed, so normal click and focus handling still
        // run.
        return false;
    }
}
