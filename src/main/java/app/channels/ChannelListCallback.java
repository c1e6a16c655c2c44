/*
 * Turns the outcome of the channel-list request from ChannelManager.requestChannels into loaded
 * channels. On success the body goes to ChannelManager.loadChannels, which parses it on a
 * background thread. A copy is then stored in Spark.cache under a fixed key: it passes through
 * StringDecoder.decryptLegacy before storage and through StringDecoder.decrypt when read back. On
 * error that stored copy is loaded the same way, and if nothing is cached, message 21 is posted to
 * Spark.handler instead.
 */
package app.channels;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.player.AppConfig;
import app.player.StringDecoder;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * OkGo Callback for fetching the channel list from the server.
 * On success, parses and loads the channel list and writes it to the cache.
 * On error, loads the cached copy if available,
 * otherwise signals the failure.
 */
public class ChannelListCallback extends StringCallback {
    /**
     * Receives every body or cached string through ChannelManager.loadChannels; the callback keeps
     * no other state.
     */
    public final ChannelManager channelManager;

    public ChannelListCallback(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    /**
     * Loads the body the same way as onSuccess but writes nothing back to Spark.cache.
     */
    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-10035a4422d3148fd44ff4a111f68df0",
                        "ScKit-1d94f2d193f09790"));
        StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-f56bd154e6b11b98d814d6352004a564b4bf56787dcbb5ae4c2bc7189457cd8ba65757a50921b1b2236720f28c1e9240",
                        "ScKit-1d94f2d193f09790"));
        ChannelManager.loadChannels(channelManager, response.body());
    }

    @Override
    public void onError(Response<String> response) {
        String firstText = StringDecryptor.decrypt("ScKit-10035a4422d3148fd44ff4a111f68df0", "ScKit-1d94f2d193f09790");
        StringDecoder.decrypt(firstText);
        String secondText = StringDecryptor.decrypt("ScKit-f56bd154e6b11b98d814d6352004a564cb1da5d7dc3033d5e3a43913ce6a6c8a6d8362bdf4473805e9edce22d94734dcd923166ed9f7c91ca198dfe4c5c19ad6",
                "ScKit-1d94f2d193f09790");
        StringDecoder.decrypt(secondText);
        // Same key that onSuccess writes under, so this reads the last successful response still
        // within its lifetime.
        String cacheString = Spark.cache.getString(StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-c3ae438594a8aa89666317de4da7113e",
                        "ScKit-1d94f2d193f09790")));
        // A missing entry stays null, which keeps it out of StringDecoder.decrypt and sends
        // control to the else branch.
        String decodedCache = cacheString != null ? StringDecoder.decrypt(cacheString) : null;
        if (decodedCache != null) {
            StringDecoder.decrypt(firstText);
            StringDecoder.decrypt(secondText);
            ChannelManager.loadChannels(channelManager, decodedCache);
        } else {
            // With no live data and no cached copy no channels are loaded; 21 is the same code
            // requestChannels posts when building the request throws.
            Spark.handler.sendEmptyMessage(21);
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-10035a4422d3148fd44ff4a111f68df0", "ScKit-1d94f2d193f09790"));
        StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-f56bd154e6b11b98d814d6352004a564cb1da5d7dc3033d5e3a43913ce6a6c8a83be45c023fc8974cc0fd9c8660b56a4",
                        "ScKit-1d94f2d193f09790"));
        // loadChannels only starts a thread, so the cache write below can run while the body is
        // still being parsed.
        ChannelManager.loadChannels(channelManager, response.body());
        String cacheKey = StringDecryptor.decrypt("ScKit-c3ae438594a8aa89666317de4da7113e",
                "ScKit-1d94f2d193f09790");
        Spark.cache.remove(StringDecoder.decrypt(cacheKey));
        // The lifetime argument is AppConfig.cacheTimeMillis divided by 1000, so a setting of
        // 3,600,000 passes 3,600.
        Spark.cache.put(StringDecoder.decrypt(cacheKey),
                StringDecoder.decryptLegacy(response.body()),
                AppConfig.cacheTimeMillis / 1000);
    }
}
