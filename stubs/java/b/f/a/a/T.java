package b.f.a.a;

import android.os.SystemClock;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the media player library (ExoPlayer 2 under its shrunk names b.f.a.a.*), which is
 * not available. T is the player and T.b_2 its event listener (implemented by
 * app.player.PlayerEventListener). The player decodes and renders nothing: it keeps a URL, a
 * playback state and a position clock, and tells its listeners about state changes, on the
 * calling thread:
 * prepare(url) gives STATE_READY; stop(boolean) gives STATE_IDLE; STATE_ENDED only comes when
 * end() is called. isPlaying (READY and playWhenReady) changes go to c(boolean); seekTo goes to a();
 * setTracks(groups) goes to a(TrackGroupArray, l). setTextLanguage keeps the text track language
 * picked (the subtitle picker's code); as nothing is rendered, keeping that selection is all it does.
 */
public class T {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /**
     * The player's event listener. Every method is one that PlayerEventListener overrides; the
     * parameter names say what the stand-in passes. All have empty default bodies.
     */
    public interface b_2 {
        /** Play-when-ready flag or playback state (STATE_*) changed. */
        default void a(boolean playWhenReady, int playbackState) {
        }

        /** Loading changed (not sent by this stand-in). */
        default void a(boolean isLoading) {
        }

        /** Playback failed. */
        default void a(A error) {
        }

        /** Timeline changed (not sent by this stand-in). */
        default void a(ea timeline, Object manifest, int reason) {
        }

        /** Timeline changed (not sent by this stand-in). */
        default void a(ea timeline, int reason) {
        }

        /** Tracks changed (sent by setTracks). */
        default void a(TrackGroupArray trackGroups, b.f.a.a.l.l trackSelections) {
        }

        /** Not sent by this stand-in. */
        default void b(int value) {
        }

        /** Repeat mode changed (not sent by this stand-in). */
        default void onRepeatModeChanged(int repeatMode) {
        }

        /** Shuffle mode changed (not sent by this stand-in). */
        default void b(boolean shuffleModeEnabled) {
        }

        /** A seek was carried out. */
        default void a() {
        }

        /** Is-playing changed: true while READY and playWhenReady. */
        default void c(boolean isPlaying) {
        }

        /** Playback parameters changed (not sent by this stand-in). */
        default void a(Q playbackParameters) {
        }

        /** Not sent by this stand-in. */
        default void a(int value) {
        }
    }

    private final List<b_2> listeners = new CopyOnWriteArrayList<>();
    private String url;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private long positionMs;
    private long playingSinceMs = -1L;
    private long durationMs = -1L;
    private String textLanguage;

    public void addListener(b_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(b_2 listener) {
        listeners.remove(listener);
    }

    /** Takes a URL and goes to STATE_READY at position 0. A null or empty URL gives a(A) instead. */
    public void prepare(String url) {
        if (url == null || url.isEmpty()) {
            A error = new A("no url to play");
            for (b_2 listener : listeners) {
                listener.a(error);
            }
            return;
        }
        this.url = url;
        this.positionMs = 0L;
        this.durationMs = -1L;
        // Goes straight to READY, with no STATE_BUFFERING in between; ExoPlayer passes through
        // BUFFERING and reaches READY only once media has loaded.
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updatePlaying();
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** The prepared URL, or null. */
    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds played (by the clock while playing), at most the duration when one is set. */
    public long getCurrentPosition() {
        long position = positionMs;
        if (playingSinceMs >= 0L) {
            position += SystemClock.elapsedRealtime() - playingSinceMs;
        }
        if (durationMs > 0L && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    /** Milliseconds, or -1 when unknown (the stand-in knows no duration until setDuration). */
    public long getDuration() {
        // An unknown duration is -1 here, where ExoPlayer gives C.TIME_UNSET.
        return durationMs;
    }

    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    public void seekTo(long positionMs) {
        long target = Math.max(0L, positionMs);
        if (durationMs > 0L && target > durationMs) {
            target = durationMs;
        }
        this.positionMs = target;
        if (playingSinceMs >= 0L) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
        for (b_2 listener : listeners) {
            listener.a();
        }
    }

    /** Goes to STATE_IDLE; with reset, also forgets the URL, position and duration. */
    public void stop(boolean reset) {
        if (reset) {
            url = null;
            positionMs = 0L;
            playingSinceMs = playing ? SystemClock.elapsedRealtime() : -1L;
            durationMs = -1L;
        }
        setState(STATE_IDLE);
    }

    /** Reaches the end of the media: goes to STATE_ENDED (e.g. for a finished VOD). */
    public void end() {
        if (durationMs > 0L) {
            positionMs = durationMs;
            playingSinceMs = playing ? SystemClock.elapsedRealtime() : -1L;
        }
        setState(STATE_ENDED);
    }

    /** The media's tracks became known (as after loading): tells the listeners a(groups, selections). */
    public void setTracks(TrackGroupArray groups) {
        for (b_2 listener : listeners) {
            listener.a(groups, new b.f.a.a.l.l(groups.b));
        }
    }

    /** The language of the text track to show, as picked; null shows none. */
    public void setTextLanguage(String language) {
        this.textLanguage = language;
    }

    public String getTextLanguage() {
        return textLanguage;
    }

    /** Stops and drops every listener. */
    public void release() {
        stop(true);
        listeners.clear();
    }

    private void setState(int newState) {
        // Listeners hear every call, even when the state is unchanged (stopping twice reports IDLE
        // twice), whereas ExoPlayer reports a state only when it changes.
        state = newState;
        updatePlaying();
        notifyState();
    }

    private void notifyState() {
        int current = state;
        boolean ready = playWhenReady;
        for (b_2 listener : listeners) {
            listener.a(ready, current);
        }
    }

    private void updatePlaying() {
        boolean now = state == STATE_READY && playWhenReady;
        if (now == playing) {
            return;
        }
        if (now) {
            playingSinceMs = SystemClock.elapsedRealtime();
        } else {
            positionMs = getCurrentPosition();
            playingSinceMs = -1L;
        }
        playing = now;
        for (b_2 listener : listeners) {
            listener.c(now);
        }
    }
}
