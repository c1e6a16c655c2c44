/*
 * Checks the VOD tab on a 1280x720 landscape mdpi screen: the level-1 and level-2 group bars and
 * the grid they load, the restricted tag's password, the on-screen search keyboard, the episode
 * chooser with its progress bars, long-press favourites, and the group index. setUp locks
 * restricted tags, starts the backend and a signed-in app, and focuses the VOD tab. tearDown
 * leaves search mode if a test entered it, because VodFragment.isSearching is static and would
 * carry into the next test. Lists are read by measuring and laying out a RecyclerView at screen
 * size and collecting one text per laid-out row; grid waits poll until the titles match exactly
 * and in order.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gruponexus.p2p.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.HistoryBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.channels.EpgUrlSource;
import app.channels.GroupCache;
import app.channels.Loads;
import app.history.ChannelAdapter;
import app.player.AppConfig;
import backend.Backend;

/** The VOD tab against the backend stand-in: groups and pages, search, episodes, favourites, restricted tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VodTest {
    private Backend backend;
    private Spark spark;
    private VodFragment vod;

    @Before
    public void setUp() throws Exception {
        // Static and shared across tests; reset so that each test starts with restricted tags
        // locked.
        Spark.restrictedUnlocked = false;
        backend = Loads.startBackend();
        spark = Loads.startSignedIn();
        vod = spark.vodFragment;
        // Focusing the VOD tab brings up the VOD page; the short idle runs the setup work it
        // posts.
        spark.vodTab.requestFocus();
        idle();
    }

    @After
    public void tearDown() {
        if (VodFragment.isSearching) {
            vod.toggleSearch();
        }
        backend.stop();
        System.clearProperty(EpgUrlSource.BASE_URL_KEY);
    }

    private static void idle() {
        // Only 50 ms of main-looper time, enough for posted tasks but not for long delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The rows a list shows, laid out on the 1280x720 screen. */
    static List<View> rows(RecyclerView list) {
        // Measuring with EXACTLY specs and laying out creates child rows for the current adapter
        // data. Only rows that fit the 1280x720 box become children, so a long list is cut to what
        // would be on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * An invisible list gives no texts, so waitGrid() with no titles matches a hidden grid as well
     * as an empty one.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE) {
            for (View row : rows(list)) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    private List<String> grid() {
        // channelRecycler is a static field of VodFragment, so it is read from the class and not
        // from vod.
        return texts(VodFragment.channelRecycler, R.id.channel_name);
    }

    private void waitGrid(String... titles) throws InterruptedException {
        // The catch appends the last grid seen to the waitFor error, so a mismatch shows what was
        // actually on screen.
        try {
            Loads.waitFor("grid " + Arrays.toString(titles), () -> grid().equals(Arrays.asList(titles)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " but was " + grid());
        }
    }

    private void type(char key) {
        // The keyboard is laid out in rows of six keys: letters a-z take indices 0-25 and digits
        // 0-9 take 26-35. The index divided by 6 picks the row and the remainder picks the column.
        // For example, 'c' is index 2, row 0, column 2; '4' is 30, row 5, column 0.
        ViewGroup row = (ViewGroup) vod.keyboardView.getChildAt(key >= 'a' ? (key - 'a') / 6 : (key - '0' + 26) / 6);
        row.getChildAt((key >= 'a' ? key - 'a' : key - '0' + 26) % 6).performClick();
    }

    // The level-1 bar, its level-2 tabs and the page of the selected tab, from the server.
    @Test
    public void groupsAndTabsLoadTheirPages() throws Exception {
        // The level-1 bar lists three groups. The first group's level-2 list has four tabs, and
        // the first tab's page fills the grid.
        assertEquals(Arrays.asList("Recommended", "Movies", "Series"), texts(vod.groupL1RecyclerVertical, R.id.group_l1_v_name));
        assertEquals(Arrays.asList("Popular", "Favorites", "Movies", "Series"), texts(vod.groupRecyclerVertical, R.id.group_name));
        waitGrid("Fast Road", "Harbor Town", "City Lights");
        // A server group on the first level-2 list opens its first tag's page.
        rows(vod.groupRecyclerVertical).get(3).performClick();
        // The click on row 3 loads that group's first page, which replaces the grid shown at
        // start.
        idle();
        waitGrid("Harbor Town", "The Long Winter", "City Lights");

        // Row 2 of the level-1 bar is Series, which swaps the level-2 list for Series' single tag
        // and loads its page.
        rows(vod.groupL1RecyclerVertical).get(2).performClick();
        idle();
        assertEquals(Arrays.asList("Drama"), texts(vod.groupRecyclerVertical, R.id.group_name));
        waitGrid("Harbor Town", "The Long Winter", "City Lights");

        // Up on the level-1 bar moves to Movies: Action's page.
        vod.groupL1RecyclerVertical.requestFocus();
        // Up is dispatched to the bar itself, which must hold focus. From Series it selects
        // Movies, whose tags are Action and After Dark.
        vod.groupL1RecyclerVertical.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        idle();
        assertEquals(Arrays.asList("Action", "After Dark"), texts(vod.groupRecyclerVertical, R.id.group_name));
        waitGrid("Fast Road", "Mountain Rescue", "Desert Run", "City Lights");
    }

    // A server group without tags loads nothing and leaves no spinner.
    @Test
    public void groupWithoutTagsLoadsNothing() throws Exception {
        waitGrid("Fast Road", "Harbor Town", "City Lights");
        // The tags of the server group at index 1 of groupModels are emptied before its row is
        // clicked, so nothing can be loaded.
        GroupCache.groupModels.get(1).items.clear();
        rows(vod.groupRecyclerVertical).get(3).performClick();
        idle();
        // The wait passes only once the spinner is GONE; a page that never settles would time out
        // here.
        Loads.waitFor("empty page", () -> vod.loadingProgress.getVisibility() == View.GONE);
    }

    // The VOD layout setting, after a restart, lays both bars out horizontally.
    @Test
    public void layoutSettingTurnsTheBarsHorizontal() throws Exception {
        // The click flips the stored VOD layout setting, which the new signed-in start below
        // reads.
        spark.settingFragment.vodGroupBg.performClick();
        VodFragment again = Loads.startSignedIn().vodFragment;
        // The level-1 adapter exists only after the groups have loaded, so both it and the
        // recycler's adapter are awaited before reading rows.
        Loads.waitFor("level-1 bar", () -> again.groupL1Adapter != null && again.groupL1Recycler.getAdapter() != null);
        assertTrue(again.isTabletMode);
        // In tablet mode the vertical level-1 menu is GONE, and the horizontal recyclers
        // groupL1Recycler and groupRecycler carry the groups.
        assertEquals(View.GONE, again.l1MenuVertical.getVisibility());
        assertEquals(Arrays.asList("Recommended", "Movies", "Series"), texts(again.groupL1Recycler, R.id.group_l1_name));
        rows(again.groupL1Recycler).get(2).performClick();
        idle();
        assertEquals(Arrays.asList("Drama"), texts(again.groupRecycler, R.id.group_name));
    }

    // A restricted tag stays hidden until the password unlocks it.
    @Test
    public void restrictedTagNeedsThePassword() throws Exception {
        // Row 1 of the level-1 bar is Movies; row 1 of its level-2 list is After Dark, tag 102.
        rows(vod.groupL1RecyclerVertical).get(1).performClick();
        idle();
        waitGrid("Fast Road", "Mountain Rescue", "Desert Run", "City Lights");
        rows(vod.groupRecyclerVertical).get(1).performClick();
        // Once fetched, the page is cached under the tag id as a string. Because the tag is
        // locked, the grid stays hidden and a toast asks for the password.
        Loads.waitFor("locked page", () -> vod.channelCache.getIfPresent("102") != null);
        idle();
        assertEquals(View.GONE, VodFragment.channelRecycler.getVisibility());
        assertEquals(spark.getString(R.string.Click_Restricted_Group), ShadowToast.getTextOfLatestToast());

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old_password)).setText("0000" + AppConfig.DEFAULT_PASSWORD);
        // A wrong password, here the right one with a prefix, keeps the dialog open.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.old_password)).setText(AppConfig.DEFAULT_PASSWORD);
        // Only the exact password closes the flow: it sets the static unlock flag and lets the
        // tag's single title show.
        dialog.findViewById(R.id.positiveButton).performClick();
        idle();
        assertTrue(Spark.restrictedUnlocked);
        waitGrid("Midnight Club");
    }

    // The on-screen keyboard types, each change reloads the search page; backspace, clear, Left.
    @Test
    public void searchReloadsAsYouType() throws Exception {
        waitGrid("Fast Road", "Harbor Town", "City Lights");
        // Search mode cuts the level-1 bar down to Recommended and shows the keyboard.
        vod.searchButtonVertical.performClick();
        idle();
        assertEquals(Arrays.asList("Recommended"), texts(vod.groupL1RecyclerVertical, R.id.group_l1_v_name));
        assertEquals(View.VISIBLE, vod.keyboardLayout.getVisibility());

        // Each key appends one character to the search text, and every change reloads the grid
        // with the matching titles.
        type('c');
        type('i');
        assertEquals("ci", vod.searchEditText.getText().toString());
        waitGrid("City Lights");
        // Backspace drops the last character; "c" alone matches three titles.
        vod.backspaceButton.performClick();
        waitGrid("Mountain Rescue", "Midnight Club", "City Lights");
        // No title matches "c4", so the grid ends up empty or hidden.
        type('4');
        waitGrid();
        // deleteButton clears the whole text, and the grid returns to the page shown before
        // searching.
        vod.deleteButton.performClick();
        assertEquals("", vod.searchEditText.getText().toString());
        waitGrid("Fast Road", "Harbor Town", "City Lights");

        // Focus is moved to homeButton before the key, so focus landing on vodTab can only come
        // from the search field's handling of Left.
        spark.homeButton.requestFocus();
        vod.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertTrue(spark.vodTab.isFocused());
        assertTrue(spark.vodTab.isChecked());
    }

    // OK on a card lists its episodes; one plays (80) and then shows how far it was watched.
    @Test
    public void episodePlaysAndShowsItsProgress() throws Exception {
        // Row 2, Series, loads the page whose first card is Harbor Town.
        rows(vod.groupL1RecyclerVertical).get(2).performClick();
        idle();
        waitGrid("Harbor Town", "The Long Winter", "City Lights");
        // A click on a card opens the source chooser dialog; its episode list is reached through
        // the static ChannelAdapter.sharedSourceChooser.
        rows(VodFragment.channelRecycler).get(0).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Harbor Town", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        RecyclerView episodes = ChannelAdapter.sharedSourceChooser.episodeList;
        assertEquals(Arrays.asList("Arrival", "The Storm", "Old Friends", "Departure"), texts(episodes, R.id.episode_name));

        // Playing the second episode closes the dialog, shows the series name as the overlay title
        // and records a history entry with chid 2001 and subId "2".
        rows(episodes).get(1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Harbor Town", ((TextView) spark.findViewById(R.id.overlay_title)).getText().toString());
        HistoryBean played = Spark.playbackCache.getHistory().get(0);
        assertEquals(2001, played.chid);
        assertEquals("2", played.subId);

        // Half of the 2700 s episode watched: half of the 140 px track.
        played.lastPosition = 1350000;
        // lastPosition is in milliseconds: 1350000 ms is 1350 s. Clicking another card and then
        // the first again rebuilds the chooser, so the new position is read; episode 1 has no
        // history and gets width 0.
        rows(VodFragment.channelRecycler).get(1).performClick();
        rows(VodFragment.channelRecycler).get(0).performClick();
        idle();
        List<View> shown = rows(ChannelAdapter.sharedSourceChooser.episodeList);
        assertEquals(70, shown.get(1).findViewById(R.id.position).getLayoutParams().width);
        assertEquals(0, shown.get(0).findViewById(R.id.position).getLayoutParams().width);

        // Half of a ten-hour recording watched: still half of the track.
        ChannelAdapter.sharedSourceChooser.channel.getSources().get(1).setDuration(36000);
        // setDuration(36000) makes the second episode 36000 s long. 18000000 ms is 18000 s, which
        // is half of that, so the width is again 70 px: the ratio holds for long durations too.
        played.lastPosition = 18000000;
        rows(VodFragment.channelRecycler).get(1).performClick();
        rows(VodFragment.channelRecycler).get(0).performClick();
        idle();
        assertEquals(70, rows(ChannelAdapter.sharedSourceChooser.episodeList).get(1).findViewById(R.id.position).getLayoutParams().width);
    }

    // A long press adds a card to the favourites, the Favorites page lists them, another press
    // removes one; they are kept for the next start.
    @Test
    public void longPressTogglesAFavourite() throws Exception {
        waitGrid("Fast Road", "Harbor Town", "City Lights");
        // Long presses on cards 1 and 2 add Harbor Town (chid 2001) first and City Lights second.
        // A favourite card shows a mark before its title, so its text only ends with the title.
        rows(VodFragment.channelRecycler).get(1).performLongClick();
        rows(VodFragment.channelRecycler).get(2).performLongClick();
        idle();
        assertEquals(2001, Spark.favorites.getFavorites().get(0).getChid());
        assertTrue(grid().get(1).endsWith("Harbor Town") && !grid().get(1).equals("Harbor Town"));

        // Row 1 of the level-2 list is Favorites, which lists both saved cards. A long press there
        // removes the first card and leaves City Lights.
        rows(vod.groupRecyclerVertical).get(1).performClick();
        idle();
        assertEquals(2, grid().size());
        rows(VodFragment.channelRecycler).get(0).performLongClick();
        idle();
        assertEquals(1, grid().size());
        assertTrue(grid().get(0).endsWith("City Lights"));

        // A new start reloads the favourites from storage, where only chid 2003 remains.
        Loads.startSpark();
        assertEquals(1, Spark.favorites.getFavorites().size());
        assertEquals(2003, Spark.favorites.getFavorites().get(0).getChid());
    }

    // The index: server groups by id; while searching only the built-in ones.
    @Test
    public void groupIndexFollowsTheSearchMode() {
        // groupsById maps the four level-2 groups by id, and id 1 is Movies.
        assertEquals("Movies", GroupCache.groupsById.get(1).name);
        assertEquals(4, GroupCache.groupsById.size());
        // Search mode rebuilds the indexes from the built-in groups only, giving two level-2
        // entries and one level-1 entry; leaving search restores the four.
        vod.toggleSearch();
        assertEquals(2, GroupCache.groupsById.size());
        assertEquals(1, GroupCache.groupL1ById.size());
        vod.toggleSearch();
        assertEquals(4, GroupCache.groupsById.size());
    }
}
