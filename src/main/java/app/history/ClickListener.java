/*
 * Forwards a click on the RecyclerView itself to the row at the adapter's current position, so
 * clicking the list acts like clicking the selected item. PagerAdapter installs it on attach.
 */
package app.history;

import android.view.View;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class ClickListener implements View.OnClickListener {
    public final PagerAdapter adapter;

    public ClickListener(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-88900ea26f00f8781a7e04fd706758d64eac180c0225c8a507886fc273890f50e067fe4cde9686afcb12d1d81b516249",
                "ScKit-17cdfb352acb3ec7"));
        // findViewHolderForAdapterPosition returns null when that position is not laid out, for
        // example when it has scrolled out of view, and the click is then dropped.
        if (PagerAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position) != null
                && PagerAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView != null) {
            PagerAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView.performClick();
        }
    }
}
