/*
 * Gives the tests one shared setup path. startBackend clears the static fields that the app's
 * loaders fill and points the base URL property at a fresh Backend. startSpark or startSignedIn
 * then launches the activity, and waitFor pumps the main looper until a load's result appears.
 * Every test calls startBackend first, so the statics start empty and the address is set before
 * Spark begins loading. signInAs writes the stored credentials that the next load reads, so it
 * must come before startSpark.
 */
package app.channels;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.gruponexus.p2p.R;

import java.util.function.BooleanSupplier;

import org.bitspark.android.Spark;

import app.device.PrefsHelper;
import app.player.PlayerConstants;
import app.dialog.SettingFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Starts the backend stand-in and the app against it, and waits for the app's loads. */
public final class Loads {

    private Loads() {
    }

    /**
     * The backend stand-in on a free loopback port, with the app's base URL setting pointing at it;
     * what earlier loads left in the app's static fields is cleared.
     */
    public static Backend startBackend() throws Exception {
        // Static fields outlive each test in the same JVM, so a value left by an earlier test
        // would make channelsLoaded or a waitFor condition true at once.
        EpgUrlSource.authInfo = null;
        EpgUrlSource.urls.clear();
        EpgUrlSource.parts.clear();
        ChannelManager.channelList = null;
        ChannelManager.channelsById = null;
        ChannelManager.groupsById = null;
        GroupCache.groupModels = null;
        GroupCache.groupL1ById = null;
        UpdateChecker.updateInfo = null;
        // Port 0 lets the system choose a free port, and baseUrl() then carries the chosen port.
        Backend backend = Backend.startOn(0);
        // A system property persists for the whole JVM, so each test's tearDown clears it again
        // after stopping its backend.
        System.setProperty(EpgUrlSource.BASE_URL_KEY, backend.baseUrl());
        return backend;
    }

    /**
     * Registers the update's FileProvider under the app's own authority expression, with the paths
     * in res/xml/apk_paths.xml, as the system does from a manifest entry (no manifest can name the
     * hidden authority).
     */
    public static void registerApkProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = SettingFragment.FILE_PROVIDER_AUTHORITY;
        info.name = FileProvider.class.getName();
        info.packageName = app.getPackageName();
        info.applicationInfo = app.getApplicationInfo();
        info.grantUriPermissions = true;
        info.metaData = new Bundle();
        // FileProvider reads its allowed paths from this meta-data key, just as it would from the
        // meta-data of a manifest entry.
        info.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.apk_paths);
        // Registers the authority with the package manager, and the next line creates the provider
        // instance, so requests for that authority reach a live FileProvider.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(FileProvider.class).create(info);
    }

    /** Spark, started as the system starts it; its start messages (15, 9) have run. */
    public static Spark startSpark() {
        // setup() drives the activity through create, start and resume to a visible state, as the
        // system does before the first frame.
        return Robolectric.buildActivity(Spark.class).setup().get();
    }

    /** True once ChannelParseThread has built the channel groups and its message 20 has been handled. */
    public static boolean channelsLoaded() {
        // Both checks are needed: groupsById is filled before message 20 is handled, so testing
        // the field alone could pass before the UI has taken the groups.
        return ChannelManager.groupsById != null && !Spark.handler.hasMessages(20);
    }

    /**
     * Runs what the background requests post to the main looper until the condition holds, at most
     * 10 s. The looper's clock stands still, so delayed messages (the expiry check, 1000) wait.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock because the looper's clock does not move here; a
        // condition still false 10000 ms after the call fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle() runs only the messages already due at the paused clock, so results posted
            // from background threads are handled while delayed messages stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the request threads time to finish and post their results
            // before the next poll.
            Thread.sleep(20);
        }
    }

    /** Stores a user-name sign-in as the form does, for the next load. */
    public static void signInAs(String user, String password) {
        // Login type 1 is the user-name sign-in; registrationStoresTheDeviceAccount expects type 2
        // after a device registers itself.
        PrefsHelper.putIntPreference(PlayerConstants.loginTypeKey, 1);
        PrefsHelper.putStringPreference(PlayerConstants.usernameKey, user);
        PrefsHelper.putStringPreference(PlayerConstants.KEY_LOGIN_TOKEN, password);
    }

    /**
     * Spark signed in as the stand-in's user alice, with channels and VOD groups loaded. Her service
     * has ended; this test's own call then hands the app what an accepted sign-in would (an end a
     * day ahead), before the expiry check (message 1000) runs.
     */
    public static Spark startSignedIn() throws InterruptedException {
        signInAs("alice", "alice-pass");
        Spark spark = startSpark();
        // Channel groups and VOD group models come from separate loads, so the wait covers both.
        waitFor("channels and VOD groups", () -> channelsLoaded() && GroupCache.groupModels != null);
        // 86400000 ms is 24 hours; the end time is written on the sign-in object the app already
        // holds, so no second sign-in is needed.
        EpgUrlSource.authInfo.user.EndTime = System.currentTimeMillis() + 86400000L;
        return spark;
    }
}
