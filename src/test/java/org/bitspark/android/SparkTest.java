/*
 * Checks the main activity's focus-driven tabs, its Back handling and the Menu key, without a
 * backend or sign-in. Each test clears the static PrefsHelper Back-press flags, which would
 * otherwise carry over from an earlier test. It then builds Spark with touch mode off and runs 50
 * ms of looper time so start-up posts settle. back() sends a full down and up pair and idles
 * another 50 ms, so each call is one complete press.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gruponexus.p2p.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.player.PlayerConstants;
import start.StartHost;

@RunWith(RobolectricTestRunner.class)
public class SparkTest {
    private Spark spark;

    @Before
    public void start() {
        // A fresh process: no Back press pending.
        app.device.PrefsHelper.exitPending = false;
        app.device.PrefsHelper.backPressCount = 0;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void back() {
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // The menu bar holds the seven tabs, each focused tab shows its own page.
    @Test
    public void tabsSwitchTheirPages() {
        // tabs, pages and shown line up by index; shown holds the one page each tab should leave
        // visible.
        View[] tabs = {spark.homeButton, spark.liveTab, spark.vodTab, spark.replayTab, spark.userTab,
                spark.settingsTab, spark.appsTab};
        int[] pages = {R.id.page_home, R.id.page_live, R.id.page_vod, R.id.page_replay, R.id.page_user,
                R.id.page_setting, R.id.page_apps};
        // Not signed in: live, VOD and history hand the focus to the account tab.
        int[] shown = {R.id.page_home, R.id.page_user, R.id.page_user, R.id.page_user, R.id.page_user,
                R.id.page_setting, R.id.page_apps};
        spark.appsTab.requestFocus();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            for (int page : pages) {
                // Every page is checked for each tab: only the expected one may be visible.
                assertEquals("tab " + i, page == shown[i], spark.findViewById(page).getVisibility() == View.VISIBLE);
            }
        }
        // The apps tab, focused last, keeps the focus: no redirect moved it.
        assertTrue(spark.appsTab.isFocused());
    }

    // Back hides the menu, a later Back shows it again, a quick second Back asks to quit, "Quit now" ends.
    @Test
    public void backRunsTheExitFlow() {
        spark.settingsTab.requestFocus();
        // The first Back hides the menu and clears mainActive.
        back();
        assertFalse(Spark.mainActive);
        assertEquals(View.GONE, spark.findViewById(R.id.menu_layout).getVisibility());
        // Two looper seconds pass, so the next Back is not taken as a quick second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        back();
        assertTrue(Spark.mainActive);
        // The menu comes back on the page it left, the focus in that page; Back on its tab asks to quit.
        assertTrue(spark.findViewById(R.id.page_setting).hasFocus());
        spark.settingsTab.requestFocus();
        // This Back comes right after the last one, with the tab focused, so it opens the quit
        // dialog; its negative button finishes the activity.
        back();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit != null && quit.isShowing());
        ((Button) quit.findViewById(R.id.negativeButton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spark.isFinishing());
    }

    // The remote's Menu key over the bare video brings the menu back on the Settings page.
    @Test
    public void menuKeyShowsTheSettingsPage() {
        spark.settingsTab.requestFocus();
        back();
        // Sent while the menu is hidden by the earlier Back.
        StartHost.press(spark, "MENU");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, spark.findViewById(R.id.menu_layout).getVisibility());
        assertEquals(View.VISIBLE, spark.findViewById(R.id.page_setting).getVisibility());
        assertTrue(spark.settingsTab.isFocused());
    }

    // On the home page Back only gives the hint, up to the limit.
    @Test
    public void backOnHomeGivesTheHint() {
        spark.homeButton.requestFocus();
        spark.tabHost.switchTo(PlayerConstants.HOME_TAB, false);
        // On Home, Back only toasts the hint and the menu stays active.
        back();
        assertEquals(spark.getString(R.string.Back_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(Spark.mainActive);
    }
}
