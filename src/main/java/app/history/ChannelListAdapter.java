/*
 * Supplies ListView rows for a list of ChannelBean channels, each with an optional logo, a name,
 * the current programme, and markers for the started and favourite channels. The constructor can
 * sort the list once, and getView then reads it by position. Row appearance also depends on static
 * state held outside the adapter: AppConfig flags, EpgManager, ChannelManager.favoriteIds and
 * startedChid. Each row carries its ChannelBean as the view tag.
 */
package app.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.gruponexus.p2p.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import app.player.AppConfig;
import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.channels.EpgManager;
import app.device.RoundedBitmapTransform;
import common.util.text.log.LogUtil;
import ui.layout.scaling.AutoLayout;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class ChannelListAdapter extends BaseAdapter {
    public List<ChannelBean> channels;
    public Context context;

    public View.OnTouchListener touchListener = new ChannelTouchListener(this);
    public int sortMode;
    /**
     * Static, so one value holds for every instance; the row whose chid matches it shows the
     * channel_started icon.
     */
    public static int startedChid;

    public ChannelListAdapter(int sortMode, List<ChannelBean> channels, Context context, ListView listView) {
        this.sortMode = sortMode;
        this.channels = channels;
        // In sort mode -3 the caller's own list is reordered in place, since channels is the same
        // reference.
        if (sortMode == -3) {
            LogUtil.log(StringDecryptor.decrypt("ScKit-0fee424a35511be2bfc4691b68792ec4",
                    "ScKit-44b07b11998ede7b"))
                    .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-cf3cb750fd9e898f00717c3f5e5cc3db92961768a7e8acc10bf550d27990e928cb137a4bd3c861dce73f97bca1dbf865",
                            "ScKit-44b07b11998ede7b")))
                    .append(this.channels.size())
                    .toString();
            Collections.sort(this.channels, new ChannelSidComparator(this));
        }
        new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only a freshly inflated row gets the logo made visible and the layout scaled; recycled
        // rows keep that setup.
        if (v == null) {
            v = View.inflate(parent.getContext(), R.layout.channel_item, null);
            if (AppConfig.showLogos) {
                v.findViewById(R.id.channel_logo).setVisibility(View.VISIBLE);
            }
            AutoLayout.apply(v, 3, 3);
        }
        String logoUrl = channels.get(position).getLogo().getImage().getSmall();
        ImageView logoView;
        // A logo is loaded only when logos are enabled and the small-image URL is non-empty.
        if (AppConfig.showLogos && !logoUrl.isEmpty()) {
            logoView = (ImageView) v.findViewById(R.id.channel_logo);
            // load the logo with a placeholder and rounded corners
            com.bumptech.glide.DrawableRequestBuilder<String> request = Glide.with(context).load(logoUrl);
            request.placeholder(R.mipmap.channel_logo_holder);
            request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedBitmapTransform(context, 6)});
            // RESULT caches the transformed bitmap on disk, so the rounding is not redone for a
            // cached logo.
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
            request.dontAnimate();
            request.into(logoView);
        } else {
            // A recycled row drops the logo of the channel it showed before.
            logoView = (ImageView) v.findViewById(R.id.channel_logo);
            Glide.clear(logoView);
            logoView.setImageDrawable(null);
        }
        TextView name = (TextView) v.findViewById(R.id.channel_name);
        String first = channels.get(position).getName().getInit();
        // The sid prefix is skipped in sort mode -3 and for sids of 0 or less. For example, sid 12
        // and name News give 12, then the separator, then News.
        if (sortMode != -3 && channels.get(position).getSid() > 0) {
            first = channels.get(position).getSid() + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-f1ed9a51233cc8ae3361cbf749bf2177",
                    "ScKit-44b07b11998ede7b")) + first;
        }
        name.setText(first);
        //显示正在播放
        TextView tvProgram = (TextView) v.findViewById(R.id.program_item);
        int chnId;
        // A positive epgSameAs makes this row show the programme of that other channel id instead
        // of its own chid.
        if (channels.get(position).getEpgSameAs() > 0) {
            chnId = channels.get(position).getEpgSameAs();
        } else {
            chnId = channels.get(position).getChid();
        }
        String content = EpgManager.getCurrentProgram(chnId);
        // An empty programme hides the line entirely.
        if (content.equals("")) {
            tvProgram.setVisibility(View.GONE);
        } else {
            tvProgram.setVisibility(View.VISIBLE);
            tvProgram.setText(content);
        }
        // The bean in the tag lets code holding only the row view find its channel.
        v.setTag(channels.get(position));
        // When touch is off the listener is not set here, though a recycled row keeps one set
        // earlier.
        if (AppConfig.touchEnabled) {
            v.setOnTouchListener(touchListener);
        }
        ImageView image = (ImageView) v.findViewById(R.id.channel_started);
        ImageView imageType = (ImageView) v.findViewById(R.id.channel_type_icon);
        if (channels.get(position).getChid() == startedChid) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        // favoriteIds holds chids as strings, so the int is turned into text before the lookup.
        if (ChannelManager.favoriteIds.contains("" + channels.get(position).getChid())) {
            imageType.setVisibility(View.VISIBLE);
        } else {
            imageType.setVisibility(View.GONE);
        }
        return v;
    }
}
