/*
 * Hides the loading bar and delivers a new empty list with the failed request's id, so
 * deliverChannels runs just as for a reply with no channels.
 */
package app.dialog;

import android.view.View;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;

/**
 * Posted to VodFragment.handler when a page request fails: the loading bar goes and the page
 * shows as empty.
 */
public class ErrorRunnable implements Runnable {
    public final ChannelRequestCallback callback;

    public ErrorRunnable(ChannelRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VodFragment.loadingProgressOf(callback.owner).setVisibility(View.GONE);
        VodFragment.deliverChannels(callback.owner, new ArrayList<ChannelBean>(), callback.requestId);
    }
}
