/*
 * Receives buffering-percentage callbacks from the system MediaPlayer and, for VOD, series and
 * catch-up content, copies the video view's current position and duration into the Spark activity.
 * It then redraws that activity's position text, duration text and seek bar. It reaches the
 * activity only through the PreparedListener that registers it once the player is prepared, so
 * both share one Spark reference. Live and other channel kinds get only the opening log line, with
 * no field or UI update.
 */
package app.player;

import android.media.MediaPlayer;

import org.bitspark.android.Spark;

import app.device.PrefsHelper;
import common.util.text.log.LogUtil;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Buffering Update Listener Implement<br />
 *
 */
public class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    /**
     * Object of {@link PreparedListener}.
     */
    public final PreparedListener target;

    /**
     * Tag of {@link BufferingUpdateListener}.
     */
    private static final String TAG = StringDecryptor.decryptWithKey("ScKit-3a979bafb62ebd290972d3e44688bf7d",
        "ScKit-04d5b2ef42027e75");

    /**
     * Object of {@link PreparedListener}.
     *
     * @param target Object of {@link PreparedListener}.
     */
    public BufferingUpdateListener(final PreparedListener target) {
        // Each callback reads the activity through target.spark, and the constructor does not
        // check for null, so a null target throws on the first buffering update.
        this.target = target;
    }

    /**
     * Update Player Buffering Progress
     *
     * @param mediaPlayer System MediaPlayer Object.
     * @param percent     Percent.
     */
    @Override
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
        //Start buffer update
        LogUtil.begin(TAG).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-bd5156eb1aee397a0320d8c03fe8dc9273b0fb84f30c96bfc1888a5d0ff603e7886ee9207e61289004ba2cb06512de7299eae1fb1887c0e2455f7ccb3df04724",
            "ScKit-04d5b2ef42027e75"))).append(Spark.getChannelKind(target.spark))
                .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-bda237ba8be06ed0e8baafd055ac8853923efbf9aa47d23d041907f50c513ed6749af95278d76aa543bf85424beb5820",
                    "ScKit-04d5b2ef42027e75"))).append(Spark.videoView.getDuration()).toString();
        //If channel kind
        if (Spark.getChannelKind(target.spark) == PlayerConstants.ChannelKind.VOD
            || Spark.getChannelKind(target.spark) == PlayerConstants.ChannelKind.SERIES
            || Spark.getChannelKind(target.spark) == PlayerConstants.ChannelKind.CATCHUP) {
            //Current position
            target.spark.currentPosition = Spark.videoView.getCurrentPosition();
            // lastPosition is kept equal to the newest known position; CompletionListener reads
            // currentPosition too and may copy it into lastPosition when it pauses.
            target.spark.lastPosition = target.spark.currentPosition;
            //Total duration
            target.spark.duration = Spark.videoView.getDuration();
            //Buffering update
            StringBuilder builder = LogUtil.begin(TAG);
            // Assembles a log line from the current position, the duration and the buffered
            // percent through LogUtil.
            builder.append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-bc13d5843285e767179b34020880aec9d0c3220fdaa9979bd6348dc85823e92f689c2df9a886f180811b158f932119cd",
                "ScKit-04d5b2ef42027e75")));
            LogUtil.appendValue(builder, target.spark.currentPosition, StringDecryptor.decryptWithKey("ScKit-edc32647ec7eced362f0844bcc846a56749af95278d76aa543bf85424beb5820",
                "ScKit-04d5b2ef42027e75"));
            builder.append(target.spark.duration)
                    .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-97b11900e67aa444873cc7c02dd56e0c10ac8acc5382ec7071bf62fcc6ba450d",
                        "ScKit-04d5b2ef42027e75")))
                    .append(percent).toString();
            //Valid duration
            if (target.spark.duration > 0) {
                // The duration > 0 guard prevents division by zero. The integer math multiplies
                // first, e.g. 45000 ms of 180000 ms gives 45000*100/180000 = 25; positions above
                // about 21,474,836 ms (roughly six hours) overflow int in that multiply.
                int pro = target.spark.currentPosition * 100 / target.spark.duration;
                // Positions and durations are in milliseconds; dividing by 1000 gives whole
                // seconds to the formatter, so 45999 ms shows as 45 s.
                Spark.getPositionText(target.spark).setText(PrefsHelper.formatDuration(target.spark.currentPosition / 1000));
                Spark.getDurationText(target.spark).setText(PrefsHelper.formatDuration(target.spark.duration / 1000));
                // Primary progress is the played share computed above. Secondary progress is the
                // buffered percent reported by the MediaPlayer, so both values are percentages.
                Spark.getSeekBar(target.spark).setProgress(pro);
                Spark.getSeekBar(target.spark).setSecondaryProgress(percent);
                StringDecoder.decrypt(TAG);
                String bufferInfo = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b58a1da0ee51f35b2fc6d72e997e9595",
                    "ScKit-04d5b2ef42027e75")) + percent;
            }
        }
    }
}
