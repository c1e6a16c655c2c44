/*
 * Drives the home, history and apps tabs of a signed-in start on a 1280x720 landscape screen,
 * mostly by remote keys sent in non-touch mode the way StartHost sends them. The home banner is
 * walked and opened into the live and VOD pages. Plays of a live channel and of an episode are
 * read back from the history lists and replayed. The history filter is checked against restricted
 * titles and removed channels, and the apps list is reloaded by a package-added broadcast. setUp
 * locks restricted titles and leaves touch mode before the app starts, so key focus works from the
 * first screen.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.gruponexus.p2p.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import app.channels.ChannelManager;
import app.channels.EpgUrlSource;
import app.channels.GroupCache;
import app.channels.Loads;
import app.dialog.HomeFragment;
import app.dialog.VodFragment;
import backend.Backend;
import start.StartHost;

/** The home, history and apps tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeHistoryAppsTest {
    private Backend backend;
    private Spark spark;

    @Before
    public void setUp() throws Exception {
        // Static and shared across tests; reset so restricted titles start locked.
        Spark.restrictedUnlocked = false;
        // Leaving touch mode lets views take focus as they would from remote keys, which the
        // banner and tab walks rely on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        backend = Loads.startBackend();
        spark = Loads.startSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(EpgUrlSource.BASE_URL_KEY);
    }

    private static void idle() {
        // 300 ms of main-looper time per idle, enough for page switches and list refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Measures and lays out the list at screen size so its rows exist as children, then reads one
     * text view from each row.
     */
    private static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private String overlayTitle() {
        return ((TextView) spark.findViewById(R.id.overlay_title)).getText().toString();
    }

    private String text(int id) {
        // Looks the id up under the home page's root view rather than the whole window.
        return ((TextView) spark.home.rootView.findViewById(id)).getText().toString();
    }

    // Remote keys sent to the window as the start host sends them.
    private void press(String... keys) {
        for (String key : keys) {
            StartHost.press(spark, key);
            // Idling after each key runs the focus and click work that key posts before the next
            // key is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // By keys from the signed-in start, the Home page shows the server's banner with the user's
    // name and end; OK opens the event's live group (130); Right pages, OK opens the next event's VOD tag (131).
    @Test
    public void bannerPagesAndOpensItsTag() throws Exception {
        HomeFragment home = spark.home;
        // The banner is filled from the server in the background; two events are expected.
        Loads.waitFor("banner", () -> home.banner.getRealCount() == 2);
        // tabHost.pages indexed by current is the page on screen, and the start must show Home.
        assertEquals(spark.findViewById(R.id.page_home), spark.tabHost.pages[spark.tabHost.current]);
        assertEquals(View.GONE, home.rootView.findViewById(R.id.home_loading_text).getVisibility());
        assertEquals("alice", text(R.id.home_username));
        assertTrue(text(R.id.home_expire).length() > 0);
        // currentEvent follows the banner page on screen, so it is the first event before any
        // paging.
        assertEquals("Sports this week", home.currentEvent.title);

        // From the Home tab, Right reaches the log-out key and Down the banner.
        assertTrue(spark.homeButton.isFocused());
        press("RIGHT", "DOWN");
        assertTrue(home.banner.isFocused());
        // The first event links the live group Sports (2), the fifth of the live groups (130).
        press("OK");
        // A second of looper time lets the tab switch and group selection run; position 4 is the
        // fifth live group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(spark.findViewById(R.id.page_live), spark.tabHost.pages[spark.tabHost.current]);
        assertEquals(4, spark.liveMenu.groupListView.getSelectedItemPosition());

        // Back on the Home tab, the same walk plus one more Right pages the banner to the second
        // event.
        spark.homeButton.requestFocus();
        press("RIGHT", "DOWN", "RIGHT");
        idle();
        assertEquals("New series: Harbor Town", text(R.id.home_banner_title));
        press("OK");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(spark.findViewById(R.id.page_vod), spark.tabHost.pages[spark.tabHost.current]);
        // Drama (201) is in Series, the level-1 bar's third row.
        assertEquals(2, spark.vodFragment.groupVerticalAdapter.selectedPosition);
    }

    // The channels and episodes played are listed in the history tab; OK plays one again (80).
    @Test
    public void historyListsWhatPlayedAndReplays() throws Exception {
        // The tab was shown once before anything played.
        spark.replayTab.requestFocus();
        // The history page is built here while nothing has played yet, so the later visit must
        // refresh its lists.
        idle();
        spark.homeButton.requestFocus();
        // Plays live channel 2 through the live menu, then an episode of the Drama tag's first
        // title; each play adds a history entry.
        spark.liveMenu.playChannel(ChannelManager.channelsById.get(2));
        VodFragment vod = spark.vodFragment;
        // loadPage fetches tag 201's page in the background, and its titles are read from
        // channelCache once they are stored.
        vod.loadPage(201, GroupCache.findTag(201).url);
        Loads.waitFor("Drama page", () -> vod.channelCache.getIfPresent("201") != null);
        ChannelBean title = vod.channelCache.getIfPresent("201").get(0);
        EpisodeAdapter episodes = new EpisodeAdapter(title.getSources(), title.getChid(), title.getName().getInit(), spark);
        // requestPlay is given the episode name, subId "2" and the second source's address, as the
        // chooser would pass them.
        EpisodeAdapter.requestPlay(episodes, "The Storm", "2", title.getSources().get(1).getAddress());
        idle();

        spark.replayTab.requestFocus();
        idle();
        assertEquals(spark.findViewById(R.id.page_replay), spark.tabHost.pages[spark.tabHost.current]);
        // Live rows may carry text before the channel name, so only the ending is checked.
        List<String> live = texts(spark.historyFragment.liveRecycler, R.id.history_name);
        assertEquals(1, live.size());
        assertTrue(live.get(0), live.get(0).endsWith("World Report"));
        assertEquals(Arrays.asList("Harbor Town"), texts(spark.historyFragment.vodRecycler, R.id.history_name));

        // A click on a history row replays that entry, and the overlay title shows what is now
        // playing.
        spark.historyFragment.liveRecycler.getChildAt(0).performClick();
        idle();
        assertTrue(overlayTitle().endsWith("World Report"));
        spark.historyFragment.vodRecycler.getChildAt(0).performClick();
        idle();
        assertEquals("Harbor Town", overlayTitle());
    }

    // Restricted titles stay out of the history until unlocked; channels no longer listed drop out.
    @Test
    public void historyFilterHidesRestrictedAndMissing() throws Exception {
        VodFragment vod = spark.vodFragment;
        // Tag 102's title is restricted and is played while locked. Live channel 3 is then played
        // and removed from channelsById, so its history entry no longer matches a listed channel.
        vod.loadPage(102, GroupCache.findTag(102).url);
        Loads.waitFor("After Dark page", () -> vod.channelCache.getIfPresent("102") != null);
        ChannelBean title = vod.channelCache.getIfPresent("102").get(0);
        EpisodeAdapter.requestPlay(new EpisodeAdapter(title.getSources(), title.getChid(), "Midnight Club", spark),
                "Full movie", "1", title.getSources().get(0).getAddress());
        spark.liveMenu.playChannel(ChannelManager.channelsById.get(3));
        idle();
        ChannelManager.channelsById.remove(3);

        spark.replayTab.requestFocus();
        idle();
        // Both lists are empty: the restricted title is filtered out while locked, and the channel
        // is filtered out because it is gone.
        assertTrue(texts(spark.historyFragment.vodRecycler, R.id.history_name).isEmpty());
        assertTrue(texts(spark.historyFragment.liveRecycler, R.id.history_name).isEmpty());

        // Unlocking and then calling refreshLists must bring the restricted title back.
        Spark.restrictedUnlocked = true;
        spark.historyFragment.refreshLists();
        idle();
        assertEquals(Arrays.asList("Midnight Club"), texts(spark.historyFragment.vodRecycler, R.id.history_name));
    }

    // The apps tab lists the launchable apps, reloads when one is installed, and OK starts it.
    @Test
    public void appsListReloadsAndLaunches() throws Exception {
        spark.appsTab.requestFocus();
        // At first only the app itself is launchable, so a count of 1 marks the first load.
        Loads.waitFor("apps", () -> spark.appsFragment.appsAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Spark"), texts(spark.appsFragment.appsList, R.id.app_name));

        install("com.example.news", "News");
        // The PACKAGE_ADDED broadcast makes the tab reload; the new app is then listed before
        // Spark.
        spark.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.news")));
        Loads.waitFor("reload", () -> spark.appsFragment.appsAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList("News", "Spark"), texts(spark.appsFragment.appsList, R.id.app_name));

        // Clicking the first row starts the news app's launcher activity, while this activity
        // keeps running.
        spark.appsFragment.appsList.getChildAt(0).performClick();
        Intent started = shadowOf(spark).getNextStartedActivity();
        assertEquals("com.example.news", started.getComponent().getPackageName());
        assertFalse(spark.isFinishing());
    }

    /** Installs a launchable app in Robolectric's package manager. */
    private void install(String packageName, String label) {
        // Registers the package plus a resolve entry answering MAIN/LAUNCHER intents for that
        // package, which is what makes it show up as launchable.
        ShadowPackageManager packages = shadowOf(spark.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = System.getProperty("java.io.tmpdir");
        // nonLocalizedLabel supplies the label directly, without a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = packageName;
        main.activityInfo.name = packageName + ".Main";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), main);
    }
}
