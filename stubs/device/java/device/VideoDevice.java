// Stand-in for the TV's video device, as a Robolectric shadow of VideoView: Robolectric's video
// view never reports a stream prepared, so the app's own player listeners would never run. Once the
// view is given a URI it reports the stream prepared (with a MediaPlayer that takes the buffering
// listener), then, while it plays, a buffering update every second. It decodes nothing: every
// stream is taken to be 10 minutes long; the position runs with the looper's clock from the start
// or the last seek, stands while paused, and at the end the stream reports its completion.
// Registered for the tests and the start host in src/test/resources/robolectric.properties.
package device;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class VideoDevice extends ShadowVideoView {
    public static final int LENGTH = 10 * 60 * 1000;

    private final Handler device = new Handler(Looper.getMainLooper());
    private MediaPlayer stream;
    private MediaPlayer.OnBufferingUpdateListener buffering;
    // The position when it was last taken, and the looper time then.
    private int position;
    private long since;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (getCurrentPosition() >= LENGTH) {
                stopPlayback();
                if (getOnCompletionListener() != null) {
                    getOnCompletionListener().onCompletion(stream);
                }
                return;
            }
            if (isPlaying() && buffering != null) {
                // Always reports 100 percent buffered, where a real MediaPlayer reports how much
                // of the stream it has actually buffered.
                buffering.onBufferingUpdate(stream, 100);
            }
            device.postDelayed(this, 1000L);
        }
    };

    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        setDuration(LENGTH);
        position = 0;
        since = SystemClock.uptimeMillis();
        device.removeCallbacksAndMessages(null);
        stream = new MediaPlayer() {
            @Override
            public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
                buffering = listener;
            }

            // Does nothing, unlike MediaPlayer.start, which begins playback; the view's position
            // comes from this shadow's own clock instead.
            @Override
            public void start() {
            }
        };
        device.post(() -> {
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(stream);
            }
            update.run();
        });
    }

    @Implementation
    protected void start() {
        position = getCurrentPosition();
        since = SystemClock.uptimeMillis();
        super.start();
    }

    @Implementation
    protected void pause() {
        position = getCurrentPosition();
        super.pause();
    }

    @Implementation
    protected void seekTo(int msec) {
        super.seekTo(msec);
        position = msec;
        since = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stopPlayback() {
        super.stopPlayback();
        device.removeCallbacksAndMessages(null);
        position = 0;
    }

    @Implementation
    protected int getCurrentPosition() {
        return isPlaying() ? (int) Math.min(LENGTH, position + SystemClock.uptimeMillis() - since) : position;
    }
}
