/*
 * Sets both targetPosition and selectedPosition of the adapter to the clicked view's layout
 * position, repainting the old row before and the new row after.
 */
package app.history;

import android.view.View;

/**
 * Click on a level-1 group of the horizontal bar or the vertical list: the row becomes the selected
 * one. Its rebind sends the group's subgroups to the handler (message 2).
 */
public class VodGroupClickListener implements View.OnClickListener {
    public final SelectAdapter adapter;

    public VodGroupClickListener(SelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyItemChanged(adapter.selectedPosition);
        // targetPosition is set too, so the row takes the focused style that SelectFocusListener
        // gives on focus gain.
        adapter.targetPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.selectedPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.notifyItemChanged(adapter.selectedPosition);
    }
}
