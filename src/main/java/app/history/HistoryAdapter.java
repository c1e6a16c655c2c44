/*
 * Binds history rows into a RecyclerView, with selection state kept in SelectableAdapter. The
 * constructor starts a HistoryFilter straight away. Android's Filter runs performFiltering off the
 * UI thread and later swaps the kept rows into items through publishResults. Each bound row shows
 * a date, a name and a second line, and it gets its own HistoryItemClickListener, which moves the
 * selection and sends the play message.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gruponexus.p2p.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.beans.HistoryBean;

import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.channels.EpgManager;
import app.player.PlayerConstants.ChannelKind;
import app.device.PrefsHelper;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

import common.util.text.log.LogUtil;

public class HistoryAdapter extends SelectableAdapter implements Filterable {
    public static final String label = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8d049f830933d748b9ee240c137b5aa893de1e935d386bc44c9a6e667adcacc5", "ScKit-75f504ed66d0e613"));
    public Context context;
    /**
     * Formats each row's date using the device's default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c1d3ba7645076f88c7645485e336ecefb69bd859e209cc3b287ed3c20d13dfdb", "ScKit-75f504ed66d0e613")), Locale.getDefault());
    public ChannelKind listType;
    /**
     * Holds the list given to the constructor until HistoryFilter.publishResults replaces it with
     * the filtered list.
     */
    public List<HistoryBean> items;

    public HistoryAdapter(List<HistoryBean> items, ChannelKind type, Context context) {
        super(context, type);
        this.context = context;
        this.listType = type;
        this.items = items;
        // The query passed here is null, and HistoryFilter ignores it anyway. The result arrives
        // later, so items briefly holds the unfiltered rows.
        Filter filter = new HistoryFilter(this);
        filter.filter(null);
    }

    @Override
    public Filter getFilter() {
        // A new filter is returned on every call, and no state is kept between calls. Because
        // HistoryFilter reads adapter.items, each run filters whatever the last run left behind.
        Filter filter = new HistoryFilter(this);
        return filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.history_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new HistoryViewHolder(itemView);
        return viewHolder;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView programView;
        public TextView timeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.history_name);
            programView = itemView.findViewById(R.id.program_now);
            timeView = itemView.findViewById(R.id.visit_at);
            ui.layout.scaling.AutoLayout.apply(itemView, 3, 3);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean focus = false;
        // Debug message is built but never written out
        StringBuilder builder = new StringBuilder();
        LogUtil.append(StringDecryptor.decrypt("ScKit-01bb9f425ee924cb3c4df13ece7e0452b69bd859e209cc3b287ed3c20d13dfdb", "ScKit-75f504ed66d0e613"), builder, position, StringDecryptor.decrypt("ScKit-7ef19d1e76829627949fe74da9b2831515f97f663c7f5dfa3532c20002720af1", "ScKit-b7207b8a818a40a7"));
        builder.append(currentPosition).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0100aef0dd2533d223ed192ab664fa4e5c436a2b3395165ca8dd0cd9383b36bd", "ScKit-b7207b8a818a40a7"))).append(getPendingPosition()).toString();
        // Selection and highlight are tracked apart. For example, with currentPosition 2 and
        // pendingPosition -1, row 2 is marked selected but still gets the unfocused background and
        // dimmed name.
        if (position == currentPosition) focus = true;
        boolean focusOnItem = focus && getPendingPosition() >= 0;
        holder.itemView.setSelected(focus);

        HistoryViewHolder mHolder = (HistoryViewHolder) holder;
        // The position stays in range because publishResults swaps items and then calls
        // notifyDataSetChanged.
        HistoryBean bean = items.get(position);

        mHolder.timeView.setText(dateFormat.format(bean.date));
        mHolder.nameView.setText(bean.name);

        if (bean.type == ChannelKind.LIVE && ChannelManager.channelsById != null && ChannelManager.channelsById.get(bean.chid) != null) {
            // A channel that points at another EPG source shows that source's program. For
            // example, chid 7 with epgSameAs 12 shows the current program of 12, while epgSameAs 0
            // falls back to 7.
            int epgId = ChannelManager.channelsById.get(bean.chid).getEpgSameAs() > 0 ? ChannelManager.channelsById.get(bean.chid).getEpgSameAs() : bean.chid;
            mHolder.programView.setText(EpgManager.getCurrentProgram(epgId));
        } else {
            // Other kinds, and ChannelKind.LIVE rows whose channel is missing, show the formatted
            // last position joined to subTitle.
            String time = PrefsHelper.formatTimestamp(bean.lastPosition);
            String mix = time + StringDecryptor.decrypt("ScKit-f723f83771df45bde7479b91a229a1b0", "ScKit-b7207b8a818a40a7") + bean.subTitle;
            mHolder.programView.setText(mix);
        }

        if (focusOnItem) {
            mHolder.nameView.setTextColor(0xFFFFFFFF);
            mHolder.itemView.setBackgroundResource(R.drawable.history_focus_bg);
        } else {
            // An alpha of 0xAF (175 of 255, about 69%) dims the name on rows without focus.
            mHolder.nameView.setTextColor(0xAFFFFFFF);
            mHolder.itemView.setBackgroundResource(R.drawable.history_unfocus_bg);
        }

        // A new listener is attached on each bind, so it always carries the bean now shown in this
        // row.
        mHolder.itemView.setOnClickListener(new HistoryItemClickListener(this, bean));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, which keeps RecyclerView from calling onBindViewHolder.
        if (items == null) return 0;
        return items.size();
    }
}
