/*
 * Selecting a channel row, for example with keys, makes it the owner's focus view and posts
 * message 3 with the channel id, or with the id of the channel whose EPG it shares. It also sets
 * the owner's selectable flag, which EpgSelectListener uses to skip its next highlight.
 */
package app.dialog;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gruponexus.p2p.R;

import org.bitspark.android.beans.ChannelBean;

import app.channels.ChannelManager;

public class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
    public final LiveMenuFragment owner;

    public ChannelSelectListener(LiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (view != null) {
            this.owner.channelFocusView = view;
            // Pending requests are dropped first, so fast scrolling leaves only the latest
            // selection's request queued.
            LiveMenuFragment.handler.removeMessages(3);
            LiveMenuFragment.setSelectable(this.owner, true);
            ChannelBean channel_bean = (ChannelBean) view.getTag();
            if (channel_bean != null) {
                int chid = channel_bean.getChid();
                // Use the shared EPG channel when it is known
                if (channel_bean.getEpgSameAs() <= 0 || ChannelManager.channelsById.get(channel_bean.getEpgSameAs()) == null) {
                    chid = chid;
                } else {
                    chid = channel_bean.getEpgSameAs();
                }
                Message message = new Message();
                message.what = 3;
                message.arg1 = chid;
                LiveMenuFragment.handler.sendMessage(message);
                // The ready flag works once: it clears focus instead of highlighting, then resets.
                if (!LiveMenuFragment.getReady(this.owner)) {
                    view.setBackgroundResource(R.drawable.channel_focus_bg);
                } else {
                    LiveMenuFragment.setReady(this.owner, false);
                    view.clearFocus();
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
