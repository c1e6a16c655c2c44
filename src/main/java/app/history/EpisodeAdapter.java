/*
 * Shows the sources of one VOD as items in a RecyclerView, using the position and targetPosition
 * fields inherited from KeyNavAdapter to choose the selected and focused look. Each bind draws the
 * title and a progress bar whose width is the saved playback position over the duration, found by
 * scanning PlaybackCache.history for a matching entry. Clicking an item hands its address and
 * source to EpisodeClickListener. Playback is started through sendPlayMessage, which posts the
 * play request to Spark.handler.
 */
package app.history;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gruponexus.p2p.R;

import java.util.Iterator;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;

import ui.layout.scaling.AutoLayout;
import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.channels.PlaybackCache;
import app.device.LruCache;
import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * One item per source of a VOD. The VOD's chid is compared with HistoryBean.chid when looking up
 * saved progress, and it is sent with the play request.
 */
public class EpisodeAdapter extends KeyNavAdapter {
    public static final String TAG = StringDecoder.decrypt(StringDecryptor.decode("ScKit-3b80e7ec58596fe30b32f66ad9a9658cb50a7d40b47c7929cac28cdb180e8ec8", "ScKit-2fc566f9d7b98ffd"));
    public String vodName;
    public List<ChannelBean.SourcesBean> sources;
    /**
     * Channel id of the VOD, matched against HistoryBean.chid and sent in the play bundle.
     */
    public int chid;
    public EpisodeAdapter(List<ChannelBean.SourcesBean> sources, int chid, String vodName, Context context) {
        super(context);
        this.sources = sources;
        this.vodName = vodName;
        this.chid = chid;
    }

    /**
     * Static entry point that only forwards to sendPlayMessage on the given adapter.
     */
    public static void requestPlay(EpisodeAdapter adapter, String subTitle, String subId, String uri) {
        adapter.sendPlayMessage(subTitle, subId, uri);
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeHolder c = (EpisodeHolder)holder;
        // The item at the parent's position is selected. It is also drawn as focused only when
        // targetPosition is not negative.
        boolean focus = position == super.position;
        boolean intentFocus = super.targetPosition >= 0 && focus;
        c.itemView.setSelected(focus);
        ChannelBean.SourcesBean source = sources.get(position);
        String subTitle = source.getSubTitle();
        // A VOD with a single source shows the Play string instead of that source's subtitle.
        if (sources.size() == 1) subTitle = context.getString(R.string.Play);
        String url = source.getAddress();
        c.episodeNameView.setText(subTitle);
        RelativeLayout.LayoutParams divLayoutParams = (RelativeLayout.LayoutParams)c.episodeDivider.getLayoutParams();
        // Debug texts below are built but not output
        String tag = TAG;
        String sizePrefix = StringDecoder.decrypt(StringDecryptor.decode("ScKit-fabf87bc2a5bcad129ebe6a4c8d3f85a7f1266d7776601fefa00bbe5ddb1621b935936c8ae4c65a7681a80539b2def9d38595acf25ca455ae17f6f7e63b89f8c", "ScKit-e4bc9c329051a159"));
        String separator = StringDecryptor.decode("ScKit-32da53ffa636df7b64ec1c2bd2e98b07", "ScKit-e4bc9c329051a159");
        String sizeMessage = sizePrefix + divLayoutParams.width + separator + divLayoutParams.height;
        // The cast applies to getDuration before multiplying, so a duration of 90.7 becomes 90 and
        // then 90000.
        int duration = (int)source.getDuration() * 1000;
        String sid = LogUtil.startWith("").append(source.getId()).toString();
        // Holds the VOD's chid, not a list position.
        int position2 = chid;
        String cacheTag = PlaybackCache.TAG;
        String lookupMessage = StringDecoder.decrypt(StringDecryptor.decode("ScKit-d3ef47cbb69c4fc57d82df290bffc3f646705af46e5b4687b47b4059f3a7fd56", "ScKit-e4bc9c329051a159")) + position2 + separator + sid;
        LruCache<HistoryBean> histories = PlaybackCache.history;
        HistoryBean history = null;
        if (histories != null) {
            // Find the saved history of this episode
            Iterator iterator = PlaybackCache.toReversedList(histories.toArray()).iterator();
            while (iterator.hasNext()) {
                HistoryBean candidate = (HistoryBean) iterator.next();
                // The first history whose chid equals the VOD's and whose subId equals the source
                // id as text is used.
                if (candidate.chid == position2 && candidate.subId.equals(sid)) {
                    String foundTag = PlaybackCache.TAG;
                    String foundMessage = StringDecoder.decrypt(StringDecryptor.decode("ScKit-d3ef47cbb69c4fc57d82df290bffc3f60fdff491921c92ae2915cc927c0cc1ad38595acf25ca455ae17f6f7e63b89f8c", "ScKit-e4bc9c329051a159")) + candidate.lastPosition;
                    history = candidate;
                    break;
                }
            }
        }
        int lastPosition;
        // A missing history or a non-positive saved position gives an empty progress bar.
        if (history != null && history.lastPosition > 0){
            lastPosition = history.lastPosition;
        } else {
            lastPosition = 0;
        }
        // The history's duration is used only when the source reports none.
        duration = history != null && history.duration > 0 && duration == 0 ? history.duration : duration;
        int width = 0;
        if (lastPosition > 0 && duration > 0) {
            // With position 30000, divider width 400 and duration 120000 the bar is 100 wide; the
            // long cast keeps position times width from overflowing int.
            width = (int) ((long) lastPosition * divLayoutParams.width / duration);
        }
        // The bar takes the divider's height and a width proportional to progress.
        RelativeLayout.LayoutParams positionLayoutParams = new RelativeLayout.LayoutParams(width, divLayoutParams.height);
        c.positionBar.setLayoutParams(positionLayoutParams);
        if (intentFocus) {
            c.episodeNameView.setTextColor(Color.WHITE);
            c.itemView.setBackgroundResource(R.mipmap.episode_focus);
        } else {
            // Unfocused items use translucent white text and the unfocused background.
            c.episodeNameView.setTextColor(0x8fffffff);
            c.itemView.setBackgroundResource(R.mipmap.episode_unfocus);
        }
        c.itemView.setOnClickListener(new EpisodeClickListener(this, url, source));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated against the parent for layout params but not attached, as RecyclerView attaches
        // it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.vod_episode_item, parent, false);
        EpisodeHolder c = new EpisodeHolder(view);
        return c;
    }

    class EpisodeHolder extends RecyclerView.ViewHolder {
        public LinearLayout positionBar;
        public LinearLayout episodeDivider;
        public TextView episodeNameView;
        public EpisodeHolder(View itemView) {
            super(itemView);
            positionBar = itemView.findViewById(R.id.position);
            episodeDivider = itemView.findViewById(R.id.episode_div);
            episodeNameView = itemView.findViewById(R.id.episode_name);
            AutoLayout.apply(itemView, 3, 2);
            AutoLayout.apply(positionBar, 3, 2);
        }
    }

    /**
     * Sends message code 80 to Spark.handler. The bundle carries the URI, the VOD's chid and name,
     * the given subTitle, subId and the PLAY action. It is marked LIVE when the URI starts
     * with either checked prefix, and VOD otherwise.
     */
    public final void sendPlayMessage(String subTitle, String subId, String uri) {
        Message message = new Message();
        message.what = 80;
        Bundle bd = new Bundle();
        bd.putString(StringDecoder.decrypt(Spark.KEY_ADDRESS), uri);
        bd.putInt(StringDecoder.decrypt(Spark.KEY_CHID), chid);
        bd.putString(StringDecoder.decrypt(Spark.KEY_NAME), vodName);
        bd.putString(StringDecoder.decrypt(Spark.KEY_SUB_ID), subId);
        bd.putString(StringDecoder.decrypt(Spark.KEY_SUB_TITLE), subTitle);
        bd.putString(StringDecoder.decrypt(Spark.KEY_ACTION), PlayerConstants.ActionKind.PLAY.name());
        // The kind is LIVE only when the address starts with one of the two checked prefixes.
        bd.putString(StringDecoder.decrypt(Spark.KEY_KIND), (uri.startsWith(StringDecoder.decrypt(StringDecryptor.decode("ScKit-3c3509a590dfac9f76c8672636d849e6", "ScKit-e4bc9c329051a159"))) || uri.startsWith(StringDecoder.decrypt(StringDecryptor.decode("ScKit-6ecf00c5991546ef22e6ffb604c130f2", "ScKit-e4bc9c329051a159")))) ?
                PlayerConstants.ChannelKind.LIVE.name() : PlayerConstants.ChannelKind.VOD.name());
        message.setData(bd);
        // Spark.handler must already be set when this runs.
        Spark.handler.sendMessage(message);
    }
}
