/*
 * Watches MediaPlayer info events for a Spark screen and, when rendering starts, records the
 * current time through Spark.setLastEventTime.
 */
package app.player;

import android.media.MediaPlayer;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    public final Spark spark;

    public PlayerInfoListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public boolean onInfo(final MediaPlayer mediaPlayer, int arg1, int arg2) {
        // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START; all other info codes are ignored.
        if (arg1 == 3) {  //播放
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6044222b32fef6873e490457e75ffb7a", "ScKit-01a3ac03befff6d9"));
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-4662d694e208f93c88533d657021058111ab7c4c905d662d56836ebd4270959c168ae646f4eff46e04239882fd76d851", "ScKit-01a3ac03befff6d9"));
            Spark.setLastEventTime(spark, System.currentTimeMillis());
        }
        // Returning false reports the event as not handled, for every code including 3.
        return false;
    }
}
