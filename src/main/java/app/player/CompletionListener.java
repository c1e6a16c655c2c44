/*
 * Handles the end of playback reported by the system MediaPlayer by branching on the Spark
 * activity's channel kind. Each completion first stamps the current time as the last event time;
 * live channels only stamp it again. VOD, series and catch-up content counts as finished: the
 * static playbackEnded flag is raised, the video view is stopped, the player reset and the
 * activity marked completed. Any other kind that stopped short of its duration keeps its position
 * and pauses instead.
 */
package app.player;

import android.media.MediaPlayer;

import org.bitspark.android.Spark;

import common.util.text.log.LogUtil;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Completion Listener Implement<br />
 *
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * Object of {@link Spark}.
     */
    public final Spark spark;

    /**
     * Tag of {@link CompletionListener}.
     */
    private static final String TAG = StringDecryptor.decryptWithKey("ScKit-8ce8f69eb59981551a15cff5bd5caae8",
        "ScKit-a2a8ac25a2cb9b4b");

    /**
     * Object of {@link Spark}.
     *
     * @param spark Object of {@link Spark}.
     */
    public CompletionListener(final Spark spark) {
        this.spark = spark;
    }

    /**
     * Play Complete Event
     *
     * @param mp System MediaPlayer Object.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        StringDecoder.decrypt(TAG);
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-51e2b51815b4474380e8378164ca214b82cdf151c08745aba16ec633a1f43c3f739d844213d0ce51ce403a28879303e4",
            "ScKit-a2a8ac25a2cb9b4b"));
        StringDecoder.decrypt(TAG);
        // Logs the last position and duration held on the activity, which BufferingUpdateListener
        // keeps current during on-demand playback.
        StringBuilder build = new StringBuilder();
        build.append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-51e2b51815b4474380e8378164ca214bfa540d785ee2318e0329854fc51c4608318cda9005fe6d9f4e3322734afe6624eff6155f1e27e762dca74204ed448a34",
                "ScKit-a2a8ac25a2cb9b4b")));
        LogUtil.appendValue(build, spark.currentPosition, StringDecryptor.decryptWithKey("ScKit-cacca3c8d3566e41477a7902ad27541a",
            "ScKit-a2a8ac25a2cb9b4b"));
        build.append(spark.duration).toString();
        Spark.setLastEventTime(spark, System.currentTimeMillis());
        if (Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.LIVE) {
            Spark.setLastEventTime(spark, System.currentTimeMillis());
        } else if (Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.VOD
            || Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.SERIES
            || Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.CATCHUP) {
            LogUtil.begin(TAG).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7caaa9bb8cb5c4d2c1781b57ca8478365b656856f6b44f3b881ff23917ea042ea44e37da9cbe79a0d87a0a06bef951a2d4b482b27bb6128f3c47e709659c19eb",
                "ScKit-a2a8ac25a2cb9b4b"))).append(Spark.getChannelKind(spark)).toString();
            // playbackEnded is static and shared across instances; TvEngineListener.onPrepared
            // clears it again when the engine prepares a new stream.
            Spark.playbackEnded = true;
            Spark.videoView.stopPlayback();
            Spark.resetPlayer(spark);
            Spark.setCompleted(spark, true);
        } else {
            // Nothing happens when no position was ever recorded (0) or the position already
            // equals the duration. For example, 60000 of 60000 does nothing, while 30000 of 60000
            // saves 30000 as lastPosition and pauses.
            if (spark.currentPosition != 0 && spark.duration != spark.currentPosition) {
                Spark.setLastEventTime(spark, System.currentTimeMillis());
                spark.lastPosition = spark.currentPosition;
                //Keep the reached position and pause
                Spark.videoView.pause();
            }
        }
    }
}
