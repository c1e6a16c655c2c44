/*
 * On every focus change of the group list, sets targetPosition to the selected row on gain or -1
 * on loss, then repaints only the selected row so its style follows.
 */
package app.history;

import android.view.View;

/**
 * While the group list has focus its selected row is drawn in the focused style
 * (targetPosition >= 0); after focus left, in the last-focus style (negative).
 */
public class SelectFocusListener implements View.OnFocusChangeListener {
    public final SelectAdapter adapter;

    public SelectFocusListener(SelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        SelectAdapter.setTargetPosition(adapter, hasFocus ? SelectAdapter.getSelectedPosition(adapter) : -1);
        adapter.notifyItemChanged(SelectAdapter.getSelectedPosition(adapter));
    }
}
