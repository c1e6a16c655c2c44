/*
 * Compares EPG entries by getTime with Long.compare, which avoids the overflow that subtracting
 * two long times could give.
 */
package app.channels;

import java.util.Comparator;

import org.bitspark.android.beans.EpgBeans;

/**
 * Orders a channel's programs by start time, earliest first. EpgCacheWriter groups the sorted list
 * by day, which only works when each day's programs sit next to each other.
 */
public class EpgTimeComparator implements Comparator<EpgBeans.EpgBean> {
    public final EpgCacheWriter writer;

    public EpgTimeComparator(EpgCacheWriter writer) {
        this.writer = writer;
    }

    @Override
    public int compare(EpgBeans.EpgBean a, EpgBeans.EpgBean b) {
        // Equal start times compare as 0, and their order then depends on the sort used.
        return Long.compare(a.getTime(), b.getTime());
    }
}
