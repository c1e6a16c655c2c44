/*
 * Scrolls groupL1Recycler to the adapter's selectedPosition and redraws every row. It does nothing
 * while groupL1Adapter is still null.
 */
package app.dialog;

import app.history.VodGroupAdapter;

/**
 * Tablet layout, posted by VodFragment.focusChannel: shows and redraws the level-1 row it chose, so
 * the adapter sends that row's sub-groups (message 2).
 */
public class FocusGroupL1Task implements Runnable {
    public final VodFragment owner;

    public FocusGroupL1Task(VodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VodGroupAdapter adapter = owner.groupL1Adapter;
        if (adapter == null) {
            return;
        }
        owner.groupL1Recycler.scrollToPosition(adapter.selectedPosition);
        adapter.notifyDataSetChanged();
    }
}
