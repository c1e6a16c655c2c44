/*
 * Receives callbacks from the TV streaming engine and turns them into actions on the Spark
 * activity. Each callback logs its message and then, except onQuit, passes it with an event name
 * to Spark.checkEvent, whose boolean result decides what follows. onInfo may post message 71 and
 * restart play, and always posts 201. onInited updates the status text on the UI thread and starts
 * play. onPrepared sends message 81 with the play URL to the static handler and notifies the
 * activity. onQuit only logs, and onStart and onStop ignore the check result.
 */
package app.player;

import android.os.Bundle;
import android.os.Message;

import com.tvbus.engine.TVListener;

import org.bitspark.android.Spark;

import common.util.text.log.LogUtil;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * TV Engine Listener Implement<br />
 *
 */
public class TvEngineListener implements TVListener {

    /**
     * Object of {@link Spark}.
     */
    // Bundle key of the play URL in message 81, read by PlaybackHandler.
    public static final String KEY_URL = StringDecryptor.decryptWithKey("ScKit-a1585f99aff83123e386dce12055366c",
            "ScKit-75f3a026528a09a1");
    /**
     * The activity every callback reads and updates; StatusTextUpdater also reaches it through
     * this field.
     */
    public final Spark spark;

    /**
     * Object of {@link Spark}.
     */
    public TvEngineListener(final Spark spark) {
        this.spark = spark;
    }

    /**
     * TV Engine Information
     *
     * @param msg TV Engine Information String.
     */
    @Override
    public void onInfo(final String msg) {
        //Start onInfo
        StringBuilder builder = LogUtil.begin(StringDecryptor.decryptWithKey("ScKit-016efa6e5f3008f4bd6fa52db569fa58", "ScKit-75f3a026528a09a1"));
        // LogUtil.record takes a label, the builder begun above and the raw engine message; every
        // callback logs this way before any check.
        LogUtil.record(StringDecryptor.decryptWithKey("ScKit-3e42808953e91cc927571c3344cdc7f403fddbd8dcebbcafa836bf107ea13b7b",
                        "ScKit-75f3a026528a09a1"),
                builder,
                msg);
        // When checkEvent accepts the info message, message 71 is queued and play restarts.
        // Message 201 below is queued on every call, matched or not.
        if (Spark.checkEvent(spark, StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-5c4df1bb9590e0cc08bb15cea726727a",
                "ScKit-75f3a026528a09a1")), msg)) {
            Spark.handler.sendEmptyMessage(71);
            Spark.startPlay(spark);
        }
        Spark.handler.sendEmptyMessage(201);
    }

    /**
     * TV Engine Initialization Finishing
     *
     * @param liveUrl Engine message.
     */
    @Override
    public void onInited(final String liveUrl) {
        //Start onInited
        StringBuilder builder = LogUtil.begin(StringDecryptor.decryptWithKey("ScKit-016efa6e5f3008f4bd6fa52db569fa58", "ScKit-75f3a026528a09a1"));
        LogUtil.record(StringDecryptor.decryptWithKey("ScKit-eed9684c1440c1725a9ec357ceb1f29c695d5b896267aa3aa3a9b1e5a6ee5a31",
                        "ScKit-75f3a026528a09a1"),
                builder,
                liveUrl);
        // notBadUrl only chooses which status text is shown; startPlay below runs whatever the
        // check returns.
        boolean notBadUrl = Spark.checkEvent(spark, StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7c531abf85937da028374ffa0ccd14f4",
                "ScKit-75f3a026528a09a1")), liveUrl);
        //Update on UI thread
        spark.runOnUiThread(new StatusTextUpdater(this, notBadUrl, liveUrl));
        Spark.startPlay(spark);
    }

    /**
     * TV Engine Prepared
     *
     * @param msg Prepared Information String.
     */
    @Override
    public void onPrepared(final String msg) {
        //Start onPrepared
        StringBuilder builder = LogUtil.begin(StringDecryptor.decryptWithKey("ScKit-016efa6e5f3008f4bd6fa52db569fa58", "ScKit-75f3a026528a09a1"));
        LogUtil.record(StringDecryptor.decryptWithKey("ScKit-5686df9fd1fac3053a9aeff0e3ee506d87534e8a6412309820a4f37dbd1e08e17a261de16ed45279c349a16674503f03",
                    "ScKit-75f3a026528a09a1"),
                builder,
                msg);
        // Only a matching prepared event sends the play URL; otherwise this callback just logs.
        if (Spark.checkEvent(spark, StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-f81fd19ca9095661c09ed7d90387b2847a261de16ed45279c349a16674503f03",
            "ScKit-75f3a026528a09a1")), msg)) {
            Message vlc = new Message();
            Bundle data = new Bundle();
            String key = KEY_URL;
            // The global player mode picks the URL: the system player gets Spark.systemUrl, any
            // other mode gets Spark.playUrl. Both go under the same key, so the receiver reads one
            // key either way.
            if (App.playerMode == PlayerConstants.ModeType.SYSTEM) {
                data.putString(StringDecoder.decrypt(key),
                    Spark.systemUrl);
            } else {
                data.putString(StringDecoder.decrypt(key),
                    Spark.playUrl);
            }
            // The receiving handler tells this message apart by what = 81 and reads the URL from
            // its data bundle.
            vlc.what = 81;
            vlc.setData(data);
            Spark.handler.sendMessage(vlc);
            // Cleared here and raised by CompletionListener when on-demand content ends, so each
            // newly prepared stream starts with the flag down.
            Spark.playbackEnded = false;
            Spark.onEnginePrepared(spark);
        }
    }

    /**
     * TV Engine Quit
     *
     * @param msg Quit Information String.
     */
    @Override
    public void onQuit(final String msg) {
        //Start onQuit
        StringBuilder builder = LogUtil.begin(StringDecryptor.decryptWithKey("ScKit-016efa6e5f3008f4bd6fa52db569fa58", "ScKit-75f3a026528a09a1"));
        // Quitting only logs; it changes no player or activity state.
        LogUtil.record(StringDecryptor.decryptWithKey("ScKit-b389e54b95a23d5ed7d6856296c9d059e03b08565a04297d4fe83ea0db58dcca",
                        "ScKit-75f3a026528a09a1"),
                builder,
                msg);
    }

    /**
     * TV Engine Start
     *
     * @param msg Start Information String.
     */
    @Override
    public void onStart(final String msg) {
        //Start onStart
        StringBuilder builder = LogUtil.begin(StringDecryptor.decryptWithKey("ScKit-016efa6e5f3008f4bd6fa52db569fa58", "ScKit-75f3a026528a09a1"));
        LogUtil.record(StringDecryptor.decryptWithKey("ScKit-500162f888b70b62547afaff01fa6025e50ed627efed7339eb362059e8e4461f",
                        "ScKit-75f3a026528a09a1"),
                builder,
                msg);
        // The check's result is not used, so any effect comes from checkEvent itself.
        Spark.checkEvent(spark, StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-f414fe58b4eef5f9159d87039019d6bd",
                "ScKit-de483751b0b17ff0")), msg);
    }

    /**
     * TV Engine Stop
     *
     * @param msg Stop Information String.
     */
    @Override
    public void onStop(final String msg) {
        //Start onStop
        StringBuilder builder = LogUtil.begin(StringDecryptor.decryptWithKey("ScKit-6bc44a2cef67d16f25d5b557c85cc299", "ScKit-de483751b0b17ff0"));
        LogUtil.record(StringDecryptor.decryptWithKey("ScKit-b8a6159cd83f4f20a81fd1fd505c880cd589a9eb64b60d471968e5367a014afa",
                        "ScKit-de483751b0b17ff0"),
                builder,
                msg);
        // Follows the same pattern as onStart: log the message, then call checkEvent with this
        // callback's own event name and ignore the result.
        Spark.checkEvent(spark, StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-66faf699f3d7a3acdc8d6ad0a7f63acf",
                "ScKit-de483751b0b17ff0")), msg);
    }
}
