/*
 * Handles a click on a VOD card. It moves the adapter's highlight from the old position to the
 * holder's current layout position, records the channel grid as the focused area, then opens the
 * sources chooser for the bound channel.
 */
package app.history;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

import app.dialog.VodFragment;
import app.player.PlayerConstants.ActionKind;

/**
 * Click on a VOD card: the card becomes the focused one and its episode (source) chooser opens.
 */
public class ChannelClickListener implements View.OnClickListener {
    public final ChannelAdapter adapter;
    public final ChannelAdapter.ChannelViewHolder holder;
    public final String channelName;
    public final ChannelBean channel;

    public ChannelClickListener(ChannelAdapter adapter, ChannelAdapter.ChannelViewHolder holder, String channelName, ChannelBean channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channelName = channelName;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // Same selection update as FavoriteLongClickListener
        adapter.notifyItemChanged(adapter.position);
        // Both positions get the layout position, so pendingPosition is non-negative;
        // ChannelFocusListener then treats a focus on this same card as unchanged and returns
        // early.
        adapter.pendingPosition = holder.getLayoutPosition();
        adapter.position = holder.getLayoutPosition();
        adapter.notifyItemChanged(adapter.position);
        // focusState is static on VodFragment, so this marks the channel grid as focused for the
        // whole page, not only for this adapter.
        VodFragment.focusState = ActionKind.CHANNEL;
        ChannelAdapter.showSourcesFor(adapter, channelName, channel);
    }
}
