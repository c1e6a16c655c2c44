/*
 * Key handling for SelectAdapter lists. Key-up of the select key clicks the selected row's view,
 * and key-down of Back starts the exit flow. Key-down of the list's two direction keys moves the
 * selection by one through SelectAdapter.moveSelection, whose result says whether the key was
 * consumed.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.PrefsHelper;

/**
 * D-pad on the VOD group lists. The horizontal lists (modes 1 and 2) move with Left/Right, the
 * vertical level-1 list (mode 11) with Up/Down; the other direction is left to the focus search.
 * The select key clicks the selected row on key-up; Back opens the exit prompt.
 */
public class SelectKeyListener implements View.OnKeyListener {
    public final SelectAdapter adapter;
    public final RecyclerView recyclerView;

    public SelectKeyListener(SelectAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The click fires on key-up, so holding the key does not repeat it; every other key-up
        // passes through unhandled.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (SelectAdapter.isSelectKey(event)) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(SelectAdapter.getSelectedPosition(adapter));
                // A selected row scrolled off screen has no holder; the key is then consumed
                // without a click.
                if (holder != null) {
                    holder.itemView.performClick();
                }
                return true;
            }
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PrefsHelper.handleExit(v.getContext());
            return true;
        }
        // Key-down of select is consumed so that only the key-up above acts on it.
        if (SelectAdapter.isSelectKey(event)) {
            return true;
        }
        boolean vertical = adapter.mode == 11;
        int back = vertical ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_LEFT;
        int forward = vertical ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT;
        // In mode 11 Down steps +1 and Up -1; in every other mode Right and Left do. The
        // cross-axis keys return false and reach the focus search.
        if (keyCode == forward) {
            return SelectAdapter.moveSelection(adapter, layoutManager, 1);
        } else if (keyCode == back) {
            return SelectAdapter.moveSelection(adapter, layoutManager, -1);
        }
        return false;
    }
}
