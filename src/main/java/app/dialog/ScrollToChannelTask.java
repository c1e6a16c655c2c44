/*
 * Moves the selection of the sub-group bar's current adapter to a stored row. It repaints the old
 * and new rows, scrolls the bar there and gives it focus.
 */
package app.dialog;

import app.history.SelectAdapter;

/**
 * Tablet layout, posted by VodFragment.focusChannel after the sub-groups have changed: selects
 * row index of the sub-group bar and focuses it, so the adapter requests that page (message 3).
 */
public class ScrollToChannelTask implements Runnable {
    public final VodFragment owner;
    public final int index;

    public ScrollToChannelTask(VodFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        // showGroups swaps in a new adapter, so it is read from the view.
        SelectAdapter adapter = (SelectAdapter) owner.groupRecycler.getAdapter();
        // Returns silently when the bar has no adapter yet or the new adapter has fewer rows than
        // index; a negative index is not checked here.
        if (adapter == null || index >= adapter.getItemCount()) {
            return;
        }
        // The old row is repainted before selectedPosition changes so it loses its highlight;
        // moving from 2 to 5 rebinds rows 2 and then 5.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = index;
        adapter.notifyItemChanged(index);
        owner.groupRecycler.scrollToPosition(index);
        owner.groupRecycler.requestFocus();
    }
}
