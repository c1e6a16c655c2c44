/*
 * Hides the owning VodFragment's loading bar on the main thread. No channel list is passed on
 * here.
 */
package app.dialog;

import android.view.View;

/**
 * Posted to VodFragment.handler when OkGo answers from its own cache (never with the NO_CACHE
 * that loadPage uses): the loading bar goes.
 */
public class CacheSuccessRunnable implements Runnable {
    public final ChannelRequestCallback callback;

    public CacheSuccessRunnable(ChannelRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VodFragment.loadingProgressOf(callback.owner).setVisibility(View.GONE);
    }
}
