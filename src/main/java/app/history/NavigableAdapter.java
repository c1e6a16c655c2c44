/*
 * Base RecyclerView adapter for remote-control lists that tracks one selected row and one pending
 * row. It also wires key and focus listeners onto the RecyclerView it is attached to.
 * AdapterKeyListener and AdapterFocusListener read and write its state through the static
 * accessors. Within this class, selectedPosition changes only in moveSelection. Subclasses supply
 * the items and binding, and use selectedPosition and getPendingIndex to style rows.
 */
package app.history;

import android.content.Context;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.player.StringDecoder;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * 可导航适配器抽象类
 * 
 * @param <VH> ViewHolder类型
 */
public abstract class NavigableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    
    // LOG 日志
    public static final String TAG = StringDecoder.decrypt(StringDecryptor.decode("ScKit-efb9fa230f969bcc765c0516a115f2d9daa0fa027e12b329e881cc92900185b8", "ScKit-bf87e385a9505d6a"));
    /**
     * Stays null until onAttachedToRecyclerView runs; moveSelection and the key listener
     * dereference it, so they require the adapter to be attached.
     */
    public RecyclerView recyclerView;
    /**
     * Index of the highlighted row; it starts at 0 even when the list is empty.
     */
    public int selectedPosition = 0;
    /**
     * Holds the target of the last move, or 0 after the list gains focus. SubtitleAdapter treats a
     * non-negative value as meaning the list has focus.
     */
    public int pendingPosition = 0;
    public Context context;

    public NavigableAdapter(Context context) {
        this.context = context;
    }

    public static Context getContext(NavigableAdapter navigableAdapter) {
        return navigableAdapter.context;
    }

    public static int getSelectedPosition(NavigableAdapter navigableAdapter) {
        return navigableAdapter.selectedPosition;
    }

    public static RecyclerView getRecyclerView(NavigableAdapter navigableAdapter) {
        return navigableAdapter.recyclerView;
    }

    public static int getPendingPosition(NavigableAdapter navigableAdapter) {
        return navigableAdapter.pendingPosition;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // getItemAnimator must return non-null here. A zero change duration makes
        // notifyItemChanged redraw rows without a change animation, so the highlight moves at once
        // on each key press.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // Both listeners go on the RecyclerView itself, so they fire only while the list view
        // holds focus.
        recyclerView.setOnKeyListener(new AdapterKeyListener(this, recyclerView));
        recyclerView.setOnFocusChangeListener(new AdapterFocusListener(this));
    }

    public static int setPendingPosition(NavigableAdapter navigableAdapter, int position) {
        navigableAdapter.pendingPosition = position;
        return position;
    }

    /**
     * 移动选择位置
     */
    public static boolean moveSelection(NavigableAdapter navigableAdapter, RecyclerView.LayoutManager layoutManager, int direction) {
        // The target is stored before it is validated, so it remains set even when the move is
        // rejected.
        navigableAdapter.pendingPosition = navigableAdapter.selectedPosition + direction;
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1a226f2399ec7a0a3d9fa3a2091a2813b3749646878873c9757fbca78095c281", "ScKit-bf87e385a9505d6a")));
        LogUtil.appendPair(builder, navigableAdapter.selectedPosition, StringDecryptor.decode("ScKit-a496282bbfba8a0b4d4c3285638f91ab00608c1feda2214e3388cba18fccbb0d", "ScKit-bf87e385a9505d6a"));
        builder.append(navigableAdapter.pendingPosition).toString();

        boolean handled = true;
        // Example with 5 items and selected 4. Direction +1 gives pending 5, which lies outside
        // [0,5) but equals itemCount, so nothing moves and true is returned. A pending of 2 would
        // instead redraw row 4, select row 2, then redraw and scroll to it.
        if (navigableAdapter.pendingPosition >= 0 && navigableAdapter.pendingPosition < navigableAdapter.getItemCount()) {
            // The old row is notified before selectedPosition changes so that it re-binds as
            // unselected.
            navigableAdapter.notifyItemChanged(navigableAdapter.selectedPosition);
            navigableAdapter.selectedPosition = navigableAdapter.pendingPosition;
            navigableAdapter.notifyItemChanged(navigableAdapter.selectedPosition);
            navigableAdapter.recyclerView.scrollToPosition(navigableAdapter.selectedPosition);
        } else if (navigableAdapter.pendingPosition != navigableAdapter.getItemCount() && navigableAdapter.pendingPosition != -1) {
            handled = false;
        }
        return handled;
    }

    public int getPendingIndex() {
        return pendingPosition;
    }

    /**
     * 确定键按下
     */
    public static boolean isSelectKey(KeyEvent keyEvent) {
        // Reads the event's own key code rather than the listener's keycode argument.
        int keyCode = keyEvent.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }
}
