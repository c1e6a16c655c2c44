/*
 * Handles keys on a KeyNavAdapter's RecyclerView. Back exits through PrefsHelper.handleExit, arrow
 * keys move the selection through KeyNavAdapter.moveSelection, and select keys click or long-click
 * the selected row. A long press is recognised from the repeat event flagged FLAG_LONG_PRESS, and
 * longPressed carries its outcome to the key-up, which decides whether a plain click is still due.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.PrefsHelper;
import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * 按键监听器，处理返回键、确认键和方向键
 */
public class KeyNavListener implements View.OnKeyListener {
    public final KeyNavAdapter adapter;
    public final RecyclerView recyclerView;
    // Set when the long-press repeat's long click was handled, so the key-up that ends the press
    // clicks nothing.
    public boolean longPressed;

    public KeyNavListener(KeyNavAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

  @Override
public boolean onKey(View v, int keyCode, KeyEvent event) {
    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

    // 优先处理返回键
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7ad1f3868d38cecb184937e7e3e91e8dd3a41e34d5fd34901f94ebfe1b9d8378",
                "ScKit-88c4e02febcfd396"));
        PrefsHelper.handleExit(KeyNavAdapter.getContext(adapter));
        return true; // 消耗事件
    }

    // 其他按键处理
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
        if (KeyNavAdapter.isSelectKey(event)) {
            // The long click happens only on a repeat carrying FLAG_LONG_PRESS. If no row is laid
            // out at position, longPressed keeps its previous value.
            if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                if (KeyNavAdapter.getRecyclerView(adapter) != null
                        && KeyNavAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position) != null
                        && KeyNavAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView != null) {
                    longPressed = KeyNavAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView.performLongClick();
                }
            } else {
                event.startTracking();
                // A new press starts without a long click; later repeats keep what it became.
                longPressed = longPressed && event.getRepeatCount() > 0;
            }
            // Every select key-down, first press or repeat, is consumed here.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right and Left step by one item, and Up and Down by 6, so the grid is treated as six
            // items per row. From position 8, Up targets 2 and Down targets 14.
            return KeyNavAdapter.moveSelection(adapter, layoutManager, 1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return KeyNavAdapter.moveSelection(adapter, layoutManager, -1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return KeyNavAdapter.moveSelection(adapter, layoutManager, -6);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return KeyNavAdapter.moveSelection(adapter, layoutManager, 6);
        }
    } else if (event.getAction() == KeyEvent.ACTION_UP && KeyNavAdapter.isSelectKey(event)) {
        // The key-up after a handled long click is not consumed here. It falls through and returns
        // false, so no click follows a long click.
        if (!longPressed) {
            // This is the same lookup as for the long press. A row that is not laid out gets no
            // click, yet the key-up is still consumed.
            if (KeyNavAdapter.getRecyclerView(adapter) != null
                    && KeyNavAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position) != null
                    && KeyNavAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView != null) {
                KeyNavAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.position).itemView.performClick();
            }
            return true;
        }
    }
    // Key-ups of other keys and key-downs not matched above end here.
    return false; // 未处理的事件返回 false
}
}
