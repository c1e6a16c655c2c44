/*
 * A long press on a channel row toggles the channel's id in ChannelManager.favoriteIds, writes the
 * whole set through PrefsHelper, then calls buildGroups and refreshes the affected list. groupId
 * is fixed at construction and only matters on removal: when the list shows group -5, the adapter
 * takes that group's rebuilt channels. Adding instead pushes the rebuilt group map to the group
 * adapter. Both paths show a short toast that combines the channel name with a remove or favourite
 * string.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.gruponexus.p2p.R;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.device.PrefsHelper;
import app.history.ChannelListAdapter;
import app.history.EpgListAdapter;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;
import me.drakeet.support.toast.ToastCompat;

public class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final LiveMenuFragment owner;
    public final int groupId;

    public FavoriteLongClickListener(LiveMenuFragment owner, int groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long j) {
        // Focus and selection move to the pressed row first, as on a plain click.
        owner.channelListView.requestFocusFromTouch();
        owner.channelListView.setSelection(position);
        final String tag = StringDecryptor.decrypt("ScKit-7f83953e5813fe2bba3ab3a123580832",
                "ScKit-abda385743f53267");
        StringDecoder.decrypt(tag);
        final String tag2 = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-3fd2d57b16b073056c4dfd16068416e7aab13b5b5a471df78da6d251440c3be37fabaa3fcccc1a4ae8df3f03928378800f1a4f3d45cacc911a48734909f3c7d6",
                "ScKit-abda385743f53267")) + position;
        ChannelBean channel_bean = (ChannelBean) view.getTag();
        if (channel_bean != null) {
            // Returning false leaves the long press unconsumed when the row has no first-source
            // address; an empty address still passes this check.
            if (channel_bean.getSources() == null || channel_bean.getSources().size() == 0 || channel_bean.getSources().get(0).getAddress() == null) {
                return false;
            }
            owner.channelAdapter.notifyDataSetChanged();
            if (LiveMenuFragment.getEpgAdapter(owner) != null) {
                // currentPlayId is cleared and the EPG list is redrawn so its rows rebind against
                // the empty id.
                EpgListAdapter.currentPlayId = "";
                LiveMenuFragment.getEpgAdapter(owner).notifyDataSetChanged();
            }
            int chid = channel_bean.getChid();
            // Ids are kept as decimal strings, so chid 12 is matched and stored as "12".
            boolean contains = ChannelManager.favoriteIds.contains("" + chid);
            String decrypt3 = ChannelManager.KEY_FAV;
            String decrypt4 = StringDecryptor.decrypt("ScKit-1bece73c969b17cccb5e7b7643cd9d4a",
                    "ScKit-abda385743f53267");
            // Toggle the channel's favourite state and persist the set
            if (contains) {
                // Duration 0 is Toast.LENGTH_SHORT.
                ToastCompat.makeText(owner.getActivity(), channel_bean.getName().getInit() + decrypt4 + owner.getActivity().getString(R.string.remove_fav), 0)
                        .show();
                ChannelManager.favoriteIds.remove("" + chid);
                // The set is stored under the key decoded from KEY_FAV, and groupsById is read
                // only after buildGroups, so the list below comes from the rebuilt map.
                PrefsHelper.putStringSetPreference(StringDecoder.decrypt(decrypt3), ChannelManager.favoriteIds);
                ChannelManager.buildGroups();
                // If the rebuilt map has no -5 entry, message 111 goes to Spark.handler instead of
                // updating the adapter; any other group only redraws.
                if (groupId == -5) {
                    // The group is dropped with its last channel.
                    List<ChannelBean> list = ChannelManager.groupsById.containsKey(-5) ? ChannelManager.groupsById.get(-5).channnels : null;
                    if (list != null) {
                        ChannelListAdapter channelListAdapter = owner.channelAdapter;
                        channelListAdapter.channels = list;
                        channelListAdapter.notifyDataSetChanged();
                    } else {
                        Spark.handler.sendEmptyMessage(111);
                    }
                } else {
                    owner.channelAdapter.notifyDataSetChanged();
                }
            } else {
                ToastCompat.makeText(owner.getActivity(), channel_bean.getName().getInit() + decrypt4 + owner.getActivity().getString(R.string.favorited), 0)
                        .show();
                ChannelManager.favoriteIds.add("" + chid);
                PrefsHelper.putStringSetPreference(StringDecoder.decrypt(decrypt3), ChannelManager.favoriteIds);
                ChannelManager.buildGroups();
                // The owner's group map is replaced by the rebuilt one but is pushed to the group
                // adapter only when it is non-empty. A null or empty map leaves the adapter's
                // groups unchanged.
                LiveMenuFragment.setGroups(this.owner, ChannelManager.groupsById);
                if (LiveMenuFragment.getGroups(this.owner) != null && LiveMenuFragment.getGroups(this.owner).size() > 0) {
                    LiveMenuFragment.getGroupAdapter(this.owner).groups = LiveMenuFragment.getGroups(this.owner);
                    StringDecoder.decrypt(tag);
                    StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1373ed6e3a5feb5eef81d447aed50bfc977511e72b337a8686ea63669d5eacb1f3d0c965028e9c454b5975b12562db9a",
                            "ScKit-c55bc92b927e2963"));
                    LiveMenuFragment.getGroupAdapter(this.owner).notifyDataSetChanged();
                }
            }
        }
        // True marks the long press consumed, including when the row has no tag.
        return true;
    }
}
