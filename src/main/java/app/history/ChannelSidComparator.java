/*
 * Sorts channels by ascending sid. Integer.compare avoids the overflow that subtracting two large
 * sids could give, and equal sids compare as 0.
 */
package app.history;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

/**
 * Orders the channels of a list by their channel number (sid), lowest first.
 */
public class ChannelSidComparator implements Comparator<ChannelBean> {
    public final ChannelListAdapter adapter;

    public ChannelSidComparator(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(ChannelBean a, ChannelBean b) {
        return Integer.compare(a.getSid(), b.getSid());
    }
}
