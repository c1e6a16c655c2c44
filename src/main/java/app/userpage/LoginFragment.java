/*
 * Shows the username and password login form, checks the input and hands the credentials to the
 * host activity. Lifecycle order matters: onCreateView binds views and prefills the saved
 * username, onStart sets resumed, and onResume calls showUsernameLogin, which reveals the form and
 * focuses the username field only once resumed is true. A valid submit stores the login type,
 * username and password in PrefsHelper and sends message 13 to Spark.handler; the device-login
 * button sends message 9. onKey keeps D-pad movement inside the text fields and sends LEFT and
 * BACK out to the activity's menu button.
 */
package app.userpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.BaseFragment;
import app.player.AppConfig;
import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.device.PrefsHelper;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class LoginFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
    public static final String TAG = StringDecoder.decrypt(StringDecryptor.decode("ScKit-056e0cc8905ec24493eeac19ddc5ff26",
            "ScKit-2cccae7e92a7d1fa"));
    public Button deviceLoginButton;
    public Button usernameLoginButton;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button submitButton;

    public String username;
    public String password;
    public TextView errorText;

    public RelativeLayout usernameLoginLayout;
    public ImageView logoIcon;
    /**
     * Set to true in onStart and never reset here; showUsernameLogin does nothing while it is
     * false.
     */
    public boolean resumed = false;

    public LoginFragment() {
        Spark spark = (Spark) getActivity();
    }

    /**
     * Static accessor for the form layout, taking the fragment as its argument.
     */
    public static RelativeLayout getUsernameLoginLayout(LoginFragment loginFragment) {
        return loginFragment.usernameLoginLayout;
    }

    @Override
    public void onResume() {
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-cf201337c99581739ba4f760da01c317",
                "ScKit-d2187e258f32a030"));
        super.onResume();
        this.showUsernameLogin();
    }

    @Override
    public void onStart() {
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-50385b7a8fcfb534102acb7d2c5a25d3",
                "ScKit-d2187e258f32a030"));
        super.onStart();
        this.resumed = true;
    }

    /**
     * The default -65535, used when nothing is stored, matches no case, so the message stays empty
     * and errorText is left as it was. Codes -2, -1, -10, -11 and -12 select their error strings;
     * any other value also shows nothing.
     */
    public void showLoginError() {
        int loginError = PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535);
        String errorMessage = "";

        switch (loginError) {
            case -2:
                errorMessage = this.getString(R.string.no_input_data_err);
                break;
            case -1:
                errorMessage = this.getString(R.string.server_err);
                break;
            case -10:
                errorMessage = this.getString(R.string.password_err);
                break;
            case -11:
                errorMessage = this.getString(R.string.no_such_accout_err);
                break;
            case -12:
                errorMessage = this.getString(R.string.disabled_or_expired_err);
        }

        if (!"".equals(errorMessage)) {
            this.errorText.setText(errorMessage);
            this.errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On first creation onCreateView calls this before onStart, so it returns early there and the
     * form is shown by onResume instead.
     */
    public void showUsernameLogin() {
        if (!this.resumed) {
            StringDecoder.decrypt(StringDecryptor.decode("ScKit-228491ea2c164c1b5059e1ac6e2ce2890fc40fc4cab8239e4b7c5fe5e5873b26",
                    "ScKit-d2187e258f32a030"));
            return;
        }

        // Hides the logo and both choice buttons so only the form shows, then focuses the username
        // field; requestFocusFromTouch also leaves touch mode first.
        this.logoIcon.setVisibility(View.GONE);
        this.deviceLoginButton.setVisibility(View.GONE);
        this.usernameLoginButton.setVisibility(View.GONE);
        this.usernameLoginLayout.setVisibility(View.VISIBLE);

        StringDecoder.decrypt(StringDecryptor.decode("ScKit-8b0ca9bd341de0b0953e003a42479226ae15365050e20c5dc63d736e96a7ff94",
                "ScKit-d2187e258f32a030"));
        this.usernameInput.requestFocusFromTouch();
        this.usernameInput.requestFocus();
    }

    public void onClick(View view) {
        int id = view.getId();

        // Device login posts message 9 to Spark.handler and changes no state here.
        if (id == this.deviceLoginButton.getId()) {
            Spark.handler.sendEmptyMessage(9);
        } else if (id == this.submitButton.getId()) {
            this.submitButton.clearFocus();
            // The previous error is hidden before checking, and both fields are trimmed, so "  abc
            // " becomes "abc".
            this.errorText.setVisibility(View.INVISIBLE);
            this.username = this.usernameInput.getText().toString().trim();
            this.password = this.passwordInput.getText().toString().trim();

            // Checks run in order and stop at the first failure with a toast: blank username,
            // username under 4 characters, blank password, password under 4. For example "abc"
            // fails the second check, and its toast is formatted with 4.
            if (TextUtils.isEmpty(this.username)) {
                Spark.showToast(R.string.username_cannot_blank);
                return;
            }

            if (this.username.length() < 4) {
                Spark.showToast(String.format(this.getString(R.string.username_too_short), 4), Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(this.password)) {
                Spark.showToast(R.string.password_cannot_blank);
                return;
            }

            if (this.password.length() < 4) {
                Spark.showToast(String.format(this.getString(R.string.password_too_short), 4), Toast.LENGTH_SHORT);
                return;
            }
            
            // A username without the marker substring gets AppConfig.domainSuffix appended;
            // onCreateView strips that suffix again when it prefills the field.
            if (this.username.indexOf(StringDecoder.decrypt(StringDecryptor.decode("ScKit-7240f9273479e34cec6e6acdd57d2852",
                    "ScKit-d2187e258f32a030"))) == -1) {
                this.username = this.username + AppConfig.domainSuffix;
            }

            // The text is built but not used further
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-6e7f0dd246fb51a8a14390d48c5946b5b4ed3e8627938ecba962da86b13e89af",
                    "ScKit-c27fe7b47aedec75")));
            LogUtil.appendBoth(builder, this.username,
                    StringDecryptor.decode("ScKit-7117b4fe4dabc4685c871268166042b7707fc3b6fc5cc0f23361d391a731b294",
                    "ScKit-c27fe7b47aedec75"));
            builder.append(this.password).toString();
            // Login type 1 marks a username login, and the password is stored as typed under
            // KEY_LOGIN_TOKEN. All three writes are made before message 13 is posted.
            PrefsHelper.putIntPreference(PlayerConstants.loginTypeKey, 1);
            PrefsHelper.putStringPreference(PlayerConstants.usernameKey, this.username);
            PrefsHelper.putStringPreference(PlayerConstants.KEY_LOGIN_TOKEN, this.password);
            Spark.handler.sendEmptyMessage(13);
        } else if (id == this.usernameLoginButton.getId()) {
            // Visibility is set here directly, but showUsernameLogin still does nothing if onStart
            // has not run.
            this.usernameLoginLayout.setVisibility(View.VISIBLE);
            this.showUsernameLogin();
        }
    }

    public boolean onKey(View view, int key, KeyEvent event) {
        int id = view.getId();
        boolean isPressed = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        if (isPressed) {
            // BACK while the form is open returns to the choice screen and focuses the
            // username-login button; it is checked before any view id, so it works from every
            // field.
            if (key == KeyEvent.KEYCODE_BACK && this.usernameLoginLayout.getVisibility() == View.VISIBLE) {
                this.usernameLoginLayout.setVisibility(View.GONE);
                this.logoIcon.setVisibility(View.VISIBLE);
                this.deviceLoginButton.setVisibility(View.VISIBLE);
                this.usernameLoginButton.setVisibility(View.VISIBLE);
                this.usernameLoginButton.requestFocus();
                return true;
            }

            // UP on the device-login button is consumed and keeps focus there.
            if (id == this.deviceLoginButton.getId() && key == KeyEvent.KEYCODE_DPAD_UP) {
                this.deviceLoginButton.requestFocus();
                this.deviceLoginButton.setSelected(true);
                return true;
            }

            if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Inside a non-empty field with the caret past the start, LEFT returns false so
                // the EditText moves the caret: "abcd" with the caret at 2 moves it to 1, while
                // the caret at 0 sends focus to the menu button.
                if (id == this.usernameInput.getId() && this.usernameInput.getText().length() > 0 && this.usernameInput.getSelectionStart() > 0) {
                    return false;
                }

                if (id == this.passwordInput.getId() && this.passwordInput.getText().length() > 0 && this.passwordInput.getSelectionStart() > 0) {
                    return false;
                }
                
                Spark spark = (Spark) getActivity();
                spark.menuButton.requestFocus();
                spark.menuButton.setChecked(true);
                return true;
            }

            if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT is let through only while the caret is before the end of a non-empty
                // field, such as position 2 in "abcd"; at the end, or on any other view, it is
                // consumed so focus cannot leave to the right.
                if (id == this.usernameInput.getId() && this.usernameInput.getText().length() > 0 && this.usernameInput.getSelectionStart() < this.usernameInput.getText().length()) {
                    return false;
                }

                if (id == this.passwordInput.getId() && this.passwordInput.getText().length() > 0 && this.passwordInput.getSelectionStart() < this.passwordInput.getText().length()) {
                    return false;
                }

                return true;
            }
        }

        // Repeats, key-up events and unhandled keys fall through to BaseFragment.onKey.
        return super.onKey(view, key, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.userviewpager_login, null);
        this.logoIcon = view.findViewById(R.id.userlogin_icon);
        this.deviceLoginButton = view.findViewById(R.id.deviceId_login_btn);
        this.usernameLoginButton = view.findViewById(R.id.username_login_btn);
        this.usernameLoginLayout = view.findViewById(R.id.username_login_layout);
        RelativeLayout usernameLoginForm = view.findViewById(R.id.username_login_form);
        this.usernameInput = view.findViewById(R.id.et_username);
        // The username field accepts focus in touch mode, so the focus request in
        // showUsernameLogin also works there.
        this.usernameInput.setFocusableInTouchMode(true);
        this.passwordInput = view.findViewById(R.id.old_password);
        this.submitButton = view.findViewById(R.id.username_login_submit_btn);
        this.errorText = view.findViewById(R.id.login_error);
        this.errorText.setVisibility(View.INVISIBLE);
        this.deviceLoginButton.setOnClickListener(this);
        this.usernameLoginButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.deviceLoginButton.setOnKeyListener(this);
        this.usernameLoginButton.setOnKeyListener(this);
        this.submitButton.setOnKeyListener(this);
        this.usernameInput.setOnKeyListener(this);
        this.passwordInput.setOnKeyListener(this);
        this.usernameLoginButton.setOnTouchListener(new LoginTouchListener(this));
        // Prefills the saved username without AppConfig.domainSuffix; for login type 2 it is cut
        // to the first 6 characters, so "abcdefgh" shows as "abcdef". The caret is then placed at
        // the end.
        String username = PrefsHelper.getStringPreference(PlayerConstants.usernameKey, "")
                .replace(AppConfig.domainSuffix, "");
        int loginType = PrefsHelper.getIntPreference(PlayerConstants.loginTypeKey, 0);

        if (loginType == 2 && username.length() > 6) {
            username = username.substring(0, 6);
        }

        this.usernameInput.setText(username);
        this.usernameInput.setSelection(this.usernameInput.getText().length());
        // Before onStart this returns early; it takes effect only when the view is recreated after
        // resumed is already true.
        this.showUsernameLogin();
        return view;
    }
}
