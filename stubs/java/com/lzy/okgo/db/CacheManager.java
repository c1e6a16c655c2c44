// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.db;

import java.io.File;

/**
 * The response cache store: the directory okgo-cache under java.io.tmpdir (on Android that
 * property points at the app's cache directory). The app never calls OkGo.init, so no Context is
 * needed. Since the app only uses CacheMode.NO_CACHE, nothing in this stand-in writes here;
 * clear() still empties the directory.
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Deletes every entry of the store. Returns false if some entry could not be deleted. */
    public boolean clear() {
        // OkGo keeps its cache in an SQLite table rather than a directory; here clear() deletes
        // files instead.
        File[] entries = new File(System.getProperty("java.io.tmpdir"), "okgo-cache").listFiles();
        boolean all = true;
        if (entries != null) {
            for (File entry : entries) {
                all &= entry.delete();
            }
        }
        return all;
    }
}
