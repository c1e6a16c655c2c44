/*
 * Scrolls the vertical bar groupL1RecyclerVertical to the adapter's selectedPosition and redraws
 * every row. It does nothing while groupVerticalAdapter is still null.
 */
package app.dialog;

import app.history.VodGroupVAdapter;

/**
 * Phone layout, posted by VodFragment.focusChannel: shows and redraws the level-1 row it chose in
 * the vertical bar, so the adapter sends that row's sub-groups (message 2).
 */
public class FocusGroupTask implements Runnable {
    public final VodFragment owner;

    public FocusGroupTask(VodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VodGroupVAdapter adapter = owner.groupVerticalAdapter;
        if (adapter == null) {
            return;
        }
        owner.groupL1RecyclerVertical.scrollToPosition(adapter.selectedPosition);
        adapter.notifyDataSetChanged();
    }
}
