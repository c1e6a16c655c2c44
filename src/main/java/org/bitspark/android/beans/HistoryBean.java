/*
 * Records one history entry as public fields: the channel kind and id, the sub-item and its title,
 * the address to replay, and where playback stopped; the fixed UID keeps cached entries readable.
 */
package org.bitspark.android.beans;

import java.io.Serializable;

import app.player.PlayerConstants;

/**
 * One entry of the playback history, kept in Spark.cache (PlaybackCache). lastPosition and
 * duration are milliseconds; date is the time of the visit in epoch milliseconds.
 */
public class HistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public PlayerConstants.ChannelKind type;
    public int chid;
    public String subId;
    public String name;
    public String subTitle;
    public String address;
    public int lastPosition;
    public int duration;
    public long date;

    public HistoryBean() {
    }
}
