/*
 * Base adapter for a paged grid in CHANNEL or VOD mode. Attaching it to a RecyclerView installs
 * four listeners that share this adapter. PagerKeyListener moves the selection through
 * moveSelection, ClickListener and LongClickListener forward list clicks to the selected row, and
 * FocusListener redraws that row on focus change. position is the selection, pendingPosition the
 * last target and lastPosition the previous selection.
 */
package app.history;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.util.text.log.LogUtil;
import app.player.AppConfig;
import app.player.PlayerConstants.ActionKind;
import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * RecyclerView适配器，处理按键导航
 */
public abstract class PagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static String logTag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-eabc809b8457f33c1faf99d34d0cc9a3dd66feefa1f0aacd0ba7bd80daaf0e920a962e4c475224c678f47a7caf09053f",
            "ScKit-763dd404a3e513e0"));
    public int position = 0;
    public RecyclerView recyclerView;
    public Context context;
    public ActionKind mode;
    /**
     * Stays -100 until the first successful move.
     */
    public int lastPosition = -100;
    /**
     * Holds the last move target. -1 also marks that Left moved focus out of the list, and
     * FocusListener reads this value on focus gain.
     */
    public int pendingPosition = -1;
    /**
     * Items per row, used as the Up/Down step and in the first-column test.
     */
    public int pageSize = 5;

    public PagerAdapter(Context context, ActionKind mode) {
        this.context = context;
        this.mode = mode;
        // Modes other than CHANNEL and VOD keep the default of 5.
        if (this.mode == ActionKind.CHANNEL) {
            pageSize = AppConfig.columnCount;
        }
        if (this.mode == ActionKind.VOD) {
            pageSize = AppConfig.appsSpanCount;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnKeyListener(new PagerKeyListener(this, recyclerView));
        recyclerView.setOnLongClickListener(new LongClickListener(this));
        recyclerView.setOnClickListener(new ClickListener(this));
        recyclerView.setOnFocusChangeListener(new FocusListener(this, recyclerView));
    }

    // 返回 true 表示消耗该按键；目标在首项之前时只刷新当前项
    public static boolean moveSelection(PagerAdapter adapter, RecyclerView.LayoutManager layoutManager, int offset) {
        // The target is stored even when the move is refused. With 12 items at position 3, offset
        // -5 gives -2, so only row 3 is redrawn and false leaves the key unconsumed. Offset 5
        // gives 8, so the selection moves and scrollToPosition jumps there. From position 9,
        // offset 5 gives 14, which is consumed without moving.
        adapter.pendingPosition = adapter.position + offset;
       
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-27284e9bb1faa1bdbb19345fc58da7c9bbbb386fd791d31069ad0f0f55974fe7",
                "ScKit-763dd404a3e513e0")));
        LogUtil.append(sb, adapter.position,
                StringDecryptor.decrypt("ScKit-c3ae2b8af4273bd3accda8ef1d337d3a549021b5a7a084aec9f300303e15dcde",
                "ScKit-763dd404a3e513e0"));
        sb.append(adapter.pendingPosition).toString();
        boolean canMove = false;
        if (adapter.pendingPosition < 0) {
            adapter.notifyItemChanged(adapter.position);
        } else {
            if (adapter.pendingPosition >= 0 && adapter.pendingPosition < adapter.getItemCount()) {
                adapter.notifyItemChanged(adapter.position);
                // Both the old and the new row are marked changed, so each rebinds against the
                // updated position at the next layout.
                adapter.lastPosition = adapter.position;
                adapter.position = adapter.pendingPosition;
                adapter.notifyItemChanged(adapter.position);
                adapter.recyclerView.scrollToPosition(adapter.position);
                canMove = true;
            } else if (adapter.pendingPosition < adapter.getItemCount()) {
            } else {
                canMove = true;
            }
        }
        return canMove;
    }

    public static Context getContext(PagerAdapter adapter) {
        return adapter.context;
    }

    public static RecyclerView getRecyclerView(PagerAdapter adapter) {
        return adapter.recyclerView;
    }
}
