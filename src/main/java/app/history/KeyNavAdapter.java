/*
 * Base adapter for a RecyclerView grid driven by D-pad keys. Attaching it installs a
 * KeyNavListener, which calls moveSelection with offsets of 1 or 6 and reads position to click the
 * selected row. Subclasses supply the items and view holders.
 */
package app.history;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * RecyclerView适配器，处理按键导航
 */
public abstract class KeyNavAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static String logTag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-5b9ca13f6a135eaef220f1eaaee50fb2477eccea7f78716fcc32962703a5b9995364b487b1e591b2d050713b1d5d24de",
            "ScKit-8f0b0e3c3c6ff317"));
    /**
     * Adapter index of the selected row, shared with KeyNavListener.
     */
    public int position = 0;
    /**
     * Last computed target, kept even when the move is refused.
     */
    public int targetPosition = 0;
    public Context context;
    public RecyclerView recyclerView;

    public KeyNavAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnKeyListener(new KeyNavListener(this, recyclerView));
    }

    // 返回 true 表示消耗该按键；超出末尾一位时也消耗
    public static boolean moveSelection(KeyNavAdapter adapter, RecyclerView.LayoutManager layoutManager, int offset) {
        // With 10 items, target 3 moves the selection, redraws the old and new rows and
        // smooth-scrolls. Target 10 is consumed without moving. Target 16 returns false. A
        // negative target such as -3 skips every branch and returns true, so it is consumed with
        // nothing changed.
        adapter.targetPosition = adapter.position + offset;
     
        boolean canMove = true;
        if (adapter.targetPosition >= 0) {
            if (adapter.targetPosition >= 0 && adapter.targetPosition < adapter.getItemCount()) {
                adapter.notifyItemChanged(adapter.position);
                adapter.position = adapter.targetPosition;
                adapter.notifyItemChanged(adapter.position);
                adapter.recyclerView.smoothScrollToPosition(adapter.position);
            } else if (adapter.targetPosition != adapter.getItemCount()) {
                canMove = false;
            }
        }
        return canMove;
    }

    /**
     * D-pad center, Enter and gamepad A all count as selecting.
     */
    public static boolean isSelectKey(KeyEvent event) {
        int c = event.getKeyCode();
        return c == KeyEvent.KEYCODE_DPAD_CENTER || c == KeyEvent.KEYCODE_ENTER || c == KeyEvent.KEYCODE_BUTTON_A;
    }

    public static Context getContext(KeyNavAdapter adapter) {
        return adapter.context;
    }

    public static RecyclerView getRecyclerView(KeyNavAdapter adapter) {
        return adapter.recyclerView;
    }
}
