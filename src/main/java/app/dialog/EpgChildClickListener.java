/*
 * Reacts to a tap on an EPG entry in LiveMenuFragment's expandable list. The row is always
 * selected first. Only an entry with a non-empty playback URL then starts anything: a catch-up
 * play request goes to Spark.handler as message 80, the live channel marker is cleared, the entry
 * becomes the current EPG item, and the owner records the EPG focus state and row.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;

import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.history.ChannelListAdapter;
import app.history.EpgListAdapter;
import app.channels.ChannelManager;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Starts playback of an EPG entry clicked in the owner's EPG list. channelId is the key
 * into ChannelManager.channelsById for the channel name.
 */
public class EpgChildClickListener implements ExpandableListView.OnChildClickListener {
    public final int channelId;
    public final LiveMenuFragment owner;

    public EpgChildClickListener(LiveMenuFragment liveMenuFragment, int channelId) {
        this.owner = liveMenuFragment;
        this.channelId = channelId;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        ExpandableListView epgListView = this.owner.epgListView;
        // Without the list or a row view, the click is consumed and nothing changes.
        if (epgListView == null || view == null) {
            return true;
        }
        epgListView.requestFocusFromTouch();
        this.owner.epgListView.setSelectedChild(i, i2, true);
        // Rows carry their EpgBean as the plain tag and the channel id under R.id.chid. A row with
        // no bean is consumed without playing.
        EpgBeans.EpgBean epgBean = (EpgBeans.EpgBean) view.getTag();
        if (epgBean == null) {
            return true;
        }
        String playbackUrl = epgBean.getPlaybackUrl();
        if (playbackUrl != null && !playbackUrl.equals("")) {
            Message message = new Message();
            message.what = 80;
            Bundle bundle = new Bundle();
            int intValue = ((Integer) view.getTag(R.id.chid)).intValue();
            bundle.putInt(StringDecoder.decrypt(Spark.KEY_CHID), intValue);
            bundle.putString(StringDecoder.decrypt(Spark.KEY_SUB_ID), epgBean.getId());
            bundle.putString(StringDecoder.decrypt(Spark.KEY_ADDRESS), playbackUrl);
            // The display name comes from this listener's channelId, not from the chid tag, so
            // channelsById must hold an entry for that id.
            bundle.putString(StringDecoder.decrypt(Spark.KEY_NAME), ChannelManager.channelsById.get(this.channelId).getName().getInit());
            bundle.putString(StringDecoder.decrypt(Spark.KEY_SUB_TITLE), epgBean.getName());
            bundle.putString(StringDecoder.decrypt(Spark.KEY_KIND), PlayerConstants.ChannelKind.CATCHUP.name());
            bundle.putString(StringDecoder.decrypt(Spark.KEY_ACTION), PlayerConstants.ActionKind.EPG.name());
            message.setData(bundle);
            Spark.handler.sendMessage(message);
            BaseAdapter channelAdapter = this.owner.channelAdapter;
            if (channelAdapter != null) {
                // Zero clears the started-channel marker, so after the redraw no live channel row
                // is shown as started.
                ChannelListAdapter.startedChid = 0;
                channelAdapter.notifyDataSetChanged();
            }
            EpgListAdapter.currentPlayId = epgBean.getId();
            LiveMenuFragment.getEpgAdapter(this.owner).notifyDataSetChanged();
            this.owner.focusState = PlayerConstants.ActionKind.PLAY_EPG;
            this.owner.epgFocusView = view;
            // This is the one path that returns false, taken after playback is requested. Every
            // other path, including rows with no URL, returns true.
            return false;
        }
        return true;
    }
}
