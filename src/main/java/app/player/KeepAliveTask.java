/*
 * Timer job that, on each run during active playback, clears every pending message 84 from the
 * shared static Spark.handler and posts a new one, so repeated runs leave one fresh message
 * instead of a backlog.
 */
package app.player;

import java.util.TimerTask;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class KeepAliveTask extends TimerTask {
    public final Spark spark;

    public KeepAliveTask(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void run() {
        // Stops early once the static playbackEnded flag is set, which PlayerEventListener does
        // when on-demand content reaches state 4.
        if (Spark.playbackEnded || Spark.isPaused(spark) || Spark.isPlaybackDisabled()) {
            return;
        }
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-019425b9fb0982cc33a89bb2239ee87b", "ScKit-608c77cb3f4bea03"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7dd2024a9e4716e4d607573a8819c8222e2d763921a8bf8d8ccb93e934374dea19c8e9c9bef2552559f016fa099a3e7f", "ScKit-608c77cb3f4bea03"));
        // Replace any pending message 84 with a fresh one
        Spark.handler.removeMessages(84);
        Spark.handler.sendEmptyMessage(84);
    }
}
