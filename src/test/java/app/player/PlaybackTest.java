/*
 * Drives playback inside a Robolectric activity. Each test starts a local backend and a signed-in
 * Spark, sends numbered messages to Spark's static handler, and idles the main looper so they run.
 * It then checks the shadowed VideoView, Spark.player, the overlay, the seek bar and the playback
 * cache's history. Engine replies are scripted by setting TVCore.payload, a function from event
 * and address to a JSON string. Because the handler, video view and player are static on Spark,
 * state carries from one call to the next within a test, and tearDown must clear the payload, stop
 * the backend and drop the EPG base URL property.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.gruponexus.p2p.R;
import com.tvbus.engine.TVCore;

import io.binstream.libtvcar.Libtvcar;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.HistoryBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.channels.EpgUrlSource;
import app.channels.Loads;
import app.channels.PlaybackCache;
import app.device.PrefsHelper;
import app.dialog.SettingFragment;
import backend.Backend;
import device.VideoDevice;
import start.StartHost;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/** Playback through Spark's handler and the player listeners: both players, the engines, overlay, history, subtitles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlaybackTest {
    /**
     * Local server started fresh for each test; url() builds stream addresses on its base URL, and
     * tearDown stops it.
     */
    private Backend backend;
    private Spark spark;

    /**
     * The backend starts before Spark is brought up signed in. Touch mode is turned off so that
     * requestFocus and key presses move focus as on a remote.
     */
    @Before
    public void setUp() throws Exception {
        backend = Loads.startBackend();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        spark = Loads.startSignedIn();
    }

    @After
    public void tearDown() {
        // Cleared so a script set by one test never answers engine calls in the next.
        TVCore.payload = null;
        backend.stop();
        System.clearProperty(EpgUrlSource.BASE_URL_KEY);
    }

    /**
     * Runs every message already due on the main looper without moving its clock, so delayed
     * messages stay queued until idleFor passes their time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url(String path) {
        return backend.baseUrl() + path;
    }

    /**
     * Shadow of the static Spark.videoView, the system player, whose recorded URI and state most
     * assertions read.
     */
    private static ShadowVideoView video() {
        return shadowOf(Spark.videoView);
    }

    /**
     * Stores the player choice and has Spark apply it at once. Type 1 sends playback to
     * Spark.player and leaves the video view without a URI, as otherPlayerPlaysAndEndsVod checks.
     */
    private void usePlayer(int type) {
        PrefsHelper.putIntPreference(SettingFragment.PLAYER_KEY, type);
        Spark.onPlayerChanged();
    }

    // Message 80 as the episode and history senders put it.
    private static void play(int chid, String subId, String address, PlayerConstants.ChannelKind kind) {
        // Each key name comes from a Spark constant passed through StringDecoder.decrypt, so the
        // bundle uses the decrypted names, not the raw constants. Kind and action travel as enum
        // names, and name and sub-title are built from chid and subId, so Film 22 and Part 2 for
        // chid 22 and subId 2.
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decrypt(Spark.KEY_CHID), chid);
        bundle.putString(StringDecoder.decrypt(Spark.KEY_SUB_ID), subId);
        bundle.putString(StringDecoder.decrypt(Spark.KEY_ADDRESS), address);
        bundle.putString(StringDecoder.decrypt(Spark.KEY_NAME), "Film " + chid);
        bundle.putString(StringDecoder.decrypt(Spark.KEY_SUB_TITLE), "Part " + subId);
        bundle.putString(StringDecoder.decrypt(Spark.KEY_KIND), kind.name());
        bundle.putString(StringDecoder.decrypt(Spark.KEY_ACTION), PlayerConstants.ActionKind.PLAY.name());
        // obtainMessage binds the message to Spark.handler, and the idle that follows runs it at
        // once, so callers see its effects as soon as play returns.
        Message message = Spark.handler.obtainMessage(80);
        message.setData(bundle);
        message.sendToTarget();
        idle();
    }

    // The device's position runs on with the looper's clock: within a second.
    private static void assertNear(int expected, int actual) {
        // The bound is strict: 30000 against 30999 passes, 30000 against 31000 fails.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 1000);
    }

    private boolean overlayShown() {
        return spark.findViewById(R.id.overlay).getVisibility() == View.VISIBLE;
    }

    // An engine address goes through the P2P engine; its play URL (81) plays on the system player;
    // the overlay shows (84) until its deadline (9990); the keep-alive task shows it again, only while playing.
    @Test
    public void engineAddressPlaysOnSystemPlayer() throws Exception {
        // Run with nothing playing, the keep-alive task leaves the overlay hidden, the baseline
        // for its later call.
        new KeepAliveTask(spark).run();
        idle();
        assertFalse(overlayShown());
        // The engine answers under the key TvEngineListener.onPrepared reads.
        String key = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-f81fd19ca9095661c09ed7d90387b2847a261de16ed45279c349a16674503f03",
                "ScKit-75f3a026528a09a1"));
        // Only the prepared event gets a play URL, made by TVCore.playUrl from the address; every
        // other event gets an empty JSON object.
        TVCore.payload = (event, address) -> TVCore.EVENT_PREPARED.equals(event)
                ? new JSONObject(Collections.singletonMap(key, TVCore.playUrl(address))).toString() : "{}";
        play(4, "", "tvbus://1c2Fb5x3sU7m2KQwXpY9sport", PlayerConstants.ChannelKind.LIVE);
        // The engine's reply arrives asynchronously, so this polls until message 81 has given the
        // video view a URI instead of idling once.
        Loads.waitFor("message 81", () -> video().getVideoURIString() != null);
        assertEquals("http://127.0.0.1:8902/1c2Fb5x3sU7m2KQwXpY9sport", video().getVideoURIString());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        assertTrue(overlayShown());
        // The deadline is on the wall clock, the message (9990) on the looper's: both must pass. The
        // keep-alive timers of earlier tests' Sparks (still running in this JVM) are dropped.
        for (int i = 0; i < 3 && overlayShown(); i++) {
            Thread.sleep(4100);
            Spark.handler.removeMessages(84);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertFalse(overlayShown());
        // Now that a stream is playing, the same task shows the overlay again.
        new KeepAliveTask(spark).run();
        idle();
        assertTrue(overlayShown());
    }

    // The video device reports a VOD prepared: the loading view goes, its buffering updates
    // show the position and duration, and fast-forward (93) moves them.
    @Test
    public void preparedVodShowsItsProgress() {
        // The video device reports this VOD prepared during play's idle, so the loading view is
        // already gone on return.
        play(21, "1", url("stream/vod/21/1.m3u8"), PlayerConstants.ChannelKind.VOD);
        assertEquals(View.GONE, spark.findViewById(R.id.loading_view).getVisibility());
        // Two looper seconds of buffering updates; the device's position follows the looper clock,
        // so it reads about 2000 ms, with the buffer reported full as secondary progress 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNear(2000, spark.currentPosition);
        assertEquals(VideoDevice.LENGTH, spark.duration);
        SeekBar bar = spark.findViewById(R.id.seek_bar);
        assertEquals(100, bar.getSecondaryProgress());
        assertTrue(Spark.getPositionText(spark).getText().length() > 0);
        assertTrue(Spark.getDurationText(spark).getText().length() > 0);
        // Message 93 carries the jump in arg1, here 30 s added to the 2 s already played, and
        // brings up the overlay with the new position.
        Spark.handler.obtainMessage(93, 30, 0).sendToTarget();
        idle();
        assertTrue(overlayShown());
        // About 32 s of the device's 10 minutes.
        assertEquals(5, bar.getProgress());
    }

    // A VOD on the system player seeks (93), goes on from its saved position when played again,
    // pauses (94), and at its end is stopped and kept in history from the start.
    @Test
    public void vodSeeksResumesPausesAndEnds() {
        play(21, "1", url("stream/vod/21/1.m3u8"), PlayerConstants.ChannelKind.VOD);
        // With no player preference set, the URL goes to the system player's video view.
        assertEquals(url("stream/vod/21/1.m3u8"), video().getVideoURIString());
        // The seek from near 0 with arg1 30 lands near 30000 ms.
        Spark.handler.obtainMessage(93, 30, 0).sendToTarget();
        idle();
        assertNear(30000, Spark.videoView.getCurrentPosition());
        // Switching to a live stream saves the VOD's position into history, found here by chid 21.
        play(1, "", url("stream/live/1.m3u8"), PlayerConstants.ChannelKind.LIVE);
        assertNear(30000, Spark.playbackCache.getHistory().stream().filter(seen -> seen.chid == 21).findFirst().get().lastPosition);

        // Played again, the VOD resumes from the saved 30 s instead of starting at 0.
        play(21, "1", url("stream/vod/21/1.m3u8"), PlayerConstants.ChannelKind.VOD);
        assertNear(30000, Spark.videoView.getCurrentPosition());
        // Message 94 toggles: the first call pauses, the second starts again.
        Spark.handler.sendEmptyMessage(94);
        idle();
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        Spark.handler.sendEmptyMessage(94);
        idle();
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

        // Completion, called here with a null player, stops the video, sets playbackEnded and
        // resets the history position to 0, so the next play starts over; the main menu stays
        // active.
        video().getOnCompletionListener().onCompletion(null);
        assertTrue(Spark.playbackEnded);
        assertEquals(ShadowVideoView.STOP, video().getCurrentVideoState());
        assertEquals(0, PlaybackCache.takeHistory(21, "1").lastPosition);
        assertTrue(Spark.mainActive);
    }

    // With the other player set, a VOD plays on the stand-in player, seeks, pauses and ends there.
    @Test
    public void otherPlayerPlaysAndEndsVod() {
        usePlayer(1);
        // With player type 1 the URL goes to Spark.player, and the video view is never given one.
        play(22, "2", url("stream/vod/22/2.m3u8"), PlayerConstants.ChannelKind.VOD);
        assertEquals(url("stream/vod/22/2.m3u8"), Spark.player.getUrl());
        assertNull(video().getVideoURIString());
        // Seek and pause are queued together and run in that order by one idle, so the position is
        // at least 30000 and the player no longer plays.
        Spark.handler.obtainMessage(93, 30, 0).sendToTarget();
        Spark.handler.sendEmptyMessage(94);
        idle();
        assertTrue(Spark.player.getCurrentPosition() >= 30000);
        assertFalse(Spark.player.isPlaying());
        // Ending on the other player gives the same end state: playbackEnded set, navigation off,
        // history position 0.
        Spark.player.end();
        idle();
        assertTrue(Spark.playbackEnded);
        assertFalse(Spark.isNavigationEnabled());
        // takeHistory finds the entry by chid and sub id; its sub-title is the bundle's Part plus
        // subId.
        HistoryBean seen = PlaybackCache.takeHistory(22, "2");
        assertEquals("Part 2", seen.subTitle);
        assertEquals(0, seen.lastPosition);
    }

    // Two subtitle languages among the tracks fill the picker, which takes the keys: Right moves
    // to the second, OK picks it (270) and closes the list; left alone, it closes after 5 seconds (271).
    @Test
    public void subtitlesFillThePickerAndPickOne() throws Exception {
        usePlayer(1);
        play(22, "2", url("stream/vod/22/2.m3u8"), PlayerConstants.ChannelKind.VOD);
        // A text track's type holds the token PlayerEventListener matches.
        String text = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b7ac53025edc5bfc51ac982af15319b2", "ScKit-35bc2ca2b7ed6728"));
        // One video track and two text tracks, en and es; only the text tracks reach the picker,
        // so it holds 2 items.
        TrackGroupArray tracks = new TrackGroupArray(new TrackGroup(new Format("v", "video/avc", null)),
                new TrackGroup(new Format("s1", "x-" + text, "en")), new TrackGroup(new Format("s2", "x-" + text, "es")));
        // setTracks reports the tracks as the player's listener would; the picker opens at once
        // and takes the focus.
        Spark.player.setTracks(tracks);
        RecyclerView list = spark.findViewById(R.id.subtitle_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.hasFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        StartHost.press(spark, "RIGHT");
        StartHost.press(spark, "DOWN");
        // After the keys the selection is the second item, index 1.
        assertEquals(1, spark.subtitleAdapter.selectedPosition);
        StartHost.press(spark, "OK");
        idle();
        // OK applies the picked item's language, es, to the player and closes the list.
        assertEquals("es", Spark.player.getTextLanguage());
        assertEquals(View.GONE, list.getVisibility());

        // The same tracks reopen the picker. Left alone it is still open at 4.9 s and closed at
        // 5.1 s, on either side of the 5 s timeout.
        Spark.player.setTracks(tracks);
        assertEquals(View.VISIBLE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, list.getVisibility());

        // A stream with a single subtitle language offers it too.
        play(22, "1", url("stream/vod/22/1.m3u8"), PlayerConstants.ChannelKind.VOD);
        // A single French text track is offered too, as the list's last entry with code fr.
        Spark.player.setTracks(new TrackGroupArray(new TrackGroup(new Format("s1", "x-" + text, "fr"))));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("fr", Spark.getSubtitles(spark).get(list.getAdapter().getItemCount() - 1).getCode());
    }

    // An engine reply without a play URL starts nothing; a system player error stops the stream.
    @Test
    public void engineWithoutUrlAndPlayerErrorStop() throws Exception {
        // Every event gets an empty object, so no play URL is ever found and the video view never
        // gets a URI.
        TVCore.payload = (event, address) -> "{}";
        play(4, "", "tvbus://1c2Fb5x3sU7m2KQwXpY9sport", PlayerConstants.ChannelKind.LIVE);
        // The engine answers asynchronously; a fixed half-second wall-clock wait gives its reply
        // time to arrive before the idle.
        Thread.sleep(500);
        idle();
        assertNull(video().getVideoURIString());
        // A backend live stream starts on the video view, and an error callback, with what 1 and
        // extra 0, stops it.
        play(1, "", url("stream/live/1.m3u8"), PlayerConstants.ChannelKind.LIVE);
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
        video().getOnErrorListener().onError(null, 1, 0);
        assertEquals(ShadowVideoView.STOP, video().getCurrentVideoState());
    }

    // An address handed in by the launching intent plays at once (250).
    @Test
    public void intentAddressPlays() {
        // The extra's key is the decoded PlaybackHandler.KEY_PLAY_ADDRESS. A second activity built
        // with it plays the address after setup and one idle, with no message sent by the test.
        Intent intent = new Intent(spark, Spark.class)
                .putExtra(StringDecoder.decrypt(PlaybackHandler.KEY_PLAY_ADDRESS), url("stream/live/3.m3u8"));
        Robolectric.buildActivity(Spark.class, intent).setup();
        idle();
        assertEquals(url("stream/live/3.m3u8"), video().getVideoURIString());
    }

    /** Collects the engine events posted on the default EventBus. */
    public static class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(LibtvcarLauncher.ExitPayload event) {
            seen.add(event);
        }

        @Subscribe
        public void on(LibtvcarLauncher.ErrorPayload event) {
            seen.add(event);
        }

        @Subscribe
        public void on(LibtvcarLauncher.ResultPayload event) {
            seen.add(event);
        }
    }

    // The libtvcar engine's events reach AppConfig's dispatcher as their payload types.
    @Test
    public void libtvcarEventsReachTheDispatcher() throws Exception {
        // Registered before start so no early event is missed, and unregistered in finally so the
        // default bus does not keep delivering to it in later tests.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Start should yield two events and stop a third; their order is then checked as exit,
            // error, result payloads.
            assertTrue(LibtvcarLauncher.start());
            Loads.waitFor("onInited and onStart", () -> events.seen.size() == 2);
            Libtvcar.stop();
            Loads.waitFor("onStop", () -> events.seen.size() == 3);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(events.seen.get(0) instanceof LibtvcarLauncher.ExitPayload);
        assertTrue(events.seen.get(1) instanceof LibtvcarLauncher.ErrorPayload);
        assertTrue(events.seen.get(2) instanceof LibtvcarLauncher.ResultPayload);
    }
}
