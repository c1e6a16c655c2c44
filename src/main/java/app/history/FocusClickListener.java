/*
 * Passes a click on another view on to the row that the shared SelectableAdapter currently marks,
 * so that the row's own click handler runs.
 */
package app.history;

import android.view.View;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class FocusClickListener implements View.OnClickListener {

    public final SelectableAdapter host;

    public FocusClickListener(SelectableAdapter adapter) {
        host = adapter;
    }

    @Override
    public void onClick(View view) {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a68f71e7155feabc7c23ff88e01dfce631525ced09276a4f1e904243d3fc924d6c2c93f7e6f9c8d4555302ad914ccf8b", "ScKit-3aea6e80d8a03d84"));
        // The holder for currentPosition is looked up again on each call, and this guard needs
        // that fresh result. If that row is not laid out, findViewHolderForAdapterPosition returns
        // null and the click is simply dropped.
        if (SelectableAdapter.getRecyclerView(host).findViewHolderForAdapterPosition(SelectableAdapter.getCurrentPosition(host)) != null
                && SelectableAdapter.getRecyclerView(host).findViewHolderForAdapterPosition(SelectableAdapter.getCurrentPosition(host)).itemView != null) {
            SelectableAdapter.getRecyclerView(host).findViewHolderForAdapterPosition(SelectableAdapter.getCurrentPosition(host)).itemView.performClick();
            // Sets the shared static focusCounter to 1 only after the click has been passed on,
            // which matches what HistoryItemClickListener does on a direct click.
            SelectableAdapter.focusCounter = 1;
        }
    }
}
