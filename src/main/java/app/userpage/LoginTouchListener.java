/*
 * Opens the user-name sign-in form when a touch on the view ends: it makes the fragment's
 * user-name layout visible, then calls showUsernameLogin.
 */
package app.userpage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the user-name sign-in button: opens the sign-in form as the button's click does (a
 * first tap may only focus the button). The event is not consumed.
 */
public class LoginTouchListener implements View.OnTouchListener {
    public final LoginFragment fragment;

    public LoginTouchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so a press and any move do nothing and one tap opens the form once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LoginFragment.getUsernameLoginLayout(fragment).setVisibility(View.VISIBLE);
            fragment.showUsernameLogin();
        }
        return false;
    }
}
