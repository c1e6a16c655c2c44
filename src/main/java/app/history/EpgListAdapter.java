/*
 * Builds an expandable list of guide entries for one channel, with one group per day key and one
 * child per entry of that day. The constructor sorts the day keys. When the channel found in
 * ChannelManager.channelsById lacks playback, it also removes days before today and records, per
 * day, the indexes of entries whose start has passed. getChildrenCount subtracts those indexes and
 * getChildView maps a visible position back onto the full day list, so both read the same
 * hiddenEpgIndexes. getGroupView expands or collapses today's group as it draws it and remembers
 * that group's position.
 */
package app.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gruponexus.p2p.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;

import ui.layout.scaling.AutoLayout;
import app.player.AppConfig;
import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.device.PrefsHelper;
import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class EpgListAdapter extends BaseExpandableListAdapter {
    /**
     * Id of the entry now playing, shared by every instance; getChildView shows the playing icon
     * on the entry whose id equals it, and it starts as an empty string set in the static block.
     */
    public static String currentPlayId;
    public int channelId;
    public ExpandableListView expandableListView;
    /**
     * Set by getGroupView to today's group position whenever that group is drawn; stays at zero
     * until then.
     */
    public int selectedGroupIndex;
    public boolean expandByDefault;
    /**
     * Per day key, the ascending indexes into that day's entry list that are hidden; filled only
     * when the channel has no playback, and left empty otherwise so every entry shows.
     */
    public HashMap<Long, ArrayList<Integer>> hiddenEpgIndexes;
    /**
     * Day key to that day's entries, held by reference as passed to the constructor.
     */
    public HashMap<Long, List<EpgBeans.EpgBean>> epgsByDay;
    /**
     * Sorted day keys, one per group; group positions index both this list and dayLabels.
     */
    public List<Long> dayKeys;
    /**
     * Start of the current day from the shifted clock; the group whose key equals it is treated as
     * today.
     */
    public long todayStart;
    public String[] dayLabels;
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decode("ScKit-12801709df63b1400b3f07bfbb99f51a85b1050414ed5c40d00dd2af19119156", "ScKit-65d7297c5e1bfb6d")), Locale.getDefault());

    static {
        // Decoded on class load; the result is not kept
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-ed8465421ef6ab7e7e7cab56f1b3d32085b1050414ed5c40d00dd2af19119156", "ScKit-65d7297c5e1bfb6d"));
        currentPlayId = "";
    }

    public EpgListAdapter(HashMap<Long, List<EpgBeans.EpgBean>> stringListHashMap,
                          ExpandableListView expandableListView, boolean expandByDefault, int channelId) {
        new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1d3c636e803437608d2ec5403e8ab7792a3f21b4caee53b65386f158edd20d4b", "ScKit-65d7297c5e1bfb6d")), Locale.getDefault());
        new FocusTouchListener(this);
        int offset = Spark.timeZoneOffset;
        this.channelId = channelId;
        this.expandableListView = expandableListView;
        this.expandByDefault = expandByDefault;
        this.epgsByDay = stringListHashMap;
        // A separate list of keys, so removing past days below leaves epgsByDay unchanged.
        List<Long> dayList = new ArrayList(this.epgsByDay.keySet());
        // The clock is shifted by PrefsHelper.lastBackPressTime. todayStart and the hiding of started
        // entries both use this shifted time, so they agree with each other.
        long currentTime = new Date().getTime() + PrefsHelper.lastBackPressTime;
        this.todayStart = PrefsHelper.startOfDay(currentTime);
        // Sorting dates
        if (AppConfig.reverseDayOrder) {
            Collections.sort(dayList, Collections.reverseOrder());
        } else {
            Collections.sort(dayList);
        }
        HashMap<Long, ArrayList<Integer>> hiddenMap = new HashMap<>();
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-ed8465421ef6ab7e7e7cab56f1b3d32085b1050414ed5c40d00dd2af19119156", "ScKit-65d7297c5e1bfb6d"));
        String offsetText = StringDecoder.decrypt(StringDecryptor.decode("ScKit-e466126ffedd137ce6065397a803a68485b1050414ed5c40d00dd2af19119156", "ScKit-65d7297c5e1bfb6d")) + Spark.timeZoneOffset;
        ChannelBean channel = null;
        // The channel stays null when the map is missing or has no entry for channelId, which is
        // treated as having no playback.
        if (ChannelManager.channelsById != null && ChannelManager.channelsById.get(channelId) != null) {
            channel = ChannelManager.channelsById.get(channelId);
        }
        boolean hasPlayBack = (channel != null) && channel.isHasPlayBack();
        // Without playback, past days are dropped and entries that already started are hidden
        if (!hasPlayBack) {
            Iterator<Long> iterator = dayList.iterator();
            while (iterator.hasNext()) {
                Long day = iterator.next();
                // A key below todayStart is an earlier day; its group is dropped but its entries
                // stay in epgsByDay.
                if (day < this.todayStart) {
                    iterator.remove();
                } else {
                    List<EpgBeans.EpgBean> dayEpgs = this.epgsByDay.get(day);
                    ArrayList<Integer> hiddenIndexes = new ArrayList<>();
                    for (int i = 0; i < dayEpgs.size(); i++) {
                        // Only the start time is compared, so a running entry is hidden too:
                        // entries starting at 9:00, 10:00 and 11:00 with the shifted clock at
                        // 10:30 give hidden indexes [0, 1], added in ascending order.
                        if (dayEpgs.get(i).getTime() < currentTime) {
                            hiddenIndexes.add(i);
                        }
                    }
                    hiddenMap.put(day, hiddenIndexes);
                }
            }
        }
        this.dayKeys = dayList;
        this.dayLabels = new String[dayList.size()];
        int i = 0;
        while (i < dayList.size()) {
            // SimpleDateFormat formats a Long key as milliseconds since the epoch.
            this.dayLabels[i] = this.dateFormat.format(this.dayKeys.get(i));
            i++;
        }
        this.hiddenEpgIndexes = hiddenMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.epgsByDay.get(this.dayKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = convertView;

        List<EpgBeans.EpgBean> channelEpgs;
        if (this.dayKeys.get(groupPosition) != null && this.hiddenEpgIndexes.get(this.dayKeys.get(groupPosition)) != null) {
            // Skip hidden entries so the position points into the full day list
            for (Integer hiddenIndex : hiddenEpgIndexes.get(dayKeys.get(groupPosition))) {
                // Works because the hidden indexes are ascending: with hidden [0, 2], visible
                // position 1 passes 0 to become 2, then passes 2 to become 3, the second unhidden
                // entry.
                if (hiddenIndex <= childPosition) {
                    childPosition++;
                }
            }
        }
        channelEpgs = this.epgsByDay.get(this.dayKeys.get(groupPosition));
        String url = channelEpgs.get(childPosition).getPlaybackUrl();
        // The layout is picked only when a new view is inflated; a recycled convertView keeps the
        // layout it was first inflated with.
        if (childView == null) {
            if (ChannelManager.channelsById != null &&
                    ChannelManager.channelsById.get(channelId) != null &&
                    ChannelManager.channelsById.get(channelId).isHasPlayBack()) {
                childView = View.inflate(parent.getContext(), R.layout.epg_item, null);
            } else {
                childView = View.inflate(parent.getContext(), R.layout.epg_item_1line, null);
            }

            AutoLayout.apply(childView, 3, 3);
        }

        TextView name = (TextView) childView.findViewById(R.id.epg_item_name);
        TextView time = (TextView) childView.findViewById(R.id.epg_item_time);
        ImageView epgIcon = (ImageView) childView.findViewById(R.id.epg_item_icon);

        // An empty day leaves the view's texts and tags untouched.
        if (channelEpgs.size() > 0) {
            if (ChannelManager.channelsById == null ||
                    ChannelManager.channelsById.get(channelId) == null ||
                    !ChannelManager.channelsById.get(channelId).isHasPlayBack()) {
                // Without playback the start time and the name share one dimmed text line and no
                // time range is shown.
                name.setTextColor(SpkApplication.getInstance().getResources().getColor(R.color.channel_epg_no_addr_txt));
                String txtTime = PrefsHelper.formatTime(channelEpgs.get(childPosition).getTime()) + StringDecryptor.decode("ScKit-927cec8c83051630fdfd1c9662d63a92", "ScKit-0e3d7ad57f8197ce") + channelEpgs.get(childPosition).getName();
                name.setText(txtTime);
            } else {
                name.setText(channelEpgs.get(childPosition).getName());
                // Only entries with a non-empty playback address get the icon and bright colours;
                // others hide the icon and are dimmed.
                if (url != null && !url.equals("")) {
                    epgIcon.setVisibility(View.VISIBLE);
                    name.setTextColor(SpkApplication.getInstance().getResources().getColor(R.color.white));
                    time.setTextColor(SpkApplication.getInstance().getResources().getColor(R.color.channel_epg_sub_txt));
                    ImageView campaign = (ImageView) childView.findViewById(R.id.epg_item_icon);
                    if (channelEpgs.get(childPosition).getId().equals(currentPlayId)) {
                        campaign.setImageResource(R.mipmap.live_play);
                    } else {
                        campaign.setImageResource(R.mipmap.live);
                    }
                } else {
                    epgIcon.setVisibility(View.GONE);
                    name.setTextColor(SpkApplication.getInstance().getResources().getColor(R.color.channel_epg_no_addr_txt));
                    time.setTextColor(SpkApplication.getInstance().getResources().getColor(R.color.channel_epg_no_addr_txt));
                }
                String stime = PrefsHelper.formatTime(channelEpgs.get(childPosition).getTime());
                String etime = PrefsHelper.formatTime(channelEpgs.get(childPosition).getEndTime());
                String txtTime = LogUtil.startWith(stime).append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-235e527fd0d2552055ea62b823e9a38c", "ScKit-0e3d7ad57f8197ce"))).append(etime).toString();
                time.setText(txtTime);

                // Storing EPGBean Data on the view
                childView.setTag(channelEpgs.get(childPosition));
            }
            // The channel id tag is set in both branches, while the entry itself is tagged only on
            // the playback branch.
            childView.setTag(R.id.chid, this.channelId);
        }

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<EpgBeans.EpgBean> groupEpgs = this.epgsByDay.get(this.dayKeys.get(groupPosition));
        if (groupEpgs != null && groupEpgs.size() > 0) {
            int hiddenCount = 0;
            if (this.hiddenEpgIndexes.get(this.dayKeys.get(groupPosition)) != null) {
                hiddenCount = this.hiddenEpgIndexes.get(this.dayKeys.get(groupPosition)).size();
            }
            // A day of 10 entries with 3 hidden indexes gives 7 children.
            int visibleCount = groupEpgs.size() - hiddenCount;
            return visibleCount;
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.dayKeys.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return (this.dayKeys.size() > 0) ? this.dayKeys.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        if (convertView == null) {
            groupView = View.inflate(parent.getContext(), R.layout.epg_day_item, null);
            AutoLayout.apply(groupView, 3, 3);
        }
        TextView dayTextView = (TextView) groupView.findViewById(R.id.epg_day_text);
        if (this.dayKeys.get(groupPosition) != null && this.dayKeys.size() > 0) {
            dayTextView.setText(this.dayLabels[groupPosition]);
            ImageView saveImage = (ImageView) groupView.findViewById(R.id.epg_group_arrow);
            if (isExpanded) {
                saveImage.setImageResource(R.mipmap.down);
            } else {
                saveImage.setImageResource(R.mipmap.up);
            }

            // Today's group is expanded or collapsed every time it is drawn, so expandByDefault
            // keeps overriding manual toggling of that group.
            if (this.todayStart == this.dayKeys.get(groupPosition)) {
                if (this.expandByDefault) {
                    this.expandableListView.expandGroup(groupPosition);
                } else {
                    this.expandableListView.collapseGroup(groupPosition);
                }
                this.selectedGroupIndex = groupPosition;
            }
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when days or hidden entries change, so they are
        // not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
