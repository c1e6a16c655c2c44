/*
 * Keeps a bounded, duplicate-free list of recent entries. offer moves or appends an item to the
 * tail and trims from the head, and toArray snapshots the list; both synchronize on the cache.
 */
package app.device;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Bounded most-recently-used list. It is Serializable because Spark.cache keeps it on disk
 * between runs (PlaybackCache).
 * <p>
 * items is ordered from the oldest to the newest entry, and so is toArray; callers reverse that
 * array to show the most recent entry first.
 * </p>
 */
public class LruCache<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int capacity;
    /**
     * Oldest first, newest last. Callers iterate it and remove entries from it directly.
     */
    public final LinkedList<T> items = new LinkedList<>();

    public LruCache(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Adds item as the newest entry. An entry equal to it is moved rather than held twice, and the
     * oldest entries are dropped while the list is longer than capacity.
     */
    public synchronized void offer(T item) {
        // remove uses equals, so the item type decides what counts as the same entry. An equal
        // item moves to the end: for example, [a,b,c] offer b gives [a,c,b].
        items.remove(item);
        items.addLast(item);
        // A loop, not one removal, so a list that is over capacity for any reason is trimmed
        // fully. For example, capacity 3 with [a,b,c] and offer d gives [b,c,d], and capacity 0
        // leaves the list empty after every offer.
        while (items.size() > capacity) {
            items.removeFirst();
        }
    }

    /**
     * A copy of the entries, oldest first.
     */
    public synchronized Object[] toArray() {
        return items.toArray();
    }
}
