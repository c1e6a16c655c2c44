/*
 * Toggles whether the long-pressed channel is a favorite in Spark.favorites, then calls
 * GroupCache.rebuildIndex so favoriteIds matches before the adapter rebinds. Afterwards it moves
 * the adapter's focus. In groups -5 and -10 it reloads the list from the favorites and removes the
 * card. When no card is left, it instead notifies VodFragment's handler with message 3 (arg1 -5)
 * and Spark's handler with 108. The event is always consumed.
 */
package app.history;

import android.os.Message;
import android.view.View;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.channels.GroupCache;
import app.dialog.VodFragment;
import app.player.PlayerConstants.ActionKind;
import me.drakeet.support.toast.ToastCompat;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * OnLongClickListener — toggles the favorite state on a channel.
 * In group types -5 and -10 the list is reloaded and the card removed instead of only refreshed.
 */
public class FavoriteLongClickListener implements View.OnLongClickListener {
    public final ChannelBean channel;
    /**
     * This is the adapter position at the moment the card was bound, not re-read at the time of
     * the long press.
     */
    public final int position;
    public final ChannelAdapter adapter;

    public FavoriteLongClickListener(ChannelAdapter adapter, ChannelBean channel, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        int channelId = channel.getChid();
        // Uses the same string form of the channel id as ChannelAdapter's favorite check.
        boolean isFavorite = GroupCache.favoriteIds.contains("" + channelId);
        String separator = StringDecryptor.decryptWithKey("ScKit-186ea2e0f5facd8ceafd65d9dfc6c1c0", "ScKit-6a2ceff1dc7fcc05");

        if (isFavorite) {
            // Remove from favorites
            ToastCompat.makeText(adapter.context,
                    channel.getName().getInit() + separator + adapter.context.getString(R.string.remove_fav),
                    0).show();

            Spark.favorites.remove(channel);
            // Rebuilding right after the change keeps favoriteIds in step, so rebinding shows or
            // drops the favorite prefix correctly.
            GroupCache.rebuildIndex();

            if (adapter.groupType == -5 || adapter.groupType == -10) {
                // Group types -5 and -10: reload the favorites and remove the card
                adapter.channels = Spark.favorites.getFavorites();
                // channels now refers to the favorites list after removal. The item-removed notice
                // is followed by a full refresh, so every card is rebound against the new list.
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();

                // Select the previous item, or the first one if the removed card was first
                int newIndex = position - 1;
                // The new focus is the previous card: removing index 3 focuses 2. Removing index 0
                // focuses 0 if any card is left; otherwise newIndex stays -1 and the empty branch
                // runs.
                if (position == 0 && !adapter.channels.isEmpty()) {
                    newIndex = 0;
                }

                if (newIndex >= 0) {
                    adapter.notifyItemChanged(newIndex);
                    // Setting both pendingPosition and position makes the bind at newIndex take
                    // the full highlighted style.
                    adapter.pendingPosition = newIndex;
                    adapter.position = newIndex;
                    adapter.notifyItemChanged(newIndex);
                } else {
                    // No channels left: notify the fragment's handler
                    VodFragment.handler.removeMessages(3);
                    // Sends what=3 with arg1 -5 and arg2 0. removeMessages drops any queued 3
                    // first, so only this one is delivered.
                    Message msg = Message.obtain(VodFragment.handler, 3, -5, 0);
                    VodFragment.handler.sendMessage(msg);
                    Spark.handler.sendEmptyMessage(108);
                    VodFragment.focusState = ActionKind.DEFAULT;
                }
            } else {
                adapter.notifyItemChanged(adapter.position);
                // Focus moves to the long-pressed card's layout position. The old position is
                // notified first so its highlight clears, then the new one is rebound.
                adapter.pendingPosition = adapter.recyclerView.getChildLayoutPosition(v);
                adapter.position = adapter.recyclerView.getChildLayoutPosition(v);
                adapter.notifyItemChanged(adapter.position);
            }
        } else {
            // Add to favorites
            ToastCompat.makeText(adapter.context,
                    channel.getName().getInit() + separator + adapter.context.getString(R.string.favorited),
                    0).show();

            Spark.favorites.add(channel);
            GroupCache.rebuildIndex();

            // The full refresh redraws every name, so the newly added favorite's prefix appears.
            adapter.notifyDataSetChanged();
            adapter.notifyItemChanged(adapter.position);
            adapter.pendingPosition = adapter.recyclerView.getChildLayoutPosition(v);
            adapter.position = adapter.recyclerView.getChildLayoutPosition(v);
            adapter.notifyItemChanged(adapter.position);
        }

        VodFragment.focusState = ActionKind.CHANNEL;
        // Returning true consumes the long press, so the card's click listener does not also fire.
        return true;
    }
}
