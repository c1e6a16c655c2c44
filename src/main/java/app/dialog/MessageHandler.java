/*
 * Runs VodFragment updates on the handler's looper, chosen by message.what. Code 0 replaces the
 * channel adapter's list with the channels of group -1 and redraws it. Code 1 asks the owner to
 * refresh its data, and code 2 shows the level-2 groups carried in the bundle. Code 3 loads a
 * channel page for the group in arg1; any other code only reaches the base Handler.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;

import app.player.StringDecoder;
import app.channels.EpgUrlSource;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class MessageHandler extends Handler {
    // Bundle key of the level-2 group ids in message 2, written by the level-1 group adapters.
    public static final String KEY_SUBGROUPS = StringDecryptor.decryptWithKey("ScKit-11d34e2ae455bab6112220957250f66c","ScKit-16dd2547e0178302");
    public final VodFragment owner;

    public MessageHandler(VodFragment controller, Looper looper) {
        super(looper);
        this.owner =controller;
    }

    @Override
    public void handleMessage(Message message) {
        HashSet channelGroups;
        String tag = StringDecryptor.decryptWithKey("ScKit-067dcab4aba45a1618f65112e6c9257e","ScKit-16dd2547e0178302");
        switch (message.what) {
            case 0:
                // arg1 is both logged and used as the position for notifyItemChanged. The
                // notifyDataSetChanged that follows redraws every item anyway.
                int epgEventsFound = message.arg1;
                LogUtil.builder(tag).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-830d8e1ead93d5ea8f467dffb53b45bd998f9c93e35f11951251eda4f7a26743","ScKit-16dd2547e0178302"))).append(epgEventsFound).toString();
                // Group -1 must already be present in GroupCache.groupsById when message 0
                // arrives; otherwise reading its channnels field fails.
                owner.channelAdapter.channels = app.channels.GroupCache.groupsById.get(-1).channnels;
                owner.channelAdapter.notifyItemChanged(epgEventsFound);
                owner.channelAdapter.notifyDataSetChanged();
                break;
            case 1:
                StringDecoder.decrypt(tag);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-ccdc43f2459e6fa30d3f56fc87dcd606464591cac563a209d643e5c725f75ee32ad0548100b31ab664eeeb41e07e5314","ScKit-16dd2547e0178302"));
                owner.refreshData();
                break;
            case 2:
                // getSerializable returns null when the key is absent, and that null is passed on
                // to showGroups.
                channelGroups = (HashSet) message.getData().getSerializable(StringDecoder.decrypt(KEY_SUBGROUPS));
                LogUtil.builder(tag).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-e53e43521f5127bf6fc395fbed8fc279","ScKit-16dd2547e0178302"))).append(channelGroups).toString();
                owner.showGroups(channelGroups);
                break;
            case 3:
                int newGroup = message.arg1;
                String tempUrl = (String) message.obj;
                // For any group other than -10, the URL comes from message.obj, so arg1 5 loads
                // obj's URL for group 5. For group -10, obj is ignored and the URL is rebuilt from
                // the default search base with -10 appended.
                if (newGroup != -10) {

                    VodFragment.loadPageOf(owner, newGroup, tempUrl);
                    break;
                }
                VodFragment.loadPageOf(owner, -10, EpgUrlSource.resolve(EpgUrlSource.resolve(EpgUrlSource.UrlParts.DEFAULT_SEARCH) + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-728aa35b0f260b0f832ed60cc970328c","ScKit-16dd2547e0178302")) + -10));

                break;
        }
        // The base handler is called after the switch for every code, known or not.
        super.handleMessage(message);
    }
}
