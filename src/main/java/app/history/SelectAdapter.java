/*
 * Base adapter for a selectable list whose selection, selectedPosition, is changed by
 * moveSelection. Attaching it installs a SelectKeyListener and a SelectFocusListener on the
 * RecyclerView. A move to -1 sets VodFragment.focusState to GROUP and, in mode 2, sends message
 * 120 to Spark.handler. VodFragment.isSearching decides whether a move one past the end is
 * consumed.
 */
package app.history;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.Spark;

import app.dialog.VodFragment;
import app.player.PlayerConstants.ActionKind;
import app.player.StringDecoder;
import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * RecyclerView适配器，处理按键导航
 */
public abstract class SelectAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final String logTag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-76c0febbe72b06375807bde944ef5ada0c4eaf8ea809f5410e3f57f862d76048",
            "ScKit-9aadbd8148e5b230"));
    public int selectedPosition = 0;
    /**
     * Stays -1 until the first move. After that it holds the last target, kept even when the move
     * is refused.
     */
    public int targetPosition = -1;
    public RecyclerView recyclerView;
    public int mode;

    public SelectAdapter(Context context, int mode) {
        this.mode = mode;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnKeyListener(new SelectKeyListener(this, recyclerView));
        recyclerView.setOnFocusChangeListener(new SelectFocusListener(this));
    }

    /**
     * Returns the same position so the call can be used inside an expression.
     */
    public static int setTargetPosition(SelectAdapter adapter, int position) {
        adapter.targetPosition = position;
        return position;
    }

    // 返回 true 表示消耗该按键；移到首项之前时焦点交给分组列表
    public static boolean moveSelection(SelectAdapter adapter, RecyclerView.LayoutManager layoutManager, int offset) {
        // With 4 items at selectedPosition 3, offset 1 gives 4, which is consumed without moving
        // unless VodFragment.isSearching is set. Only a target of exactly -1 switches focusState
        // to GROUP. From 2, offset -3 does this, but offset -4 gives -2, which matches no branch
        // and returns false.
        adapter.targetPosition = adapter.selectedPosition + offset;
       
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7f99b2f57cc8838d70a5965000e411f3d4253a7d60093b04c662706cdda771ea",
                "ScKit-9aadbd8148e5b230")));
        LogUtil.append(sb, adapter.selectedPosition,
                StringDecryptor.decrypt("ScKit-77241a62e485c3bff35eaf17bf5bb8a6acc97520cc13771baf48954a88eba6bf",
                "ScKit-9aadbd8148e5b230"));
        sb.append(adapter.targetPosition).toString();
        boolean canMove = false;
        if (adapter.targetPosition >= 0 && adapter.targetPosition < adapter.getItemCount()) {
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = adapter.targetPosition;
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.recyclerView.scrollToPosition(adapter.selectedPosition);
            canMove = true;
        } else if (adapter.targetPosition == adapter.getItemCount()) {
            if (!VodFragment.isSearching) {
                canMove = true;
            }
        } else if (adapter.targetPosition == -1) {
            // Row 0 is redrawn while selectedPosition is left unchanged. The key is consumed only
            // in mode 2, after message 120 is sent.
            VodFragment.focusState = ActionKind.GROUP;
            adapter.notifyItemChanged(0);
            if (adapter.mode == 2) {
                Spark.handler.sendEmptyMessage(120);
                canMove = true;
            }
        }
        return canMove;
    }

    /**
     * These are the same three keys as in KeyNavAdapter.isSelectKey: D-pad center, Enter and
     * gamepad A.
     */
    public static boolean isSelectKey(KeyEvent event) {
        int c = event.getKeyCode();
        return c == KeyEvent.KEYCODE_DPAD_CENTER || c == KeyEvent.KEYCODE_ENTER || c == KeyEvent.KEYCODE_BUTTON_A;
    }

    public static int getSelectedPosition(SelectAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static RecyclerView getRecyclerView(SelectAdapter adapter) {
        return adapter.recyclerView;
    }
}
