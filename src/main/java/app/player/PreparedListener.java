/*
 * Starts the system MediaPlayer once it reports it is prepared, then routes its buffering
 * callbacks to a BufferingUpdateListener that reaches the same Spark activity through this object.
 * It then schedules the overlay timeout and hides the loading view.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.View;

import org.bitspark.android.Spark;

import common.util.text.log.LogUtil;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Prepared Listener Implement<br />
 *
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Object of {@link Spark}.
     */
    public final Spark spark;

    /**
     * Object of {@link Spark}.
     *
     * @param spark Object of {@link Spark}.
     */
    public PreparedListener(final Spark spark) {
        this.spark = spark;
    }

    /**
     * Start Play System Player
     *
     * @param mp System MediaPlayer Object.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        //System player start
        LogUtil.begin(StringDecryptor.decryptWithKey("ScKit-3663334f4afdbaa8288d4ef5cd3fe0a0", "ScKit-d29d99bcf6516e95"))
                .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-d0f3455bf0cfafd65d469a2471b3b79ddba31ea3e6a6668c9232f444cccd3e3ce964f56936bbb691aa41740506082f19",
                        "ScKit-d29d99bcf6516e95"))).append(Spark.getChannelKind(spark))
                .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-af6a5a3df4bb4b6376baac192e835757f042bd1a7db312317b48c366b172a3dbbe639e8308693b2f30ce5728d470b16d",
                        "ScKit-d29d99bcf6516e95"))).append(Spark.videoView.getDuration()).toString();
        mp.start();
        // Registered only after start, so seek-bar and position updates begin from this point;
        // passing this gives the new listener access to spark.
        mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        spark.scheduleOverlayTimeout(5000);
        // GONE, unlike INVISIBLE, also removes the loading view from layout once playback begins.
        Spark.getLoadingView(spark).setVisibility(View.GONE);
    }
}
