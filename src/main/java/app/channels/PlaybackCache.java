/*
 * Keeps three bounded lists (saved history, playback history and channels) in static LruCache
 * fields that are loaded from Spark.cache by fixed keys and written back under the same keys. The
 * constructor must run first because it fills the static fields. Each add method offers an item
 * and then rewrites that one entry, while persistAll rewrites all three. The list getters and
 * takeHistory read through toReversedList, so callers see the reverse of each cache's array order.
 */
package app.channels;

import android.content.Context;

import app.player.StringDecoder;
import app.device.LruCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class PlaybackCache {
    public static final String TAG = StringDecoder.decrypt(StringDecryptor.decode("ScKit-804011341faa306e2afd29cb45a9204f", "ScKit-626828718ef7f176"));

    /**
     * These fields are static, so every instance shares them, and each new PlaybackCache reassigns
     * them from Spark.cache.
     */
    public static LruCache<HistoryBean> savedHistory;
    public static LruCache<HistoryBean> history;
    public static LruCache<ChannelBean> channels;

    public static final String savedHistoryKey = StringDecoder.decrypt(StringDecryptor.decode("ScKit-7d798ed393eda7d1c495c7a052c2ed927eec463fabe3fd9b715111e7b14c4c45", "ScKit-626828718ef7f176"));
    public static final String historyKey = StringDecoder.decrypt(StringDecryptor.decode("ScKit-9a12359be94b1a716ef69726b4ea14f6a3868fa7b432846276774883f2da17c8", "ScKit-626828718ef7f176"));
    public static final String channelKey = StringDecoder.decrypt(StringDecryptor.decode("ScKit-f0fe868c78d6a41e1dbef338a6113a6ca3868fa7b432846276774883f2da17c8", "ScKit-626828718ef7f176"));

    public PlaybackCache(Context ctx) {
        // A stored object that is not an LruCache throws ClassCastException here; the element type
        // is not checked because of erasure.
        Object savedObj = Spark.cache.get(savedHistoryKey);
        if(savedObj != null) {
            savedHistory = (LruCache<HistoryBean>)savedObj;
        } else {
            // Only used when nothing is stored under the key; the capacities are 20 here, 50 for
            // history and 100 for channels.
            savedHistory = new LruCache<>(20);
        }
        Object historyObj = Spark.cache.get(historyKey);
        if(historyObj != null) {
            history = (LruCache<HistoryBean>)historyObj;
        } else {
            history = new LruCache<>(50);
        }
        Object channelObj = Spark.cache.get(channelKey);
        if(channelObj != null) {
            channels = (LruCache<ChannelBean>)channelObj;
        } else {
            channels = new LruCache<>(100);
        }
    }

    public List<HistoryBean> getSavedHistory() {
        return toReversedList(savedHistory.toArray());
    }

    public List<HistoryBean> getHistory() {
        return toReversedList(history.toArray());
    }

    public List<ChannelBean> getChannels() {
        // Locks on this instance, as removeChannel and getChannelIds do, so that reading the
        // channels does not interleave with their iteration of items.
        synchronized (this) {
            return toReversedList(channels.toArray());
        }
    }

    public void persistAll() {
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-fbc5eeb39ed82c20ef2d7376311dc2296b48e6d44e745e2eee493e732b534386", "ScKit-d33a7c37b73cafca"));

        // Each key is removed and then put again with the same lifetime value, so the stored entry
        // is replaced by the current in-memory object.
        Spark.cache.remove(savedHistoryKey);
        Spark.cache.put(savedHistoryKey, savedHistory, 315360000);
        Spark.cache.remove(historyKey);
        Spark.cache.put(historyKey, history, 315360000);
        Spark.cache.remove(channelKey);
        Spark.cache.put(channelKey, channels, 315360000);
    }

    public void addSavedHistory(HistoryBean historyBean) {
        // The item goes into the in-memory cache first, so the put that follows stores a cache
        // that already holds it.
        savedHistory.offer(historyBean);
        Spark.cache.remove(savedHistoryKey);
        Spark.cache.put(savedHistoryKey, savedHistory, 315360000);
    }

    public void addHistory(HistoryBean historyBean) {
        history.offer(historyBean);
        Spark.cache.remove(historyKey);
        Spark.cache.put(historyKey, history, 315360000);
    }

    public void addChannel(ChannelBean channel) {
        channels.offer(channel);
        Spark.cache.remove(channelKey);
        Spark.cache.put(channelKey, channels, 315360000);
    }

    /**
     * Matches by chid, not by object identity, so every entry with that id is removed, duplicates
     * included.
     */
    public void removeChannel(ChannelBean channel) {
        synchronized (this) {
            // Removing through the iterator avoids ConcurrentModificationException during the
            // loop; this method does not write to Spark.cache, so the removal is stored only by a
            // later put such as persistAll or addChannel.
            Iterator<ChannelBean> it = channels.items.iterator();
            while(it.hasNext()) {
                ChannelBean c = it.next();
                if(c.getChid() == channel.getChid()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Each chid becomes its decimal string, for example 7 becomes "7", and duplicate ids collapse
     * into one set entry.
     */
    public HashSet<String> getChannelIds() {
        synchronized (this) {
            HashSet<String> ids = new HashSet<>();
            for(ChannelBean c : channels.items) {
                ids.add(String.valueOf(c.getChid()));
            }
            return ids;
        }
    }

    /**
     * Searches history before savedHistory and returns the first match in reversed order, removing
     * it from that cache's items. Returns null when neither cache is set or nothing matches. A
     * null subid never matches. The removal is not written to Spark.cache here.
     */
    public static HistoryBean takeHistory(int chid, String subid) {
        String lookupMessage = StringDecoder.decrypt(StringDecryptor.decode("ScKit-99d96c252bb5df659b65dac76f9cb08ef86085392935bfe0c6bea4bb73754299", "ScKit-d33a7c37b73cafca")) + chid + StringDecryptor.decode("ScKit-7959badd44e166fa0599cc312e2f9089", "ScKit-d33a7c37b73cafca") + subid;
        final String lastPositionTxt = StringDecryptor.decode("ScKit-99d96c252bb5df659b65dac76f9cb08ec072a89b7c145d3f3a0c50626364992cb8cfa5bec2e4bacb7047d47af9f3c2f7", "ScKit-d33a7c37b73cafca");
        // This null check lets the static method run before any instance has set the fields.
        if(history != null) {
            for(HistoryBean h : PlaybackCache.<HistoryBean>toReversedList(history.toArray())) {
                if(h.chid == chid && h.subId.equals(subid)) {
                    String positionMessage = StringDecoder.decrypt(lastPositionTxt) + h.lastPosition;
                    history.items.remove(h);
                    return h;
                }
            }
        }

        if(savedHistory != null) {
            for(HistoryBean h : PlaybackCache.<HistoryBean>toReversedList(savedHistory.toArray())) {
                if(h.chid == chid && h.subId.equals(subid)) {
                    String positionMessage = StringDecoder.decrypt(lastPositionTxt) + h.lastPosition;
                    savedHistory.items.remove(h);
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list, and the list is reversed in place, so
     * [a, b, c] becomes [c, b, a]. Adding to or removing from the result throws
     * UnsupportedOperationException.
     */
    public static <T> List<T> toReversedList(Object[] array) {
        List list = Arrays.asList(array);
        Collections.reverse(list);
        return list;
    }

}
