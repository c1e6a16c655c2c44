/*
 * Turns remote-control key events on a NavigableAdapter's RecyclerView into list navigation,
 * clicks and exit handling. Back posts message 100 to Spark.handler when navigation is enabled and
 * the main screen is active. Otherwise Back passes the adapter's context to
 * PrefsHelper.handleExit. Select keys click the selected row on key-up, or long-click it on a
 * key-down that carries the long-press flag. Left and right go through
 * NavigableAdapter.moveSelection, and up and down are swallowed.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.Spark;

import app.device.PrefsHelper;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * 按键监听类
 * 处理适配器的键盘事件
 */
public class AdapterKeyListener implements View.OnKeyListener {

    public final NavigableAdapter adapter;
    public final RecyclerView recyclerView;

    public AdapterKeyListener(NavigableAdapter navigableAdapter, RecyclerView recyclerView) {
        this.adapter = navigableAdapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Back is consumed on key-down in both branches, so the default back handling never sees
        // it.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BACK) {
            if (Spark.isNavigationEnabled() && Spark.mainActive) {
                Spark.handler.sendEmptyMessage(100);
                return true;
            }
            StringDecoder.decrypt(StringDecryptor.decode("ScKit-45fb2d4c52630fa92cd67dbfe4420ef50f8a407842b0e888e9fd4be5bbb9c580", "ScKit-a2426763227f0df8"));
            StringDecoder.decrypt(StringDecryptor.decode("ScKit-9bf592575a2dd97482e1683a23d6ddddde212fb8a92ac84510327f949e2507de", "ScKit-a2426763227f0df8"));
            PrefsHelper.handleExit(NavigableAdapter.getContext(adapter));
            return true;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (NavigableAdapter.isSelectKey(keyEvent)) {
                // Calling startTracking on the first down lets the framework later deliver a
                // repeated down flagged FLAG_LONG_PRESS, which takes this branch and long-clicks
                // the selected row.
                if ((keyEvent.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                    // The holder is null when the selected row is not currently laid out, so it is
                    // checked before its itemView is used.
                    if (NavigableAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(NavigableAdapter.getSelectedPosition(adapter)) != null) {
                        NavigableAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(NavigableAdapter.getSelectedPosition(adapter)).itemView.performLongClick();
                    }
                } else {
                    keyEvent.startTracking();

                }
                // Select key-down is always consumed; the actual click happens only in the key-up
                // branch below.
                return true;
            } else if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up and down are consumed without any action, so focus cannot move out of the
                // list vertically.
                return true;
            } else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // With the selection in range, a step of one lands at worst on -1 or itemCount.
                // moveSelection reports both as handled, so the key is consumed at either end and
                // focus stays in the list.
                return NavigableAdapter.moveSelection(adapter, layoutManager, 1);
            } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return NavigableAdapter.moveSelection(adapter, layoutManager, -1);
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && NavigableAdapter.isSelectKey(keyEvent)) {
            // Only an up without the long-press flag clicks; an up with the flag falls through and
            // returns false.
            if ((keyEvent.getFlags() & KeyEvent.FLAG_LONG_PRESS) != KeyEvent.FLAG_LONG_PRESS) {
                if (NavigableAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(NavigableAdapter.getSelectedPosition(adapter)) != null) {
                    NavigableAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(NavigableAdapter.getSelectedPosition(adapter)).itemView.performClick();
                }
                return true;
            }
        }
        return false;
    }
}
