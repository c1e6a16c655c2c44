/*
 * Drives the live TV menu of a signed-in Spark along the paths a remote uses: list clicks, key
 * presses routed through StartHost, and messages posted to Spark's and the menu's handlers. setUp
 * starts the Backend, clears the static unlock flag and toast counter, and leaves touch mode so
 * focus follows the D-pad. It then waits for channel 1's EPG and opens the A-Z group (-3), so
 * every test starts on that group's six channels. Helpers build rows straight from the adapters
 * and pump the paused main looper after each action. playing() reads the URI set on the shared
 * video view, which is null until something plays.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.channels.ChannelManager;
import app.channels.EpgManager;
import app.channels.EpgUrlSource;
import app.channels.Loads;
import app.device.PrefsHelper;
import app.player.AppConfig;
import app.player.PlayerConstants;
import app.player.StringDecoder;
import backend.Backend;
import start.StartHost;

/** The live menu as a signed-in user drives it: groups, channels, EPG, play, password, favourites, catch-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveTvTest {
    private Backend backend;
    private Spark spark;
    private LiveMenuFragment menu;

    @Before
    public void setUp() throws Exception {
        backend = Loads.startBackend();
        // These statics survive between tests, so an unlock or a toast count left by an earlier
        // test would change what the password and restricted-group tests see.
        Spark.restrictedUnlocked = false;
        LiveMenuFragment.restrictedToastCount = 0;
        // Outside touch mode, views take focus from requestFocus and from key events, as they do
        // on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        spark = Loads.startSignedIn();
        // startSignedIn waits only for channels and groups; the EPG arrives later.
        Loads.waitFor("EPG", () -> EpgManager.getCachedEpg(1) != null);
        menu = spark.liveMenu;
        spark.liveTab.requestFocus();
        idle();
        // Opening A-Z (-3) fills the channel column with channels 1 to 6.
        showGroup(-3);
    }

    @After
    public void tearDown() {
        // Sets keepEmptyFavorites back to true, because favouritesAddPersistAndRemove sets this
        // static to false.
        AppConfig.keepEmptyFavorites = true;
        backend.stop();
        System.clearProperty(EpgUrlSource.BASE_URL_KEY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, so its tag and texts
        // match the data at this moment rather than a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(ListView list, int position) {
        // The position also serves as the id argument of the click.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    private static int rowOf(ListView list, Object tag) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows carry their item as the tag: a group id for a group row, a ChannelBean for a
            // channel row; -1 means no row matched.
            if (tag.equals(row(list, i).getTag())) {
                return i;
            }
        }
        return -1;
    }

    private int chidAt(int position) {
        return ((ChannelBean) row(menu.channelListView, position).getTag()).getChid();
    }

    private String playing() {
        // The URI is the last one set on the static video view, or null before any play.
        return shadowOf(Spark.videoView).getVideoURIString();
    }

    // A remote key sent to the window as the start host sends it, after a frame has laid the
    // columns out; the live page stays shown.
    private void key(String key) {
        // idleFor moves the paused clock, unlike idle(), so frame callbacks due within 20 ms run
        // before the key is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        StartHost.press(spark, key);
        idle();
        // Every key must leave the live page shown, so a key that switched tabs fails here rather
        // than in a later check.
        assertEquals(View.VISIBLE, spark.findViewById(R.id.page_live).getVisibility());
        assertEquals(PlayerConstants.LIVE_TAB, Spark.currentPage());
    }

    private static Dialog password(String text) {
        // Uses the most recently shown dialog, so the password prompt must be the latest dialog
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.old_password)).setText(text);
        // The dialog is returned so callers can check whether it stayed open after a wrong code.
        dialog.findViewById(R.id.positiveButton).performClick();
        idle();
        return dialog;
    }

    private void showGroup(int id) {
        click(menu.groupListView, rowOf(menu.groupListView, id));
    }

    // Groups in key order, a group's channels with their names, the EPG; the D-pad moves across.
    @Test
    public void menuShowsGroupsChannelsAndEpg() {
        assertEquals(View.VISIBLE, spark.findViewById(R.id.page_live).getVisibility());
        ListView groups = menu.groupListView;
        // Tags are group ids, so the order of the group rows is checked directly by id.
        assertEquals(-5, row(groups, 0).getTag());
        assertEquals(-3, row(groups, 2).getTag());
        assertEquals(6, menu.channelListView.getAdapter().getCount());
        View first = row(menu.channelListView, 0);
        assertTrue(((TextView) first.findViewById(R.id.channel_name)).getText().toString().contains("News One"));
        assertEquals(View.VISIBLE, menu.epgListView.getVisibility());
        // The EPG column is filled for the selected channel with at least one day group.
        assertTrue(menu.epgListView.getExpandableListAdapter().getGroupCount() > 0);
        // A row reused for a channel without a logo drops the logo it showed.
        ImageView logo = first.findViewById(R.id.channel_logo);
        // The logo is set to the placeholder first, so a null drawable afterwards proves that
        // getView cleared it when row 1's small-image URL became empty.
        logo.setImageResource(R.mipmap.channel_logo_holder);
        ((ChannelBean) menu.channelListView.getAdapter().getItem(1)).getLogo().getImage().setSmall("");
        // Reuses the first row as the convertView for position 1, as a scrolling list would.
        menu.channelListView.getAdapter().getView(1, first, menu.channelListView);
        assertNull(logo.getDrawable());

        showGroup(2);
        assertEquals(2, menu.channelListView.getAdapter().getCount());
        assertEquals(3, chidAt(0));
        groups.requestFocus();
        // RIGHT moves focus groups, then channels, then EPG; LEFT walks back one column per key.
        key("RIGHT");
        assertTrue(menu.channelListView.hasFocus());
        key("RIGHT");
        assertTrue(menu.epgListView.hasFocus());
        key("LEFT");
        assertTrue(menu.channelListView.hasFocus());
        key("LEFT");
        assertTrue(groups.hasFocus());
        key("DOWN");
        // DOWN moves to the next group, and its channels appear only after this extra 20 ms of
        // clock; that group's first channel is 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(5, chidAt(0));

        // The home banner's jump (130) selects the group's row.
        Spark.handler.obtainMessage(130, 3, 0).sendToTarget();
        idle();
        assertEquals(rowOf(groups, 3), groups.getSelectedItemPosition());

        // After "clear data" (1) the menu fills again from its first group, the empty favourites.
        LiveMenuFragment.handler.sendEmptyMessage(1);
        idle();
        assertEquals(View.GONE, menu.channelListView.getVisibility());
    }

    // OK on a channel plays its address and names it; channel up/down (99) moves; the last one plays at start.
    @Test
    public void channelPlaysAndSwitches() throws Exception {
        // Row 0 of A-Z is channel 1, so its live stream plays.
        click(menu.channelListView, 0);
        assertEquals(backend.baseUrl() + "stream/live/1.m3u8", playing());
        assertTrue(((TextView) spark.findViewById(R.id.overlay_title)).getText().toString().endsWith("News One"));
        // arg1 = 1 steps to the next channel: channel 2 plays and row 1 becomes selected.
        Spark.handler.obtainMessage(99, 1, 0).sendToTarget();
        idle();
        assertEquals(backend.baseUrl() + "stream/live/2.m3u8", playing());
        assertEquals(1, menu.channelListView.getSelectedItemPosition());
        // The channel played most recently is first in the playback cache's channel list.
        assertEquals(2, Spark.playbackCache.getChannels().get(0).getChid());
        // The next start plays the last channel (19) once its own channel load has ended. The first
        // activity's expiry check is dropped: it would read the restart's (ended) sign-in.
        Spark.handler.removeMessages(1000);
        // Cleared so that channelsLoaded waits for the new activity's own channel load instead of
        // passing at once.
        ChannelManager.groupsById = null;
        Loads.startSpark();
        Loads.waitFor("channels", Loads::channelsLoaded);
        // The 50 ms of clock lets the delayed start of the last channel run; idle() alone would
        // leave it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(backend.baseUrl() + "stream/live/2.m3u8", playing());
    }

    // An adult channel (here a stored favourite) asks for the password; a wrong one keeps it locked.
    @Test
    public void adultChannelNeedsThePassword() {
        // Stores channel 7 as the only favourite under the app's key, then rebuilds the groups and
        // refreshes the menu so group -5 holds it.
        PrefsHelper.putStringSetPreference(StringDecoder.decrypt(ChannelManager.KEY_FAV), Collections.singleton("7"));
        ChannelManager.buildGroups();
        menu.onShown();
        idle();
        showGroup(-5);
        assertEquals(7, chidAt(0));
        click(menu.channelListView, 0);
        // 9999 is refused: the dialog stays open and nothing plays.
        Dialog dialog = password("9999");
        assertTrue(dialog.isShowing());
        assertNull(playing());
        // 0000 is accepted: the dialog closes and channel 7 plays.
        password("0000");
        assertFalse(dialog.isShowing());
        assertEquals(backend.baseUrl() + "stream/live/7.m3u8", playing());
    }

    // Channel up/down onto an adult channel asks for the password first, as the menu does.
    @Test
    public void channelSwitchAsksThePasswordForAnAdultChannel() {
        // The last of A-Z's six rows is channel 6; from there CHANNEL_DOWN leads to the adult
        // channel 7.
        assertEquals(6, chidAt(5));
        click(menu.channelListView, 5);
        StartHost.press(spark, "CHANNEL_DOWN");
        idle();
        // Channel 6 keeps playing while the prompt is open; only the right password switches to 7.
        assertEquals(backend.baseUrl() + "stream/live/6.m3u8", playing());
        password("0000");
        assertEquals(backend.baseUrl() + "stream/live/7.m3u8", playing());
    }

    // A restricted group hides its channels until the password is given; a second click locks it again.
    @Test
    public void restrictedGroupUnlocksAndRelocks() {
        showGroup(4);
        // Instead of its channels, the restricted group shows a toast and the password prompt.
        assertEquals(View.GONE, menu.channelListView.getVisibility());
        assertEquals(spark.getString(R.string.Click_Restricted_Group), ShadowToast.getTextOfLatestToast());
        // A long press on the field keeps it a numeric password field.
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.old_password);
        field.performLongClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, field.getInputType());
        // 1234 is refused and the list stays hidden; 0000 then unlocks it and shows channel 7.
        password("1234");
        assertEquals(View.GONE, menu.channelListView.getVisibility());
        password("0000");
        assertEquals(View.VISIBLE, menu.channelListView.getVisibility());
        assertEquals(7, chidAt(0));
        click(menu.channelListView, 0);
        assertEquals(backend.baseUrl() + "stream/live/7.m3u8", playing());
        // Clicking the unlocked group again resets Spark.restrictedUnlocked and hides the list.
        showGroup(4);
        assertFalse(Spark.restrictedUnlocked);
        assertEquals(View.GONE, menu.channelListView.getVisibility());
    }

    // A long press adds to the favourites group and keeps it; removing its last channel drops the group.
    @Test
    public void favouritesAddPersistAndRemove() {
        // With this false, a favourites group that becomes empty is removed rather than kept.
        AppConfig.keepEmptyFavorites = false;
        ListView channels = menu.channelListView;
        // Calls the long-click listener directly on row 1 of A-Z, which is channel 2.
        channels.getOnItemLongClickListener().onItemLongClick(channels, row(channels, 1), 1, 1);
        idle();
        // Clearing favoriteIds means the rebuilt group must come from what was stored, not from
        // the set held in memory.
        ChannelManager.favoriteIds = null;
        ChannelManager.buildGroups();
        assertEquals(2, ChannelManager.groupsById.get(-5).channnels.get(0).getChid());

        showGroup(-5);
        assertEquals(2, chidAt(0));
        channels.getOnItemLongClickListener().onItemLongClick(channels, row(channels, 0), 0, 0);
        idle();
        // Removing the only favourite drops group -5 from the groups map and from the group
        // column.
        assertFalse(ChannelManager.groupsById.containsKey(-5));
        assertEquals(-1, rowOf(menu.groupListView, -5));
    }

    // By keys into the EPG, OK opens the day, Down and OK on a programme with a playback URL
    // play it as catch-up and keep it in history.
    @Test
    public void pastProgrammePlays() {
        menu.groupListView.requestFocus();
        // Two RIGHT keys reach the EPG column; OK expands the day, DOWN moves to its first
        // programme and OK plays it.
        for (String k : new String[] {"RIGHT", "RIGHT", "OK", "DOWN", "OK"}) {
            key(k);
        }
        assertEquals(backend.baseUrl() + "stream/catchup/1/1-1.m3u8", playing());
        // The play is of the catch-up kind, and the history records it under the programme's name.
        assertEquals(PlayerConstants.ChannelKind.CATCHUP, Spark.getChannelKind(spark));
        assertTrue(Spark.playbackCache.getSavedHistory().stream().anyMatch(seen -> "Morning News".equals(seen.subTitle)));
    }

    // A programme of a channel the list doesn't know gets the one-line row, with nothing to play.
    @Test
    public void unknownChannelEpgIsOneLine() {
        // One programme that starts an hour ahead (3600000 ms) and ends two hours ahead, for
        // channel 99, which no channel list holds.
        long now = System.currentTimeMillis();
        EpgBeans.EpgBean show = new EpgBeans.EpgBean();
        show.setId("99-1");
        show.setName("Late Film");
        show.setTime(now + 3600000L);
        show.setEndTime(now + 7200000L);
        show.setPlaybackUrl(backend.baseUrl() + "stream/catchup/99/99-1.m3u8");
        HashMap<Long, List<EpgBeans.EpgBean>> days = new HashMap<>();
        // Keyed by the start of today, since the cached EPG groups programmes by day.
        days.put(PrefsHelper.startOfDay(now), new ArrayList<>(Collections.singletonList(show)));
        // Cached for 3600 under cachePrefix + 99, the key of channel 99's days.
        Spark.cache.put(EpgManager.cachePrefix + 99, days, 3600);
        LiveMenuFragment.loadEpg(menu, 99);
        ExpandableListView epg = menu.epgListView;
        View child = epg.getExpandableListAdapter().getChildView(0, 0, false, null, epg);
        // A child row with no tag is the one-line layout, with no programme to play.
        assertNull(child.getTag());
        assertTrue(((TextView) child.findViewById(R.id.epg_item_name)).getText().toString().endsWith("Late Film"));
    }

    // The EPG message (3) reaching a menu made anew, before its view exists, is dropped.
    @Test
    public void epgMessageWaitsForTheMenuView() {
        // A fragment that is created but never attached has no view when message 3 arrives; the
        // test passes when the message is dropped without an exception.
        new LiveMenuFragment();
        LiveMenuFragment.handler.obtainMessage(3, 1, 0).sendToTarget();
        idle();
    }
}
