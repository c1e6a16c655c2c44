/*
 * Parses one channel JSON string away from the caller's thread: fastjson turns it into ChannelBean
 * objects stored in ChannelManager.channelList, then ChannelManager.buildGroups rebuilds the
 * lookup maps. Message 20 is posted to Spark.handler when the work ends, whether it succeeded or
 * threw.
 */
package app.channels;

import com.alibaba.fastjson.JSON;

import app.player.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Background thread that parses a JSON string into the global channel list
 * and then builds channel groups via {@link ChannelManager#buildGroups()}.
 */
public class ChannelParseThread extends Thread {
    public final String json;

    public ChannelParseThread(ChannelManager channelManager, String json) {
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // If parseArray throws, channelList keeps its previous value and buildGroups does not
            // run, so the maps stay as they were.
            ChannelManager.channelList = JSON.parseArray(json, ChannelBean.class);
            ChannelManager.buildGroups();
        } catch (Exception e) {
            StringDecoder.decrypt(
                    StringDecryptor.decrypt("ScKit-1aea83c55c9bd1fb2eb9b371f97a98b1", "ScKit-61cac1b473c6a46b"));
            String errorText = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6095d4aa93e3137dbf7f512dd7a450c5f8b3fb503bb67a6608f5405d5617bc3478ea1b19c31c5bcd981714e21414737e", "ScKit-ded5755ed7ab2c5b")) + e.toString();
        } finally {
            // Posted from finally, so success and failure send the same code 20.
            Spark.handler.sendEmptyMessage(20);
        }
    }
}
