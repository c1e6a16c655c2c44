/*
 * Forwards a long click on the RecyclerView to the row at the adapter's current position and
 * reports it handled. PagerAdapter installs it on attach.
 */
package app.history;

import android.view.View;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class LongClickListener implements View.OnLongClickListener {
    public final PagerAdapter adapter;

    public LongClickListener(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // If that row is not laid out, the forwarding is skipped, yet true is still returned, so
        // the long click counts as consumed.
        if (PagerAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position) != null
                && PagerAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView != null) {
            PagerAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView.performLongClick();
        }
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-cce67ac6a0902d13bd6c8d05e79b247413327fbd229bdc2d4b4b49cd5d5b1aad38f218cd1301ba722151e0913b3994a0",
                "ScKit-df621e5d79d12dc5"));
        return true;
    }
}
