/*
 * Passes a long press on another view on to the row that the shared SelectableAdapter currently
 * marks, so that the row's own long-click handler runs.
 */
package app.history;

import android.view.View;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class FocusLongClickListener implements View.OnLongClickListener {

    public final SelectableAdapter host;

    public FocusLongClickListener(SelectableAdapter adapter) {
        host = adapter;
    }

    @Override
    public boolean onLongClick(View itemView) {
        // Nothing is passed on when the row at currentPosition has no laid-out holder, because
        // findViewHolderForAdapterPosition then returns null.
        if (SelectableAdapter.getRecyclerView(host).findViewHolderForAdapterPosition(SelectableAdapter.getCurrentPosition(host)) != null
                && SelectableAdapter.getRecyclerView(host).findViewHolderForAdapterPosition(SelectableAdapter.getCurrentPosition(host)).itemView != null) {
            SelectableAdapter.getRecyclerView(host).findViewHolderForAdapterPosition(SelectableAdapter.getCurrentPosition(host)).itemView.performLongClick();
        }
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c6c3306d2a5ec37701aeb28378ac02105da22f0b4bcb3b5d36254f57c436a3ebc86044b6155fb75af7585da2d9ba715b", "ScKit-dda0483568ab7c7e"));
        // Returning true consumes the long press even when no row received it, so Android does not
        // follow it with an ordinary click on this view.
        return true;
    }
}
