/*
 * Lists the subtitle and soundtrack entries of a channel source, using NavigableAdapter's
 * selection and key handling. Each row shows a language name looked up from the entry's code,
 * falling back to the raw code, plus an icon chosen by the entry's type. The selected row gets
 * white text while the list has focus. Binding that focused row restarts a 5-second delayed
 * message 271 on Spark.handler. A click goes through SubtitleClickListener, and
 * sendSubtitleMessage posts message 270 carrying the code, type and url.
 */
package app.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gruponexus.p2p.R;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.player.PlayerConstants;
import app.player.StringDecoder;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

import ui.layout.scaling.AutoLayout;

/**
 * 字幕适配器
 */
public class SubtitleAdapter extends NavigableAdapter {
    
    // LOG 日志
    public static final String TAG2 = StringDecoder.decrypt(StringDecryptor.decode("ScKit-c6933d926308f1fa4a8519399319af6b65104a6a09fdae3857ee16b3875fdfad", "ScKit-f1f2670e736fb553"));
    // Bundle key of the subtitle code in message 270, read by Spark.handleBundle.
    public static final String KEY_CODE = StringDecryptor.decode("ScKit-03534606383db3cd0c4cd52691ee9007", "ScKit-4ee055010f013c51");
    /**
     * The list reference is kept as given, so any change to it needs a matching notify call before
     * the next layout.
     */
    public List<ChannelBean.SourcesBean.SubtitlesBean> subtitles;

    public SubtitleAdapter(List<ChannelBean.SourcesBean.SubtitlesBean> subtitles, Context context) {
        super(context);
        this.subtitles = subtitles;
    }

    /**
     * Static entry point that posts the same message 270 as sendSubtitleMessage for the given
     * entry.
     */
    public static void selectSubtitle(SubtitleAdapter adapter, ChannelBean.SourcesBean.SubtitlesBean subtitle) {
        adapter.sendSubtitleMessage(subtitle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        return new SubtitleAdapter.SubtitleViewHolder(LayoutInflater.from(context).inflate(R.layout.subtitle_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubtitleViewHolder holder = (SubtitleViewHolder) viewHolder;
        String tag = TAG2;
        StringBuilder builder = new StringBuilder();
        LogUtil.appendTriple(StringDecryptor.decode("ScKit-eddb7e7cd276338a5190abfa6816fe5704d923a508e6c614061eb2562a678973", "ScKit-4ee055010f013c51"), builder, position, StringDecryptor.decode("ScKit-c72840da36d345ec3d28254c1a79f941ee725a115b37b5646422429edd985d29", "ScKit-4ee055010f013c51"));
        builder.append(this.selectedPosition).append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-b3a24dc2f41f034d904fe96056460df2b77a9828a03a21112f8f638f3a7cc24b", "ScKit-4ee055010f013c51"))).append(getPendingIndex()).toString();
        final boolean isSelected = position == this.selectedPosition;                            //是当前选中行
        final boolean isCurrent = isSelected && this.getPendingIndex() >= 0;                    //选中行有焦点

        // The selected flag is set whether or not the list has focus; only the text color below
        // depends on focus.
        holder.itemView.setSelected(isSelected);

        final ChannelBean.SourcesBean.SubtitlesBean subtitle = subtitles.get(position);
        String name = PlayerConstants.languageNames.get(subtitle.getCode());
        if(name == null) {
            name = subtitle.getCode();
        }
        holder.nameView.setText(name);
        String subtitleType = StringDecryptor.decode("ScKit-82f4705465cb6b57f6a725cd474b66d6", "ScKit-4ee055010f013c51");
        // The first row of the first type gets the off icon, and later rows of that type get the
        // normal subtitle icon. The second type gets the soundtrack icon. A type matching neither
        // keeps whatever icon the recycled view last had, and getType must be non-null.
        if (subtitle.getType().equals(StringDecoder.decrypt(subtitleType)) && position == 0) {
            holder.iconView.setImageResource(R.mipmap.subtitle_off);
        } else if (subtitle.getType().equals(StringDecoder.decrypt(subtitleType))) {
            holder.iconView.setImageResource(R.mipmap.subtitle);
        } else if (subtitle.getType().equals(StringDecoder.decrypt(StringDecryptor.decode("ScKit-0ece104292a0c8d7dc079ad2994c0cc7", "ScKit-4ee055010f013c51")))) {
            holder.iconView.setImageResource(R.mipmap.soundtrack);
        }

        if (isCurrent) {
            // -1 is opaque white as an ARGB int; -6579301 below is the color used when the row is
            // not focused.
            holder.nameView.setTextColor(-1);
            // Removing before sending keeps a single pending 271, so it fires 5 seconds after the
            // most recent focused bind, such as the last key press.
            Spark.handler.removeMessages(271);
            Spark.handler.sendEmptyMessageDelayed(271, 5000);
        } else {
            holder.nameView.setTextColor(-6579301);
        }

        // A new listener is created on each bind so that it captures this row's position and
        // entry.
        holder.itemView.setOnClickListener(new SubtitleClickListener(this,position,subtitle));
    }

    /**
     * 发送字幕消息
     */
    public final void sendSubtitleMessage(ChannelBean.SourcesBean.SubtitlesBean subtitle) {
        Message msg = new Message();
        // Code, type and url are read from the entry now and sent under their own Bundle keys;
        // KEY_CODE carries the code.
        msg.what = 270;
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decrypt(KEY_CODE), subtitle.getCode());
        bundle.putString(StringDecoder.decrypt(StringDecryptor.decode("ScKit-a01cba1dd9f24f5c0eef96b0f89d73c3", "ScKit-4ee055010f013c51")), subtitle.getType());
        bundle.putString(StringDecoder.decrypt(StringDecryptor.decode("ScKit-106a6f04dd255c5d034f6244c478fd29", "ScKit-4ee055010f013c51")), subtitle.getUrl());
        msg.setData(bundle);
        // The message is sent without delay, so it is queued behind any messages already on the
        // handler.
        Spark.handler.sendMessage(msg);
    }

    @Override
    public int getItemCount() {
        return subtitles.size();
    }

    /**
     * Looks up the name and icon views once per inflated row and scales the row with AutoLayout.
     */
    class SubtitleViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        
        public SubtitleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.subtitle_name);
            iconView = itemView.findViewById(com.youth.banner.R.id.icon);
            AutoLayout.apply(itemView, 3, 2);
        }
    }
}
