/*
 * Runs the app's own loading code against a local Backend and checks what lands in the app's
 * static fields and preferences. Each test starts from setUp's fresh backend and cleared statics.
 * It then drives Spark or a loader directly and uses Loads.waitFor to pump the main looper until
 * the asynchronous result shows up. tearDown stops the backend and removes the base URL property,
 * so one test does not leak into the next. The expected counts, group members and programme names
 * are the data the Backend serves, so changing that data changes these assertions.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gruponexus.p2p.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.PrefsHelper;
import app.player.App;
import app.player.StringDecoder;
import com.lzy.okgo.model.Response;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;
import app.player.PlayerConstants;
import backend.Backend;

/**
 * The app's loads against the backend stand-in, started as Spark starts them: sign-in (message 9),
 * then channels, VOD groups and the EPG (message 8); registration; messages; the update check; and
 * the cached copies used when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLoadsTest {
    /**
     * A new instance for each test, started in setUp and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Loads.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // System properties persist across tests in the same JVM, so the stopped server's address
        // is removed here.
        System.clearProperty(EpgUrlSource.BASE_URL_KEY);
    }

    private static int loginState() {
        // -65535 is the default returned when no state is stored, so it differs from every state
        // the tests expect (0, -10, -11, -12).
        return PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535);
    }

    /**
     * Copies the chids in list order, so comparing the result with Arrays.asList also checks the
     * order of the channels.
     */
    private static List<Integer> chids(List<ChannelBean> channels) {
        Integer[] ids = new Integer[channels.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = channels.get(i).getChid();
        }
        return Arrays.asList(ids);
    }

    // Sign-in, then channels, VOD groups and the EPG; the account has ended, so the expiry check stops it.
    @Test
    public void signInLoadsChannelsGroupsAndEpg() throws Exception {
        Loads.signInAs("alice", "alice-pass");
        Spark spark = Loads.startSpark();
        // The three loads complete asynchronously and in no fixed order, so the wait covers all of
        // them.
        Loads.waitFor("channels, groups and EPG", () -> Loads.channelsLoaded()
                && GroupCache.groupModels != null && EpgManager.getCachedEpg(1) != null);

        // State 0 is stored for a sign-in the server accepted, even though this account has
        // already ended.
        assertEquals(0, loginState());
        assertEquals("alice", EpgUrlSource.authInfo.user.user_name);
        // The end time is already past; the expiry check acts on it at the end of this test.
        assertTrue(EpgUrlSource.authInfo.user.EndTime < System.currentTimeMillis());
        assertEquals("Demo TV", EpgUrlSource.authInfo.service.name);

        // Seven channels in all: group 1 holds 1, 2 and 6 in that order, and group 4 holds only
        // channel 7.
        assertEquals(7, ChannelManager.channelsById.size());
        assertEquals(Arrays.asList(1, 2, 6), chids(ChannelManager.groupsById.get(1).channnels));
        assertEquals("Sports", ChannelManager.groupsById.get(2).name);
        assertEquals(Arrays.asList(7), chids(ChannelManager.groupsById.get(4).channnels));
        // The A-Z group (-3) lists channels 1 to 6 but not 7, and the playback group (-4) lists
        // only 1 and 3.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), chids(ChannelManager.groupsById.get(-3).channnels));
        assertEquals(Arrays.asList(1, 3), chids(ChannelManager.groupsById.get(-4).channnels));
        assertTrue(ChannelManager.channelsById.get(4).getSources().get(0).getAddress().startsWith("tvbus://"));

        assertEquals(2, GroupCache.groupModels.size());
        assertEquals("Series", GroupCache.groupModels.get(1).group_name);
        // findTag looks up a VOD tag by id: tag 102 is marked restricted, and tag 201 points at
        // its own page under /vod/tag/.
        assertTrue(GroupCache.findTag(102).isRestrictedAccess());
        assertTrue(GroupCache.findTag(201).url.endsWith("/vod/tag/201"));

        // One day of three programmes; the hidden date pattern reads every time as one instant.
        HashMap<Long, List<EpgBeans.EpgBean>> days = EpgManager.getCachedEpg(1);
        assertEquals(1, days.size());
        List<EpgBeans.EpgBean> day = days.values().iterator().next();
        assertEquals("Morning News", day.get(0).getName());
        assertEquals(3, day.size());
        assertEquals(day.get(0).getTime(), day.get(2).getEndTime());
        // The second programme of channel 1 has a catch-up address built from the channel id and
        // the programme id.
        assertTrue(day.get(1).getPlaybackUrl().endsWith("/stream/catchup/1/1-2.m3u8"));
        // Channel 4 has no EPG, so a channel missing from the guide gives null rather than an
        // empty map.
        assertNull(EpgManager.getCachedEpg(4));

        // The expiry check (message 1000, a second after the start) stops the ended account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expiry check stores -12 for the ended account, the same state a disabled sign-in
        // gets in refusedSignInsLoadNothing.
        assertEquals(-12, loginState());
        // After that, Spark shows the user page as the current page of its tab host.
        assertEquals(spark.findViewById(R.id.page_user), spark.tabHost.pages[spark.tabHost.current]);
    }

    // A device with no account registers (RegisterCallback), then signs in with what it stored.
    @Test
    public void registrationStoresTheDeviceAccount() throws Exception {
        // No signInAs here: with no account stored, Spark registers the device before it signs in.
        Loads.startSpark();
        Loads.waitFor("sign-in of the registered device", () -> loginState() == 0);
        // Registration stores login type 2, the user name tv- followed by the device id, and a
        // non-empty token.
        assertEquals(2, PrefsHelper.getIntPreference(PlayerConstants.loginTypeKey, 0).intValue());
        assertEquals("tv-" + App.paramDeviceId, PrefsHelper.getStringPreference(PlayerConstants.usernameKey, ""));
        assertFalse(PrefsHelper.getStringPreference(PlayerConstants.KEY_LOGIN_TOKEN, "").isEmpty());
        assertEquals("tv-" + App.paramDeviceId, EpgUrlSource.authInfo.user.user_name);
        // The registered account is also already ended, like alice's.
        assertTrue(EpgUrlSource.authInfo.user.EndTime < System.currentTimeMillis());
    }

    // Refused sign-ins: disabled (-12), wrong password (-10), unknown user (-11, no registration).
    @Test
    public void refusedSignInsLoadNothing() throws Exception {
        // bob's account is disabled, which the server reports as -12 with user_status 0.
        Loads.signInAs("bob", "bob-pass");
        Spark spark = Loads.startSpark();
        Loads.waitFor("disabled account", () -> loginState() == -12);
        assertEquals(0, EpgUrlSource.authInfo.user.user_status);
        // A refused sign-in leaves the channels URL empty, so no channel load follows it.
        assertEquals("", EpgUrlSource.getUrl(EpgUrlSource.UrlKey.CHANNELS));

        Loads.signInAs("alice", "wrong");
        // A new EpgUrlSource rereads the stored credentials and signs in again without restarting
        // Spark.
        new EpgUrlSource(spark).load();
        Loads.waitFor("wrong password", () -> loginState() == -10);

        Loads.signInAs("nobody", "x");
        new EpgUrlSource(spark).load();
        Loads.waitFor("unknown user", () -> loginState() == -11);
        // State -11 does not start a registration: the stored name stays nobody and no groups are
        // built.
        assertEquals("nobody", PrefsHelper.getStringPreference(PlayerConstants.usernameKey, ""));
        assertNull(ChannelManager.groupsById);

        // A reply whose date header doesn't read is taken all the same.
        String date = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-07efd36b2eafb183a529102d0b452261", "ScKit-80723bdbade93f36"));
        // The callback is called directly with a 200 reply whose date header reads yesterday and
        // whose body carries code -10; the stored state must still become -10.
        new ChannelListCallback2(new EpgUrlSource(spark)).onSuccess(
                new Response<>(200, Collections.singletonMap(date, "yesterday"), "{\"code\": -10}", null));
        assertEquals(-10, loginState());
    }

    // The server's messages are joined into the popup.
    @Test
    public void messagesShowInThePopup() throws Exception {
        Loads.signInAs("alice", "alice-pass");
        Spark spark = Loads.startSpark();
        // Only authInfo is awaited before fetching messages; the channel load may still be
        // running.
        Loads.waitFor("sign-in", () -> EpgUrlSource.authInfo != null);
        // The popup is attached to Spark's root frame.
        MessagePopup popup = new MessagePopup((FrameLayout) spark.findViewById(R.id.spark_root));
        popup.fetchMessages(spark);
        // fetchMessages returns before its request completes, so the test polls until popupWindow
        // is set.
        Loads.waitFor("popup", () -> popup.popupWindow != null);
        String text = ((TextView) popup.popupWindow.getContentView().findViewById(R.id.message_body)).getText().toString();
        // The body starts with the first message and ends with the last, so both were joined into
        // it; passing text as the assertion message shows the whole body if the check fails.
        assertTrue(text, text.startsWith("Welcome to Demo TV."));
        assertTrue(text, text.endsWith("Maintenance on Sunday from 02:00 to 04:00."));
    }

    // The settings page's update button fetches the release info.
    @Test
    public void updateCheckParsesTheRelease() throws Exception {
        Loads.signInAs("alice", "alice-pass");
        Spark spark = Loads.startSpark();
        Loads.waitFor("sign-in", () -> EpgUrlSource.authInfo != null);
        spark.settingFragment.updateBg.performClick();
        Loads.waitFor("update info", () -> UpdateChecker.updateInfo != null);
        assertEquals(2, UpdateChecker.updateInfo.release.versionCode);
        // The served release, version code 2, is newer than the installed App.versionCode, so the
        // reply offers an update.
        assertTrue(UpdateChecker.updateInfo.release.versionCode > App.versionCode);
        // The APK address is the backend's base URL followed by files/app.apk.
        assertEquals(backend.baseUrl() + "files/app.apk", UpdateChecker.updateInfo.release.url);
    }

    // With the server down, the stored copies of the sign-in reply and the channel list are used.
    @Test
    public void cachedCopiesServeWhenTheServerIsDown() throws Exception {
        Loads.signInAs("alice", "alice-pass");
        Loads.startSpark();
        Loads.waitFor("first load", Loads::channelsLoaded);
        // Stopping the server and clearing these fields forces the second start to use the copies
        // stored by the first load.
        backend.stop();
        EpgUrlSource.authInfo = null;
        ChannelManager.channelList = null;
        ChannelManager.groupsById = null;

        Loads.startSpark();
        Loads.waitFor("load from the stored copies", Loads::channelsLoaded);
        assertEquals("alice", EpgUrlSource.authInfo.user.user_name);
        assertEquals(0, loginState());
        assertEquals(7, ChannelManager.channelsById.size());
        // Group 2 rebuilt from the stored list still holds channels 3 and 4, in that order.
        assertEquals(Arrays.asList(3, 4), chids(ChannelManager.groupsById.get(2).channnels));
    }
}
