/*
 * Follows selection changes in LiveMenuFragment's group list. Each selected row becomes the
 * owner's group focus view and sets Spark.currentGroupType from ChannelManager. It also marks the
 * owner ready and queues message 2 with the group id for LiveMenuFragment.handler. The first
 * selection after construction skips the focus background.
 */
package app.dialog;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import app.player.StringDecoder;
import app.channels.ChannelManager;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class GroupSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Stays true only until the first onItemSelected call that has a non-null row view.
     */
    public boolean ignoreFirstSelection;
    public final LiveMenuFragment owner;

    public GroupSelectionListener(LiveMenuFragment liveMenuFragment) {
        this.owner = liveMenuFragment;
        this.ignoreFirstSelection = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1e92782e7a6f406658e297d7886fb8d0",
                "ScKit-f23146c4b2555740"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a287a1703a7b9ca4addc4df2167f8ea496a9e5c870c2303f0e01f0da329e75d1",
                "ScKit-f23146c4b2555740"));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (view != null) {
            this.owner.groupFocusView = view;
            // Row views carry the group id as an Integer tag. That id keys groupsById and goes
            // into arg1 of the message.
            int intValue = ((Integer) view.getTag()).intValue();
            // When groupsById is null, the group type keeps its previous value, but the message is
            // still sent.
            if (ChannelManager.groupsById != null) {
                Spark.currentGroupType = ChannelManager.groupsById.get(intValue).type;
            }
            LiveMenuFragment.setReady(this.owner, true);
            // Removing pending message 2 first means quick scrolling queues only the latest group.
            // Selecting ids 5 then 7 before the handler runs leaves one message, for 7.
            LiveMenuFragment.handler.removeMessages(2);
            Message obtain = Message.obtain(LiveMenuFragment.handler, 2, intValue, 0);
            LiveMenuFragment.handler.sendMessage(obtain);
            if (!this.ignoreFirstSelection) {
                view.setBackgroundResource(R.drawable.group_focus_bg);
            } else {
                this.ignoreFirstSelection = false;
            }
        } else {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1e92782e7a6f406658e297d7886fb8d0",
                    "ScKit-f23146c4b2555740"));
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-11938db77dee0870fa62f5ccec7cbc0be9b1c1b52804c89e98ddb3f8f3b989a4",
                    "ScKit-f23146c4b2555740"));
        }
    }
}
