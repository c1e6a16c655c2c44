/*
 * Turns each outcome of the channel list request into a call to EpgUrlSource.handleResponse with a
 * body and a status code, or into a toast plus a handler message. A successful network response
 * also compares the server clock with the device clock. It sets EpgUrlSource.serverTime and, when
 * the gap exceeds ten minutes, stores the offset in PrefsHelper.lastBackPressTime. It then
 * replaces the Spark.cache entry with StringDecoder.decryptLegacy of the body. onError and the
 * unsuccessful branch of onSuccess read that entry back through StringDecoder.decrypt, so they can
 * fall back only after an earlier success has written it.
 */
package app.channels;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.device.PrefsHelper;
import app.player.AppConfig;
import app.player.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Handles the channel list response. Every path either passes a body to EpgUrlSource.handleResponse
 * or, with nothing usable, shows a message and posts message 10 to Spark.handler.
 */
public class ChannelListCallback2 extends StringCallback {

    /**
     * The EpgUrlSource passed to every handleResponse call, fixed at construction.
     */
    public final EpgUrlSource loader;

    public ChannelListCallback2(EpgUrlSource loader) {
        this.loader = loader;
    }

    /**
     * Passes the OkGo cached body straight through, with no Spark.cache lookup, no clock check and
     * no cache write.
     */
    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-35e9e5c20488056dcd3787d021964ed7", "ScKit-0f8a226631a0315c"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ec96629b46c0bba4239627deee813750fa1270725f7a381d62446c6d018c78731eda82c9cfb4592d07ac8a49c96dabc2", "ScKit-0f8a226631a0315c"));
        // Code 1002 marks a body served from the OkGo cache. Bodies read back from Spark.cache use
        // 1003 on a transport error and 1001 on an unsuccessful status.
        EpgUrlSource.handleResponse(loader, response.body(), 1002);
    }

    @Override
    public void onError(Response<String> response) {
        // On a transport error the copy stored earlier in Spark.cache is used. It is decoded only if
        // present.
        String cachedValue = Spark.cache.getString(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-dc5e93c85be94b43f82ffe1247343512", "ScKit-80723bdbade93f36")));
        String config = null;
        if (cachedValue != null) {
            String playlistJson = StringDecoder.decrypt(cachedValue);
            config = playlistJson;
        }
        // A null from the Spark.cache lookup or from StringDecoder.decrypt leads to the toast
        // branch. Only a non-null value is handed on.
        if (config != null) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-35e9e5c20488056dcd3787d021964ed7", "ScKit-0f8a226631a0315c"));
            String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1a83e3578a4edfc1ec10c82cbf3549d5918c8f9a9e25c928ec2199e1cff75a0a5740a3d56bdf60903485c7743c0ae4c1f603ea79e922e6a8447f114a8f358e5b", "ScKit-0f8a226631a0315c")) + config;
            EpgUrlSource.handleResponse(loader, config, 1003);
        } else {
            Spark.showToast(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-47503f1a7c8539725dc253c70d260c50d9c28d1736a868fbd2020f88429a9f0e89e87f0be8b1ee06a88d0ae1e8dafb3e9c7056f0abdc207f2bcfebb72b479223", "ScKit-0f8a226631a0315c")), 0);
            // On this path handleResponse is never called, so message 10 is the only signal that
            // no channel list arrived.
            Spark.handler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        // False sends control to the same Spark.cache fallback as onError, but any value found is
        // passed with code 1001 instead of 1003.
        boolean successful = response.isSuccessful();
        String tag = StringDecryptor.decrypt("ScKit-d60edc5f79b40259b7399a91925d419c", "ScKit-80723bdbade93f36");
        // Built from the same arguments as the key read in onError, so the write here and the
        // reads there use one entry. Both values are computed once and reused by every branch
        // below.
        String cacheKeyChunk1 = StringDecryptor.decrypt("ScKit-dc5e93c85be94b43f82ffe1247343512", "ScKit-80723bdbade93f36");

        if (successful) {
            StringDecoder.decrypt(tag);
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-064a55ac3091269a411fef2b88fac450bac17d45b5ff97c2eaf78448728ba84accce08b030ea150237ecebebee12d3ff", "ScKit-80723bdbade93f36"));

            // Null when the response has no such header. That case skips the clock check entirely
            // and goes to the plain handle-and-cache branch.
            String dateFromServer = response.headers().get(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-07efd36b2eafb183a529102d0b452261", "ScKit-80723bdbade93f36")));

            StringDecoder.decrypt(tag);
            String dateMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a28a002df2f199ee0acd25450e5f8951a556edb58b661df76196ab00c1c8b16e", "ScKit-80723bdbade93f36")) + dateFromServer;
            if (dateFromServer != null) {
                Calendar c = Calendar.getInstance();
                // Locale.US makes the parse of the header independent of the device locale.
                // sdfLocal is used only to format the device time for a message.
                SimpleDateFormat sdfServer = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0868f65083088df1e772e448b9dcabb62488b2859f2443a1be1c82d14d02b7887d458914301bb10acca99f90d051f69f", "ScKit-80723bdbade93f36")), Locale.US);
                SimpleDateFormat sdfLocal = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-df1ee1bb65c157c412f6745f0bdda2d98aaa937183c0f14303fd17e31482581f50f3550cefe2f38346c1e6db297d3f86", "ScKit-80723bdbade93f36")), Locale.getDefault());
                try {
                    // обновляем глобальную переменную serverTime
                    EpgUrlSource.serverTime = sdfServer.parse(dateFromServer).getTime();
                    StringDecoder.decrypt(tag);
                    String localTimeMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-94e15f2db6d48a000f839d9994fdcd69a556edb58b661df76196ab00c1c8b16e", "ScKit-80723bdbade93f36")) + sdfLocal.format(System.currentTimeMillis());
                    // The limit is 10 * 60 * 1000 = 600000 ms. Example: server 900000 ms ahead of
                    // the device exceeds it, so the offset is stored and formatDuration gets 900
                    // seconds. A 300000 ms gap leaves the previous offset untouched. The two
                    // currentTimeMillis calls can differ by a few milliseconds.
                    if (Math.abs(EpgUrlSource.serverTime - System.currentTimeMillis()) > 10 * 60 * 1000) {
                        // Positive when the server clock is ahead of the device, negative when it
                        // is behind.
                        PrefsHelper.lastBackPressTime = EpgUrlSource.serverTime - System.currentTimeMillis();
                        StringDecoder.decrypt(tag);
                        String offsetMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0531fd16721d0ec8f33f1059a9543b32ccce08b030ea150237ecebebee12d3ff", "ScKit-80723bdbade93f36")) + PrefsHelper.formatDuration((int) (PrefsHelper.lastBackPressTime / 1000));
                    }

                    // Handled before the cache is touched, so a runtime exception thrown by
                    // handleResponse leaves the old stored copy in place.
                    EpgUrlSource.handleResponse(loader, response.body(), response.code());
                    // Refresh the cached copy of the response body
                    Spark.cache.remove(StringDecoder.decrypt(cacheKeyChunk1));
                    // The lifetime argument is half of AppConfig.cacheDurationMs divided down from
                    // milliseconds. Example: 7200000 gives 7200000 / 1000 / 2 = 3600, and integer
                    // division drops any remainder.
                    Spark.cache.put(StringDecoder.decrypt(cacheKeyChunk1), StringDecoder.decryptLegacy(response.body()),
                            AppConfig.cacheDurationMs / 1000 / 2);
                } catch (ParseException e) {
                    // An unparsable date header skips the clock check only; the body is still
                    // handled and cached.
                    Spark.showToast(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0008ae0e7d451b8407b49960edea9bb0c14f35b5fa3ffb52f2c14c2be1065096b6941d606ce695441a1c26a01442ae46", "ScKit-80723bdbade93f36")), 0);
                    e.printStackTrace();
                    EpgUrlSource.handleResponse(loader, response.body(), response.code());
                    Spark.cache.remove(StringDecoder.decrypt(cacheKeyChunk1));
                    Spark.cache.put(StringDecoder.decrypt(cacheKeyChunk1), StringDecoder.decryptLegacy(response.body()),
                            AppConfig.cacheDurationMs / 1000 / 2);
                }
            } else {
                // No date header: the body is handled and cached, while serverTime and the stored
                // offset stay unchanged.
                EpgUrlSource.handleResponse(loader, response.body(), response.code());
                Spark.cache.remove(StringDecoder.decrypt(cacheKeyChunk1));
                Spark.cache.put(StringDecoder.decrypt(cacheKeyChunk1), StringDecoder.decryptLegacy(response.body()),
                        AppConfig.cacheDurationMs / 1000 / 2);
            }

        } else {
            String cachedValue = Spark.cache.getString(StringDecoder.decrypt(cacheKeyChunk1));
            String config = null;
            if (cachedValue != null) {
                String playlistJson = StringDecoder.decrypt(cachedValue);
                config = playlistJson;
            }

            if (config != null) {
                StringDecoder.decrypt(tag);
                String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-f14c24f73106d59406000552a14c51cbcbebbf6ac6ea087bc7b339b306e770926f2fb513e0a0aa41bead0e3e3af8d195fead04c69369ce8e140a1823873e5f3e", "ScKit-5242825591ee0701")) + config;
                EpgUrlSource.handleResponse(loader, config, 1001);
            } else {
                Spark.showToast(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d1f18d205c6a65eef5aea3d11949f0b4528c949942c8321b6b8e689b44854fbf13f442f20840e86890a0a0c8ebc9618c717dd484f9bc4514bb0e8af1574f128d", "ScKit-5242825591ee0701")), 0);
                // As in onError, the toast and message 10 replace any handleResponse call when no
                // stored copy exists.
                Spark.handler.sendEmptyMessage(10);
            }

        }
    }

}
