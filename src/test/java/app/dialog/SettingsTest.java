/*
 * Checks the settings page and the home messages popup of an app brought up signed in, by clicking
 * the page's rows and reading back labels, stored preferences, dialogs, toasts and started
 * intents. Each test gets a freshly started backend and signed-in app from setUp. tearDown stops
 * the backend and clears the server URL property, so a test that points the app at other servers
 * leaves nothing behind for the next test. Background work is awaited with Loads.waitFor. Work
 * posted to the main thread is run by idling Robolectric's main looper.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gruponexus.p2p.R;

import java.io.File;
import java.time.Duration;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.HistoryBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.channels.EpgUrlSource;
import app.channels.Loads;
import app.player.App;
import app.channels.PlaybackCache;
import app.channels.UpdateChecker;
import app.device.PrefsHelper;
import app.player.PlayerConstants;
import backend.Backend;
import start.StartHost;
import lib.locale.core.LocaleManager;

/** The settings page and the server messages popup, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Started before each test and stopped after it; some tests stop it early so later network
     * calls fail.
     */
    private Backend backend;
    private Spark spark;
    /**
     * The settings page of the signed-in start; tests click its row views directly rather than by
     * keys.
     */
    private SettingFragment settings;

    @Before
    public void setUp() throws Exception {
        // The backend is started first, before the app is brought up signed in.
        backend = Loads.startBackend();
        spark = Loads.startSignedIn();
        settings = spark.settingFragment;
    }

    @After
    public void tearDown() {
        backend.stop();
        // The restart test overrides this system property; clearing it keeps later tests on the
        // default server list.
        System.clearProperty(EpgUrlSource.BASE_URL_KEY);
    }

    /**
     * Runs every task queued on the main looper, so UI work posted by a click finishes before the
     * assertions read it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test unless a dialog has been shown and is still on screen, so callers always get
     * a visible dialog.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * Null until the application has shown a popup window; the messages test polls it until one
     * appears.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // Each setting is kept after a restart and obeyed where the app uses it.
    @Test
    public void settingsAreKeptAndObeyed() throws Exception {
        // Each click flips that setting once from its starting value; the restart below checks
        // that every flipped value is read back from storage.
        settings.playerBg.performClick();
        settings.autoStartBg.performClick();
        settings.serverBg.performClick();
        settings.vodGroupBg.performClick();
        // The player choice takes effect at once in the static Spark.playerType, not only after a
        // restart.
        assertEquals(1, Spark.playerType);
        settings.langBg.performClick();
        // The language is stored by the locale manager and applied (its code is a hidden token).
        String lang = LocaleManager.getInstance().store.getLocale().getLanguage();
        // After the first language click, the label must equal the page's display name for
        // whichever language the locale manager now stores; a second click must then change the
        // stored language.
        assertEquals(settings.langNames.get(lang), settings.langText.getText().toString());
        settings.langBg.performClick();
        assertFalse(lang.equals(LocaleManager.getInstance().store.getLocale().getLanguage()));

        // Server line 1 is the backup: the main line listed first is down.
        System.setProperty(EpgUrlSource.BASE_URL_KEY, "http://127.0.0.1:9/ " + backend.baseUrl());
        // Cleared so the wait below sees the sign-in made by the new start, not the one left over
        // from setUp.
        EpgUrlSource.authInfo = null;
        // A plain start, not startSignedIn, so the test waits for sign-in itself; the new activity
        // rebuilds its settings page from what was stored.
        Spark again = Loads.startSpark();
        Loads.waitFor("sign-in on the backup line", () -> EpgUrlSource.authInfo != null);
        SettingFragment kept = again.settingFragment;
        assertEquals(again.getString(R.string.player_exo), kept.playerText.getText().toString());
        assertEquals(again.getString(R.string.auto_start_on), kept.autoStartText.getText().toString());
        // Index 1 of serverOptions is the second server line, which the single serverBg click
        // selected and which the new start signed in on.
        assertEquals(kept.serverOptions.get(1), kept.serverText.getText().toString());
        assertEquals(again.getString(R.string.Horizontal), kept.vodGroupText.getText().toString());
        // The flipped VOD layout setting must reach the VOD page's tablet mode as well as the
        // label.
        assertTrue(again.vodFragment.isTabletMode);
        assertEquals(1, Spark.playerType);
    }

    // Clear data empties the history lists, kept and in memory.
    @Test
    public void clearDataEmptiesTheHistory() {
        // One live history entry, channel id 1, is put in both the saved list and the in-memory
        // list, so the click has to empty both.
        HistoryBean bean = new HistoryBean();
        bean.type = PlayerConstants.ChannelKind.LIVE;
        bean.chid = 1;
        Spark.playbackCache.addSavedHistory(bean);
        Spark.playbackCache.addHistory(bean);
        settings.clearDataBg.performClick();
        // The clearing work and its toast are posted to the main looper and run here.
        idle();
        assertTrue(Spark.playbackCache.getSavedHistory().isEmpty());
        assertTrue(Spark.playbackCache.getHistory().isEmpty());
        // A new PlaybackCache over the same activity reads the saved history again and must also
        // find it empty.
        assertTrue(new PlaybackCache(spark).getSavedHistory().isEmpty());
        assertEquals(spark.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }

    // Check, dialog, "update now" downloads the APK with progress and starts the installer.
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // Done before the click, so the content URI handed to the installer has a provider
        // registered for it.
        Loads.registerApkProvider();

        settings.updateBg.performClick();
        // The update check runs in the background, and its dialog appears only when the answer
        // arrives, so the test polls instead of idling once.
        Loads.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = latestDialog();
        String text = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        // The message must name the offered release's versionName, read from the checker's static
        // result.
        assertTrue(text, text.contains(UpdateChecker.updateInfo.release.versionName));
        // negativeButton is the update-now button here; the dialog stays open while downloading
        // and closes when done, which the next wait detects.
        dialog.findViewById(R.id.negativeButton).performClick();
        Loads.waitFor("download", () -> !dialog.isShowing());

        Intent install = shadowOf(spark).getNextStartedActivity();
        // Masking with the flag checks that it is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith("/app.apk"));
        // The hidden separator finds no '/': the whole URL names the file, under external storage.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), install.getData().getPath().substring("/apk/".length()));
        assertTrue(apk.length() > 0);
        // The closed dialog's progress bar keeps its last value, 100, which shows the download
        // reported full progress.
        assertEquals(100, ((com.dinuscxj.progressbar.CircleProgressBar) dialog.findViewById(R.id.dialog_progress)).getProgress());
    }

    // A forced update whose download fails offers "update now" again.
    @Test
    public void failedDownloadCanBeTriedAgain() throws Exception {
        settings.updateBg.performClick();
        Loads.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = latestDialog();
        // Setting incompatibleVersion to the running versionCode makes this update forced for the
        // current install; it must be set before the click reads it.
        UpdateChecker.updateInfo.incompatibleVersion = App.versionCode;
        // Stopping the backend after the dialog opened lets the check succeed but makes the
        // download fail.
        backend.stop();
        View update = dialog.findViewById(R.id.negativeButton);
        update.performClick();
        // The failure shows a toast. The update button must then be visible, clickable and
        // focusable again, and the forced dialog must still be open.
        Loads.waitFor("failed download", () -> ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertTrue(update.isClickable() && update.isFocusable());
        assertTrue(dialog.isShowing());
    }

    // A skipped version is offered again only on a check the user asks for; a failed check speaks only then.
    @Test
    public void skippedVersionAndFailedChecks() throws Exception {
        settings.updateBg.performClick();
        Loads.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog first = latestDialog();
        // neutralButton skips the offered version and closes the dialog.
        first.findViewById(R.id.neutralButton).performClick();
        assertFalse(first.isShowing());

        // Messages 60 and 61 sent to the shared handler must neither replace the latest dialog nor
        // raise any toast.
        Spark.handler.sendEmptyMessage(60);
        idle();
        // The same dialog object as before means that no new dialog was created for the skipped
        // version.
        assertEquals(first, ShadowDialog.getLatestDialog());
        Spark.handler.sendEmptyMessage(61);
        idle();
        assertNull(ShadowToast.getLatestToast());

        // With the backend down, a check started from the page fails, and because it was asked
        // for, it reports this in a toast.
        backend.stop();
        settings.updateBg.performClick();
        Loads.waitFor("failed check", () -> ShadowToast.getLatestToast() != null);
        assertEquals(spark.getString(R.string.update_check_failed), ShadowToast.getTextOfLatestToast());
    }

    // The lock password changes only with the right old one; About us opens and closes.
    @Test
    public void lockPasswordAndAboutUs() {
        // The change-lock row opens a dialog with old and new password fields.
        settings.changeLockBg.performClick();
        Dialog dialog = latestDialog();
        EditText old = (EditText) dialog.findViewById(R.id.old_password);
        EditText fresh = (EditText) dialog.findViewById(R.id.new_password);
        old.setText("9999");
        fresh.setText("1234");
        // A wrong old password keeps the dialog open and puts the error string into its error
        // view.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(spark.getString(R.string.password_err), ((TextView) dialog.findViewById(R.id.error)).getText().toString());
        old.setText("0000");
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        // The accepted new password is stored as a string preference under PASSWORD_KEY.
        assertEquals("1234", PrefsHelper.getStringPreference(PlayerConstants.PASSWORD_KEY, ""));

        // By keys: Down from "clear data" reaches About us, OK opens it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Focusing the settings tab shows the settings page; the clear-data row is then the
        // starting point of the key walk.
        spark.settingsTab.requestFocus();
        settings.clearDataBg.requestFocus();
        // StartHost.press sends the named remote key to the activity's window.
        StartHost.press(spark, "DOWN");
        assertTrue(settings.aboutUsBg.isFocused());
        StartHost.press(spark, "OK");
        Dialog about = latestDialog();
        assertEquals(spark.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.message)).getText().toString());
        about.findViewById(R.id.negativeButton).performClick();
        assertFalse(about.isShowing());
    }

    // The home screen fetches the server's messages; the popup goes after 20 s, and a later one can show.
    @Test
    public void serverMessagesPopUpAndGo() throws Exception {
        // The home screen shows the popup after the server's messages arrive in the background, so
        // the test polls for it.
        Loads.waitFor("messages popup", () -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.message_body).getVisibility());
        // idleFor advances the main looper's clock by 20 seconds, which runs the delayed
        // dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(popup.isShowing());

        // Message 110 on the shared handler must produce a new popup window object, different from
        // the one already dismissed.
        Spark.handler.sendEmptyMessage(110);
        Loads.waitFor("a later popup", () -> latestPopup() != popup);
        assertTrue(latestPopup().isShowing());
    }
}
