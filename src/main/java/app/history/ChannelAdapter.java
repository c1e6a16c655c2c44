/*
 * Shows a group's channels as RecyclerView cards, each with a logo loaded through Glide and a
 * name, and supports search through ChannelFilter. Each bind reads the inherited position,
 * pendingPosition and lastPosition to style the focused card. It attaches a focus listener, a
 * FavoriteLongClickListener and a ChannelClickListener to the card. ChannelFilter,
 * FavoriteLongClickListener and clearChannels swap the whole channels list and then refresh. The
 * source chooser builder is a static shared by all instances, and each constructor resets it, so
 * it is rebuilt with the newest adapter's context.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.layout.scaling.AutoLayout;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import com.gruponexus.p2p.R;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import app.player.StringDecoder;
import app.channels.GroupCache;
import app.player.PlayerConstants.ActionKind;
import app.ui.dialog.EpisodeDialog.EpisodeDialogBuilder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * RecyclerView Adapter for the channel cards of a group.
 * Manages the channel list, the group type and the focused/selected card.
 *
 * Text filtering (search) is handled via {@link #getFilter()}.
 */
public class ChannelAdapter extends PagerAdapter implements Filterable {

    public static final String tag = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b2733564f768b1ee29747685003f4278d793d6ea46f354a50b002123285ec1ec", "ScKit-9fcc38f3d901c03a"));
    /**
     * Static and shared by every ChannelAdapter. It is set to null by each constructor and created
     * lazily in showSourceChooser.
     */
    public static EpisodeDialogBuilder sharedSourceChooser;
    /**
     * Replaced as a whole, never edited in place, by clearChannels, ChannelFilter.publishResults
     * and FavoriteLongClickListener. getItemCount and binding read it directly, so a replacement
     * shows only after a notify call.
     */
    public List<ChannelBean> channels;
    /**
     * Group types -5 and -10 make FavoriteLongClickListener reload the list from the favorites and
     * remove the card, instead of only refreshing it.
     */
    public int groupType;

    public ChannelAdapter(List<ChannelBean> channels, Context context, int groupType) {
        super(context, ActionKind.CHANNEL);
        this.channels = channels;
        this.groupType = groupType;
        // The reset means the next showSourceChooser builds a dialog builder on this adapter's
        // context rather than on an earlier adapter's context.
        sharedSourceChooser = null;
    }

    /**
     * Static entry point that only forwards to the instance method of the given adapter.
     */
    public static void showSourcesFor(ChannelAdapter adapter, String pageTitle, ChannelBean channel) {
        adapter.showSourceChooser(pageTitle, channel);
    }

    @Override
    public Filter getFilter() {
        // Each call returns a fresh filter that holds this adapter, so its publishResults can
        // replace channels.
        return new ChannelFilter(this);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

        // Debug text, built but not used
        String logMsg = StringDecryptor.decryptWithKey("ScKit-dfb9223148c7b0ffc3e209f767aeaafdaeeb9629121eec594e0e83bcce48786d", "ScKit-2857073ce11abf5c") + position + StringDecryptor.decryptWithKey("ScKit-d3b43f182fa5f1de5b7306d93d6498c1b04b94c45aa4969931d621999dc41577", "ScKit-2857073ce11abf5c") + this.position + StringDecryptor.decryptWithKey("ScKit-64e3e4e98e96e3671173666516618621167ff9e7059e9caf202a254363876650", "ScKit-2857073ce11abf5c") + pendingPosition;

        // The bound position equals the inherited focus position. Full highlight also needs
        // pendingPosition to be non-negative, so a focused card whose pendingPosition is -1 gets
        // plain styling.
        boolean isFocused = (position == this.position);
        boolean hasSelection = isFocused && pendingPosition >= 0;

        // With an empty list the holder is left untouched and keeps whatever it last showed.
        if (channels.size() == 0) return;

        // Bounds check
        final int safeIndex = (position >= channels.size()) ? channels.size() - 1 : position;

        viewHolder.itemView.setSelected(isFocused);

        // safeIndex clamps stale positions to the last channel. For example, with 4 channels a
        // position of 6 binds channel 3 instead of throwing.
        ChannelBean channel = channels.get(safeIndex);
        String channelName = channel.getName().getInit();

        // Pick logo URL (prefer small, fallback to big)
        String logoUrl = channel.getLogo().getImage().getSmall();
        // Falls back to the big image when the small one is null or empty. If both are missing,
        // Glide's error drawable is shown.
        if (logoUrl == null || logoUrl.isEmpty()) {
            logoUrl = channel.getLogo().getImage().getBig();
        }

        // Show favorite indicator
        if (GroupCache.favoriteIds.contains("" + channels.get(safeIndex).getChid())) {
            // Favorite ids are kept as strings, so the numeric chid is turned into a string to
            // match. The prefixed name is shown here and is also passed to the click listener.
            channelName = StringDecryptor.decryptWithKey("ScKit-29cea1ddea5efffa1ab442b90c51e8eb", "ScKit-2857073ce11abf5c") + channelName;
        }

        viewHolder.nameLabel.setText(channelName);

        // Apply focus visual styling
        if (hasSelection) {
            viewHolder.image.setBackgroundResource(R.mipmap.vod_small_frame);

            // lastPosition records the last card zoomed, so rebinding the same focused card does
            // not restart the zoom. Only a move to a new position zooms again.
            if (this.position != lastPosition) {
                lastPosition = this.position;
                AutoLayout.zoom(viewHolder.cellRoot, 1.2f, 1.1f);
            }

            viewHolder.nameLabel.getPaint().setFakeBoldText(true);
        } else {
            // Holders are recycled, so the frame, the scale and the bold text must all be reset
            // explicitly. Otherwise a reused view would keep the focused look.
            viewHolder.image.setBackgroundResource(0);
            viewHolder.cellRoot.setScaleX(1.0f);
            viewHolder.cellRoot.setScaleY(1.0f);
            viewHolder.nameLabel.getPaint().setFakeBoldText(false);
        }

        // Focus change listener
        viewHolder.cellRoot.setOnFocusChangeListener(new ChannelFocusListener(this));

        // Load channel logo image
        DrawableRequestBuilder<String> request = Glide.with(context).load(logoUrl);
        // Shows a loading placeholder and caches the transformed result on disk. It cross-fades in
        // the loaded image and falls back to load_error when the load fails.
        request.placeholder(R.mipmap.loading);
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.crossFade();
        request.error(R.mipmap.load_error);
        request.into(viewHolder.image);

        // Long-click: toggle favorite
        viewHolder.itemView.setOnLongClickListener(new FavoriteLongClickListener(this, channel, position));

        // The listener receives channelName with any favorite prefix already applied.
        viewHolder.itemView.setOnClickListener(new ChannelClickListener(this, viewHolder, channelName, channel));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.vod_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Clear the channel list and refresh the display.
     */
    public void clearChannels() {
        // Assigns a new empty list rather than clearing the current one, so the list object passed
        // in earlier is not modified.
        this.channels = new ArrayList<ChannelBean>();
        this.notifyDataSetChanged();
    }

    /**
     * Show the source chooser dialog for a channel that has sources.
     * The builder is shared and created on first use.
     */
    public final void showSourceChooser(String posterUrl, ChannelBean channel) {
        // Returns without showing anything when the channel is null or has no sources.
        if (channel == null || channel.getSources() == null || channel.getSources().size() < 1) {
            return;
        }

        // The builder is created only once and reused on later calls, until a new adapter's
        // constructor resets it.
        if (sharedSourceChooser == null) {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9920f96414b8a53c87e9402c71f0a2a58c4dc9b6a6aad9974850e6ce53af3171cfcbf71c37266ced4add974fb045fb49f63c5dc9ac326b30b6f9524000ccb94e", "ScKit-9fcc38f3d901c03a"));
            sharedSourceChooser = new EpisodeDialogBuilder(context);
        } else {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9920f96414b8a53c87e9402c71f0a2a507a2211e5ea2dd0d4407ea6aab7dd7cc641c8463c45c2ae7298445002b3b674ef63c5dc9ac326b30b6f9524000ccb94e", "ScKit-9fcc38f3d901c03a"));
        }

        // Configures the shared builder with this channel and displays the result.
        sharedSourceChooser.show(channel).show();
    }

    /**
     * ViewHolder for a channel card:
     * shows channel logo and name.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View cellRoot;
        public TextView nameLabel;

        public ChannelViewHolder(View root) {
            super(root);

            this.cellRoot = root.findViewById(R.id.cell_root);
            this.image = (ImageView) root.findViewById(R.id.image);
            this.nameLabel = (TextView) root.findViewById(R.id.channel_name);

            // Applies AutoLayout scaling to the inflated card once, when the holder is created.
            AutoLayout.apply(root, 3, 2);
        }
    }
}
