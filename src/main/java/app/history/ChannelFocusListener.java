/*
 * Keeps the adapter's highlighted card in step with real focus. When a view in a card gains focus,
 * it finds that card's holder through the attached RecyclerView and repaints the old and new
 * cards.
 */
package app.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Focus on a VOD card's cell (touch or focus search) moves the adapter's focused card to it, so
 * the highlight follows the view that really has focus.
 */
public class ChannelFocusListener implements View.OnFocusChangeListener {
    public final ChannelAdapter adapter;

    public ChannelFocusListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus || adapter.recyclerView == null) {
            return;
        }
        // Works for any view inside the card, not only the item root; null means the view is not
        // inside the list.
        RecyclerView.ViewHolder holder = adapter.recyclerView.findContainingViewHolder(v);
        if (holder == null) {
            return;
        }
        int card = holder.getLayoutPosition();
        // Rebinding the card may hand focus back to it; an unchanged state stops here.
        if (card < 0 || (card == adapter.position && adapter.pendingPosition >= 0)) {
            return;
        }
        adapter.notifyItemChanged(adapter.position);
        adapter.position = card;
        // Setting 0 rather than a negative value makes a repeated focus on this same card hit the
        // early return above.
        adapter.pendingPosition = 0;
        adapter.notifyItemChanged(card);
    }
}
