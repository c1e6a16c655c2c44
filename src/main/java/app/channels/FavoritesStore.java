/*
 * Keeps favourite channels in a list with at most one entry per chid, and writes the whole store
 * to Spark.cache after every add or remove. The public methods are synchronized on the store.
 * getFavorites and getFavoriteIds return new collections, so callers can iterate them while the
 * store changes.
 */
package app.channels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

/**
 * VOD favourites. A long press on a card adds or removes the channel, and GroupCache.rebuildIndex
 * then takes the favourite ids from here. Channels are kept in the order they were added, one
 * entry per chid.
 */
public class FavoritesStore implements Serializable {
    /**
     * A fixed id keeps stores already written to the disk cache readable after compatible changes
     * to this class.
     */
    private static final long serialVersionUID = 1L;

    public final List<ChannelBean> channels = new ArrayList<>();

    public FavoritesStore() {
    }

    /**
     * Adds the channel unless a channel with the same chid is already held.
     */
    public synchronized void add(ChannelBean channel) {
        // Duplicates are matched by chid, not equals, so a new bean for a held channel is ignored
        // and the first bean stays.
        if (indexOf(channel.getChid()) < 0) {
            channels.add(channel);
        }
        // The store is written out on every call, whether or not the list changed.
        persist();
    }

    /**
     * Removes the channel with the same chid, if held.
     */
    public synchronized void remove(ChannelBean channel) {
        int index = indexOf(channel.getChid());
        if (index >= 0) {
            // Removal is by index, not by object, so a different bean instance with the same chid
            // still removes the held one.
            channels.remove(index);
        }
        persist();
    }

    /**
     * A copy of the favourite channels, in the order they were added.
     */
    public synchronized List<ChannelBean> getFavorites() {
        return new ArrayList<>(channels);
    }

    /**
     * The chids as strings ("" + chid), the form GroupCache.favoriteIds is checked with.
     */
    public synchronized Set<String> getFavoriteIds() {
        Set<String> ids = new HashSet<>();
        for (ChannelBean channel : channels) {
            // Chids become decimal strings, for example 42 becomes "42", to match the string keys
            // of favoriteIds.
            ids.add(String.valueOf(channel.getChid()));
        }
        return ids;
    }

    // Spark reads the store back from its cache at start.
    private void persist() {
        if (Spark.cache != null) {
            // Stored under the class name for 315360000 s (3650 days), so the entry lasts about
            // ten years.
            Spark.cache.put(FavoritesStore.class.getName(), this, 315360000);
        }
    }

    private int indexOf(int chid) {
        // A linear scan by chid, returning -1 when the chid is not held.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getChid() == chid) {
                return i;
            }
        }
        return -1;
    }
}
