/*
 * Handles MediaPlayer errors for a Spark screen by stopping the shared static video view and
 * recording the current time through Spark.setLastEventTime, the same timestamp the other player
 * listeners update.
 */
package app.player;

import android.media.MediaPlayer;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    public final Spark spark;

    public PlayerErrorListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-6c5b9bc49f0f5b7c91c0a56bf770406f", "ScKit-c30ae17cf2143d20"))
                .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-2c693159bc8c80ea740bcc00d56b8c25a391aa692166a2907ed257c05f45bbbb", "ScKit-c30ae17cf2143d20"))).append(i)
                .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ac9c40fa6509be7d4d7f59a89aae32bb", "ScKit-c30ae17cf2143d20"))).append(i1)
                .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-5cf142c8dbe036c35f094cfb235e8a3aac0347dad6e61c91d798e7a5246e22ee", "ScKit-c30ae17cf2143d20"))).append(Spark.getPlaybackInfo(spark)).toString();
        Spark.videoView.stopPlayback();
        Spark.setLastEventTime(spark, System.currentTimeMillis());
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
