/*
 * Base adapter with a current row, a pending row that starts at -1, and a ChannelKind callback. It
 * attaches key, click, long-click and focus listeners to its RecyclerView, and those listeners
 * reach its state through the static accessors. moveSelection moves currentPosition within range.
 * Unlike NavigableAdapter, a step below row 0 returns false, while a step past the end is
 * consumed. Constructing any instance resets the shared static focusCounter to 0.
 */
package app.history;

import android.content.Context;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.player.PlayerConstants.ChannelKind;
import app.player.StringDecoder;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * 可选择列表适配器抽象类
 * 
 * @param <VH> ViewHolder类型
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    
    /***
     * LOG 日志
     */
    public static String TAG = StringDecoder.decrypt(StringDecryptor.decode("ScKit-16ac775ba789cfbc5b6c3572bfc2257a1daddf18470a8cfa97084f3a182e8abc16cafe42332ae329d547d4b3fd7ede50", "ScKit-f4273993789c3be3"));
    /**
     * Being static, this counter is shared by every SelectableAdapter, and each constructor call
     * resets it to 0.
     */
    public static int focusCounter = 0;
    public RecyclerView recyclerView;
    public int currentPosition = 0;
    /**
     * Stays -1 until focus arrives (ItemFocusListener then sets it to 0) or a move is attempted.
     */
    public int pendingPosition = -1;
    /**
     * Set once in the constructor and handed to listeners through getCallback.
     */
    public final ChannelKind callback;

    public SelectableAdapter(Context context, ChannelKind callback) {
        this.callback = callback;
        focusCounter = 0;
    }

    public static int getCurrentPosition(SelectableAdapter sHistoryAdapter) {
        return sHistoryAdapter.currentPosition;
    }

    public static RecyclerView getRecyclerView(SelectableAdapter sHistoryAdapter) {
        return sHistoryAdapter.recyclerView;
    }

    public static ChannelKind getCallback(SelectableAdapter sHistoryAdapter) {
        return sHistoryAdapter.callback;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // getItemAnimator must return non-null here; a zero change duration lets rows redraw
        // without animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // All four listeners are given this adapter and share its position fields.
        recyclerView.setOnKeyListener(new SelectionKeyListener(this,recyclerView));
        recyclerView.setOnLongClickListener(new FocusLongClickListener(this));
        recyclerView.setOnClickListener(new FocusClickListener(this));
        recyclerView.setOnFocusChangeListener(new ItemFocusListener(this));
    }

    public static int setPendingPosition(SelectableAdapter sHistoryAdapter, int position) {
        sHistoryAdapter.pendingPosition = position;
        return position;
    }

    /**
     * 移动选择位置
     */
    public static boolean moveSelection(SelectableAdapter sHistoryAdapter, RecyclerView.LayoutManager layoutManager, int direction) {
        // The target is stored before validation, so it stays set even when the move fails.
        sHistoryAdapter.pendingPosition = sHistoryAdapter.currentPosition + direction;
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-4dfd03df056bf05c465147c05ce47c1f2ee46486b1975e08001d2748f39e3871", "ScKit-1be94213083d95a6")));
        LogUtil.appendPair(builder, sHistoryAdapter.currentPosition, StringDecryptor.decode("ScKit-4ef8aa89737b318119d6df00eaaf596be11f57c242bfe6bec9ea543c852da0ae", "ScKit-1be94213083d95a6"));
        builder.append(sHistoryAdapter.pendingPosition).toString();

        boolean handled = false;
        // Example: current 0 and direction -1 give pending -1. Row 0 is redrawn and false is
        // returned, so the caller does not consume the key.
        if (sHistoryAdapter.pendingPosition < 0) {
            sHistoryAdapter.notifyItemChanged(sHistoryAdapter.currentPosition);
        } else {
            // Example with 5 items, current 2 and direction +1: pending is 3. Rows 2 and 3 are
            // redrawn, current becomes 3, the list scrolls to it, and true is returned.
            if (sHistoryAdapter.pendingPosition >= 0 && sHistoryAdapter.pendingPosition < sHistoryAdapter.getItemCount()) {
                sHistoryAdapter.notifyItemChanged(sHistoryAdapter.currentPosition);
                sHistoryAdapter.currentPosition = sHistoryAdapter.pendingPosition;
                sHistoryAdapter.notifyItemChanged(sHistoryAdapter.currentPosition);
                sHistoryAdapter.recyclerView.scrollToPosition(sHistoryAdapter.currentPosition);
            } else if (sHistoryAdapter.pendingPosition < sHistoryAdapter.getItemCount()) {
                return handled;
            }
            // A pending at or past itemCount leaves the selection unchanged but still returns
            // true, so the key is consumed at the bottom end.
            handled = true;
        }
        return handled;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    /**
     * 确定键按下
     */
    public static boolean isSelectKey(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        // Reads the event's own key code; it matches DPAD center, Enter and gamepad A.
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }
}
