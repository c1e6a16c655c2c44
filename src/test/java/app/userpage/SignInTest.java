/*
 * Exercises the user tab's sign-in flows against a local backend. Each test starts the backend,
 * brings up Spark through Loads, and waits on the login state stored in PrefsHelper. Only then
 * does it check the form, the account page, toasts and the stored name and login type.
 * Loads.signInAs sets the credentials Spark's start-up sign-in uses, so a test can begin with a
 * refused sign-in. tearDown resets PrefsHelper.lastBackPressTime, which the expiry test sets to
 * shift the server clock, then stops the backend and clears the EPG base URL property.
 */
package app.userpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gruponexus.p2p.R;

import java.time.Duration;

import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.channels.EpgUrlSource;
import app.channels.Loads;
import app.device.PrefsHelper;
import app.player.App;
import app.player.PlayerConstants;
import backend.Backend;
import start.StartHost;

/** The user tab: device and user-name sign-in, the account page and logout, the expiry check. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        backend = Loads.startBackend();
    }

    @After
    public void tearDown() {
        PrefsHelper.lastBackPressTime = 0L;
        backend.stop();
        System.clearProperty(EpgUrlSource.BASE_URL_KEY);
    }

    /**
     * -65535 is the default when no state is stored, which is also what logout leaves. The tests
     * below read 0 as signed in, -10 as wrong password, -11 as no such account and -12 as expired
     * or disabled.
     */
    private static int loginState() {
        return PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535);
    }

    /**
     * Advances the looper clock, so delayed messages such as the minute expiry check fire.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The main fragment's firstPage holds the sign-in form; its secondPage is the account page.
     */
    private static LoginFragment form(Spark spark) {
        return Spark.getMainFragment(spark).firstPage;
    }

    // Fills the form and presses OK on its Sign in button, as the start host sends the key.
    private static void submit(LoginFragment form, String name, String password) {
        form.usernameInput.setText(name);
        form.passwordInput.setText(password);
        // Focus goes to the button first, so the OK key acts on it.
        form.submitButton.requestFocus();
        StartHost.press((Spark) form.getActivity(), "OK");
    }

    // The device signs in by itself (message 9), registers, and signs in again from the user tab.
    @Test
    public void deviceSignInRegisters() throws Exception {
        Spark spark = Loads.startSpark();
        Loads.waitFor("registered device", () -> loginState() == 0);
        // Device sign-in stores login type 2; user-name sign-in stores 1, as the next test checks.
        assertEquals(2, PrefsHelper.getIntPreference(PlayerConstants.loginTypeKey, 0).intValue());
        // Cleared so the wait sees the reply to this click, not the one from start-up.
        EpgUrlSource.authInfo = null;
        form(spark).deviceLoginButton.performClick();
        Loads.waitFor("device sign-in", () -> EpgUrlSource.authInfo != null);
        // The device account is named tv- followed by App.paramDeviceId.
        assertEquals("tv-" + App.paramDeviceId, EpgUrlSource.authInfo.user.user_name);
        assertEquals(0, loginState());
    }

    // A failed sign-in shows its error on the form; the right password signs in and is stored.
    @Test
    public void userNameFormSignsIn() throws Exception {
        Loads.signInAs("alice", "wrong");
        Spark spark = Loads.startSpark();
        // -10 leaves the user-name form open with the password error.
        Loads.waitFor("refused sign-in", () -> loginState() == -10);
        LoginFragment form = form(spark);
        assertEquals(View.VISIBLE, form.usernameLoginLayout.getVisibility());
        assertEquals(spark.getString(R.string.password_err), form.errorText.getText().toString());
        assertEquals(View.VISIBLE, form.errorText.getVisibility());

        submit(form, "alice", "alice-pass");
        Loads.waitFor("sign-in", () -> loginState() == 0);
        // The idle lets the posted return to the start screen run before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Signed in, the start screen comes up again: the Home page with the user's name.
        assertEquals(PlayerConstants.HOME_TAB, Spark.currentPage());
        assertEquals("alice", ((TextView) spark.findViewById(R.id.home_username)).getText().toString());
        assertEquals("alice", EpgUrlSource.authInfo.user.user_name);
        assertEquals("alice", PrefsHelper.getStringPreference(PlayerConstants.usernameKey, ""));
        assertEquals(1, PrefsHelper.getIntPreference(PlayerConstants.loginTypeKey, 0).intValue());
    }

    // The form refuses a blank or short name or password with its message, and stores nothing.
    @Test
    public void formRefusesBlankAndShortEntries() throws Exception {
        Loads.signInAs("nobody", "none");
        Spark spark = Loads.startSpark();
        Loads.waitFor("refused sign-in", () -> loginState() == -11);
        LoginFragment form = form(spark);
        assertEquals(spark.getString(R.string.no_such_accout_err), form.errorText.getText().toString());
        // Each pair fails one check, in this order: blank name, 3-letter name, blank password,
        // 3-letter password. The minimum length of 4 is formatted into the two too-short messages.
        String[][] entries = {{"", "pass"}, {"abc", "pass"}, {"alice", ""}, {"alice", "abc"}};
        String[] messages = {spark.getString(R.string.username_cannot_blank),
                String.format(spark.getString(R.string.username_too_short), 4),
                spark.getString(R.string.password_cannot_blank),
                String.format(spark.getString(R.string.password_too_short), 4)};
        spark.userTab.requestFocus();
        for (int i = 0; i < entries.length; i++) {
            submit(form, entries[i][0], entries[i][1]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // The form stays shown, with the focus in it.
            assertEquals(PlayerConstants.USER_PAGE, Spark.currentPage());
            assertTrue(form.usernameLoginLayout.hasFocus());
        }
        // The stored name is still the start-up one, nobody, and no message 13 is pending, so none
        // of the entries reached the sign-in.
        assertEquals("nobody", PrefsHelper.getStringPreference(PlayerConstants.usernameKey, ""));
        assertFalse(Spark.handler.hasMessages(13));

        // Back leaves the form for the sign-in buttons.
        form.usernameInput.requestFocus();
        // Back from inside the form hides it and brings the sign-in buttons back, with the focus
        // on the user-name button.
        StartHost.press(spark, "BACK");
        assertEquals(View.GONE, form.usernameLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, form.deviceLoginButton.getVisibility());
        assertTrue(form.usernameLoginButton.hasFocus());
    }

    // The account page shows service, name, status and expiry; logout asks: No keeps, Yes signs out.
    @Test
    public void accountPageAndLogout() throws Exception {
        Spark spark = Loads.startSignedIn();
        spark.userTab.requestFocus();
        // One looper second lets the sign-in reply fill the account page.
        idle(1);
        assertEquals(0, loginState());
        // The sign-in reply (message 10) filled the account page.
        LoggedInFragment account = Spark.getMainFragment(spark).secondPage;
        assertEquals("Demo TV", account.serviceName.getText().toString());
        assertEquals("alice", account.userName.getText().toString());
        assertEquals(spark.getString(R.string.user_status_enabled), account.userStatus.getText().toString());
        // The reply's end has passed: no days or hours left; the date shows in the hidden pattern.
        assertEquals(String.format(spark.getString(R.string.service_expire_info_hours), 0), account.expireNotice.getText().toString());
        assertTrue(account.expireTime.getText().length() > 0);

        // No closes the question and keeps the sign-in.
        account.logoutButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.negativeButton).performClick();
        assertFalse(ask.isShowing());
        assertEquals(0, loginState());
        account.logoutButton.performClick();
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Yes, after an idle, clears the auth info and the stored state. The pager returns to its
        // first page, and the user page stays current.
        ask.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertNull(EpgUrlSource.authInfo);
        assertEquals(-65535, loginState());
        assertEquals(0, Spark.getMainFragment(spark).pager.getCurrentItem());
        assertEquals(spark.findViewById(R.id.page_user), spark.tabHost.pages[spark.tabHost.current]);
    }

    // The expiry check measures the end against the server's clock, every minute.
    @Test
    public void expiryCheckUsesTheServerClock() throws Exception {
        Spark spark = Loads.startSignedIn();
        idle(1);
        assertEquals(0, loginState());
        // The server's clock runs two days ahead: the end, a day ahead here, has passed there.
        PrefsHelper.lastBackPressTime = 2 * 86400000L;
        // Sixty looper seconds reach the minute check, which sets -12 and shows the account page,
        // pager item 1, with the expiry toast.
        idle(60);
        assertEquals(-12, loginState());
        assertEquals(spark.findViewById(R.id.page_user), spark.tabHost.pages[spark.tabHost.current]);
        assertEquals(1, Spark.getMainFragment(spark).pager.getCurrentItem());
        assertEquals(spark.getString(R.string.disabled_or_expired_err), ShadowToast.getTextOfLatestToast());
    }
}
