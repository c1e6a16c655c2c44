/*
 * Handles a click on one history row. It first moves the adapter's selection: the old row is
 * redrawn, pendingPosition and currentPosition move to the clicked child, and the new row is
 * redrawn, so that onBindViewHolder highlights it. It then picks a branch by the row's kind and
 * fills a Bundle using the keys from Spark. LIVE and CATCHUP take data from ChannelManager and
 * EpgManager, while VOD and SERIES use the stored bean as it is. It sends the message, then sets
 * the static HistoryFragment.listType.
 */
package app.history;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;

import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.channels.EpgManager;
import app.player.PlayerConstants.ActionKind;
import app.player.PlayerConstants.ChannelKind;
import app.dialog.HistoryFragment;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Click handler for one history row. It moves the adapter's selection to the clicked row and then
 * sends a play message (what = 80) to Spark.handler, built from that row.
 */
public class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryAdapter adapter;
    public final HistoryBean historyItem;

    public HistoryItemClickListener(HistoryAdapter adapter, HistoryBean historyItem) {
        this.adapter = adapter;
        this.historyItem = historyItem;
    }

    @Override
    public void onClick(View itemView) {
        // Matches FocusClickListener, which also sets the shared focusCounter to 1 after a click.
        SelectableAdapter.focusCounter = 1;
        // The old row is redrawn before currentPosition changes, so that it rebinds without the
        // highlight.
        adapter.notifyItemChanged(adapter.currentPosition);
        // getChildLayoutPosition returns RecyclerView.NO_POSITION (-1) for a view that is not laid
        // out. pendingPosition is then negative, so no row gets the focused background.
        adapter.pendingPosition = adapter.recyclerView.getChildLayoutPosition(itemView);
        adapter.currentPosition = adapter.recyclerView.getChildLayoutPosition(itemView);
        adapter.notifyItemChanged(adapter.currentPosition);

        // Bundle keys for the play message
        final String KEY_ACTION = Spark.KEY_ACTION;
        final String KEY_KIND = Spark.KEY_KIND;
        final String KEY_SUB_TITLE = Spark.KEY_SUB_TITLE;
        final String KEY_SUB_ID = Spark.KEY_SUB_ID;
        final String KEY_CHID = Spark.KEY_CHID;
        final String KEY_ADDRESS = Spark.KEY_ADDRESS;
        final String KEY_NAME = Spark.KEY_NAME;

        // When channelsById is null, a LIVE row matches no branch, so the selection still moves
        // but no message is sent.
        if (historyItem.type == ChannelKind.LIVE && ChannelManager.channelsById != null) {
            ChannelBean channelBean = ChannelManager.channelsById.get(historyItem.chid);
            // Returns after the selection has already moved, so a row whose channel has vanished
            // is highlighted but nothing plays.
            if (channelBean == null) return;
            Message msg = new Message();
            msg.what = 80;
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decrypt(KEY_CHID), channelBean.getChid());
            // The address is always taken from the channel's first source.
            bundle.putString(StringDecoder.decrypt(KEY_ADDRESS), channelBean.getSources().get(0).getAddress());
            // A positive sid is put in front of the name, joined by a separator. For example, sid
            // 5 gives "5", then the separator, then the name. With sid 0, the name is sent alone.
            if (channelBean.getSid() > 0)
                bundle.putString(StringDecoder.decrypt(KEY_NAME), channelBean.getSid() + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8669aacb843a27905e398f678e2d13c5", "ScKit-0ea0ff3af0e65bf5")) + channelBean.getName().getInit());
            else
                bundle.putString(StringDecoder.decrypt(KEY_NAME), channelBean.getName().getInit());

            // Live playback sends an empty subId and subTitle, since there is no program to name.
            bundle.putString(StringDecoder.decrypt(KEY_SUB_ID), "");
            bundle.putString(StringDecoder.decrypt(KEY_SUB_TITLE), "");
            bundle.putString(StringDecoder.decrypt(KEY_KIND), ChannelKind.LIVE.name());
            bundle.putString(StringDecoder.decrypt(KEY_ACTION), ActionKind.PLAY.name());
            msg.setData(bundle);
            Spark.handler.sendMessage(msg);
            HistoryFragment.listType = ChannelKind.LIVE;
        } else if (historyItem.type == ChannelKind.CATCHUP && ChannelManager.channelsById != null) {
            ChannelBean channelBean = ChannelManager.channelsById.get(historyItem.chid);
            if (channelBean == null) return;

            // For ChannelKind.CATCHUP, the address comes from the program found by chid and subId. If
            // that program is missing, nothing is sent.
            EpgBeans.EpgBean epg = EpgManager.findProgram(historyItem.chid, historyItem.subId);
            if (epg == null) return;

            Message msg = new Message();
            msg.what = 80;
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decrypt(KEY_CHID), channelBean.getChid());
            bundle.putString(StringDecoder.decrypt(KEY_SUB_ID), historyItem.subId);
            // The address is the program's playback URL, not the channel source used by LIVE.
            bundle.putString(StringDecoder.decrypt(KEY_ADDRESS), epg.getPlaybackUrl());
            bundle.putString(StringDecoder.decrypt(KEY_NAME), channelBean.getName().getInit());
            bundle.putString(StringDecoder.decrypt(KEY_SUB_TITLE), epg.getName());
            bundle.putString(StringDecoder.decrypt(KEY_KIND), ChannelKind.CATCHUP.name());
            bundle.putString(StringDecoder.decrypt(KEY_ACTION), ActionKind.PLAY.name());
            msg.setData(bundle);
            Spark.handler.sendMessage(msg);
            // This kind sets listType to ChannelKind.VOD, not ChannelKind.CATCHUP.
            HistoryFragment.listType = ChannelKind.VOD;
        } else if (historyItem.type == ChannelKind.VOD || historyItem.type == ChannelKind.SERIES) {
            Message msg = new Message();
            msg.what = 80;
            Bundle bundle = new Bundle();
            // All fields come straight from the stored bean with no lookup, so this branch always
            // sends a message.
            bundle.putString(StringDecoder.decrypt(KEY_ADDRESS), historyItem.address);
            bundle.putInt(StringDecoder.decrypt(KEY_CHID), historyItem.chid);
            bundle.putString(StringDecoder.decrypt(KEY_NAME), historyItem.name);
            bundle.putString(StringDecoder.decrypt(KEY_SUB_ID), historyItem.subId);
            bundle.putString(StringDecoder.decrypt(KEY_SUB_TITLE), historyItem.subTitle);
            // The kind is sent as the row's own type name, VOD or SERIES, unlike the fixed names
            // used in the other branches.
            bundle.putString(StringDecoder.decrypt(KEY_KIND), historyItem.type.name());
            bundle.putString(StringDecoder.decrypt(KEY_ACTION), ActionKind.PLAY.name());
            msg.setData(bundle);
            Spark.handler.sendMessage(msg);
            HistoryFragment.listType = ChannelKind.VOD;
        }
    }
}
