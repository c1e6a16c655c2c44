/*
 * Runs on the main thread with a page of channels parsed by ChannelParser. It records each channel
 * in GroupCache.channelsById, hides the loading bar and hands the list to
 * VodFragment.deliverChannels together with the callback's requestId.
 */
package app.dialog;

import app.channels.GroupCache;

import android.view.View;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;

/**
 * Posted to VodFragment.handler by ChannelParser: shows the parsed page on the main thread.
 */
public class ChannelsRunnable implements Runnable {
    public final ChannelParser parser;
    public final List<ChannelBean> channels;

    public ChannelsRunnable(ChannelParser parser, List<ChannelBean> channels) {
        this.parser = parser;
        this.channels = channels;
    }

    @Override
    public void run() {
        VodFragment owner = parser.callback.owner;
        // The titles shown become known by id (their level, for the history filter).
        if (GroupCache.channelsById != null) {
            for (ChannelBean channel : channels) {
                GroupCache.channelsById.put(channel.getChid(), channel);
            }
        }
        VodFragment.loadingProgressOf(owner).setVisibility(View.GONE);
        VodFragment.deliverChannels(owner, channels, parser.callback.requestId);
    }
}
