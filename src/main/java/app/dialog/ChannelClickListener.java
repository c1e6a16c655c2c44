package app.dialog;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.gruponexus.p2p.R;

import org.bitspark.android.beans.ChannelBean;

import app.player.StringDecoder;
import app.history.ChannelListAdapter;
import app.history.EpgListAdapter;
import app.player.PlayerConstants;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;
import common.util.text.log.LogUtil;

/**
 * A click on a channel row normally plays it. While channelTouched is set, a click on a different
 * channel loads only that channel's EPG.
 */
public class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final LiveMenuFragment owner;

    public ChannelClickListener(LiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.channelListView.requestFocusFromTouch();
        owner.channelListView.setSelection(position);
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1b050d2d4f56ef02b1b0178e0f5767d0",
                "ScKit-74032c6883902926"));
        StringBuilder sb = new StringBuilder();
        LogUtil.appendAll(StringDecryptor.decrypt("ScKit-db828b9263c2fbdb49dde3b6d84a4e1c7122de3105760a350fef8dba87bee872d33aa02ba1478b501c8f642086469897",
                "ScKit-74032c6883902926"), sb, position,
                StringDecryptor.decrypt("ScKit-b77f77dcff88909a02e8aaab7f81e81c52d52b39c44e68cc9e0af101cbe2f183",
                "ScKit-74032c6883902926"));
        sb.append(LiveMenuFragment.channelTouched).toString();
        ChannelBean channel_bean = (ChannelBean) view.getTag();
        // lastEpgChid holds the chid whose EPG was last requested here. A click on that same
        // channel plays even while channelTouched is set.
        if (!LiveMenuFragment.channelTouched || LiveMenuFragment.lastEpgChid == channel_bean.getChid()) {
            if (channel_bean != null) {
                // Playback needs a non-empty address on the first source.
                if (channel_bean.getSources() == null || channel_bean.getSources().size() == 0 || TextUtils.isEmpty(channel_bean.getSources().get(0).getAddress())) {
                    return;
                }
                ChannelListAdapter.startedChid = channel_bean.getChid();
                if (LiveMenuFragment.getEpgAdapter(this.owner) != null) {
                    EpgListAdapter.currentPlayId = "";
                    LiveMenuFragment.getEpgAdapter(this.owner).notifyDataSetChanged();
                }
                String address = channel_bean.getSources().get(0).getAddress();
                if (address == null || address.equals("")) {
                    return;
                }
                this.owner.playChannel(channel_bean);
                this.owner.focusState = PlayerConstants.ActionKind.PLAY_CHANNEL;
                this.owner.channelFocusView = view;
            }
        } else {
            // Only request the EPG of the newly clicked channel
            int eipid = channel_bean.getChid();
            // On this path, any positive epgSameAs is used as the EPG channel.
            if (channel_bean.getEpgSameAs() > 0) {
                eipid = channel_bean.getEpgSameAs();
            }
            LiveMenuFragment.lastEpgChid = channel_bean.getChid();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(LiveMenuFragment.logTag);
            sb2.append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7211d56534e5cb3ad5c0dfee570425725364b6f2aceff681b900ce604f4ec307",
                    "ScKit-74032c6883902926")) + eipid);
            Message message = new Message();
            message.what = 3;
            message.arg1 = eipid;
            LiveMenuFragment.handler.sendMessage(message);
        }
        // Every click clears channelTouched, so the next click always takes the play path.
        LiveMenuFragment.channelTouched = false;
        this.owner.channelAdapter.notifyDataSetChanged();
        view.setBackgroundResource(R.drawable.channel_focus_bg);
    }
}
