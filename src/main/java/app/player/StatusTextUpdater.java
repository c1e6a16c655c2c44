/*
 * Runnable that sets the Spark activity's status text: a fixed text when playing is true,
 * otherwise a fixed prefix followed by message.
 */
package app.player;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class StatusTextUpdater implements Runnable {

    public final TvEngineListener listener;
    public final boolean playing;
    public final String message;

    public StatusTextUpdater(TvEngineListener listener, boolean playing, String message) {
        this.listener = listener;
        this.playing = playing;
        this.message = message;
    }

    @Override
    public void run() {
        // TvEngineListener.onInited posts this to the UI thread, passing its checkEvent result as
        // playing and the engine's liveUrl as message.
        if (playing) {
            Spark.getStatusText(listener.spark).setText(StringDecoder.decrypt(
                StringDecryptor.decryptWithKey("ScKit-7f99ac6cf352aaf9eca1992e0033e259",
                    "ScKit-1dfac2fa4a64c07c")));
        } else {
            Spark.getStatusText(listener.spark).setText(StringDecoder.decrypt(
                StringDecryptor.decryptWithKey("ScKit-d8439c8b7ef7eb2bccce0081b85f15f2",
                    "ScKit-1dfac2fa4a64c07c")) + message);
        }
    }
}
