/*
 * Key-down handling for SelectableAdapter lists: Back starts the exit flow, and the D-pad moves
 * the selection through SelectableAdapter.moveSelection. The step is ±1 horizontally and ±the span
 * count vertically, read from the layout manager on each key so a span change is picked up.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.PrefsHelper;

/**
 * D-pad on the history lists: Left/Right move by one row, Up/Down by one grid row (a plain list
 * leaves them to the focus search). The select key is not taken here: the list's own click and
 * long click (FocusClickListener, FocusLongClickListener) pass it to the current row. Back opens
 * the exit prompt.
 */
public class SelectionKeyListener implements View.OnKeyListener {
    public final SelectableAdapter adapter;
    public final RecyclerView recyclerView;

    public SelectionKeyListener(SelectableAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-ups pass through unhandled; repeated key-downs while a key is held move again.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Zero means the list is not a grid, so Up and Down return false and fall to the focus
        // search. With 5 spans, Down from row 7 asks to move by 5, toward row 12.
        int columns = 0;
        if (layoutManager instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PrefsHelper.handleExit(v.getContext());
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return SelectableAdapter.moveSelection(adapter, layoutManager, 1);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return SelectableAdapter.moveSelection(adapter, layoutManager, -1);
            case KeyEvent.KEYCODE_DPAD_UP:
                return columns > 0 && SelectableAdapter.moveSelection(adapter, layoutManager, -columns);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return columns > 0 && SelectableAdapter.moveSelection(adapter, layoutManager, columns);
            default:
                return false;
        }
    }
}
