// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.cache;

/**
 * The app only ever asks for NO_CACHE: every request goes to the network and the cache store is
 * neither read nor written.
 */
public enum CacheMode {
    /**
     * Only NO_CACHE is defined; OkGo's enum also has DEFAULT and other cache-reading modes.
     */
    NO_CACHE
}
