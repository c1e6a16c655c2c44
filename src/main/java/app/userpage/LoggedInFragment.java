/*
 * Shows the signed-in account's service, user, status and expiry details and lets the user log
 * out. onCreateView binds the views, and onStart marks the fragment as started and fills them
 * through showAccountInfo, which reads everything from the shared EpgUrlSource.authInfo. Click and
 * key handling call logout on the host activity and send D-pad focus back to its menu button, so
 * the host activity must be a Spark.
 */
package app.userpage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.BaseFragment;
import app.channels.EpgUrlSource;
import app.player.AppConfig;
import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.device.PrefsHelper;

import com.gruponexus.p2p.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.AuthInfo;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class LoggedInFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener {

    public Button logoutButton;
    public TextView serviceName;
    public TextView reseller;
    public TextView userName;
    public TextView userStatus;
    public TextView expireTime;
    public TextView expireNotice;
    public TextView phone;
    public TextView website;
    public RelativeLayout servicePeriodPanel;
    /**
     * Set to true in onStart and never cleared here; showAccountInfo returns early while it is
     * false.
     */
    public boolean resumed = false;

    @Override
    public void onStart() {
        super.onStart();
        this.resumed = true;
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-2d3743223eb5933f6e96e0176d0371b7",
                "ScKit-7ff531b1d27d7e00"));
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-1a0897295364574252d4857b6ec0353e",
                "ScKit-7ff531b1d27d7e00"));
        this.showAccountInfo();
    }

    /**
     * Only parts of authInfo that are present are written, so with a null authInfo or null service
     * the views keep whatever text they already had.
     */
    public void showAccountInfo() {
        String label = StringDecryptor.decode("ScKit-403be94998aa348b5a1bad4a72aa155d",
                "ScKit-54a391ebc8efd97b");
        StringDecoder.decrypt(label);
        StringDecoder.decrypt(StringDecryptor.decode("ScKit-5f656a2dc77df8931c0f0bf91a517d662f9cbd08cf410176982e3c1c2465e910",
                "ScKit-54a391ebc8efd97b"));
        if (!this.resumed) {
            StringDecoder.decrypt(label);
            StringDecoder.decrypt(StringDecryptor.decode("ScKit-915287d3b9795d23fee8028a9f9e98df9ae11676089ceb371439663cf7167942",
                    "ScKit-54a391ebc8efd97b"));
            return;
        }

        if (EpgUrlSource.authInfo != null) {
            if (EpgUrlSource.authInfo.service != null) {
                this.serviceName.setText(EpgUrlSource.authInfo.service.name);
                this.reseller.setText(EpgUrlSource.authInfo.service.reseller);
                // The status color is reset to the normal color first, so redrawing an enabled
                // account clears the red set earlier for a disabled one.
                this.userStatus.setTextColor(ContextCompat.getColor(this.getContext(), R.color.user_center_txt_color));

                if (EpgUrlSource.authInfo.user != null) {
                    if (EpgUrlSource.authInfo.user.user_name != null) {
                        // Login type 2 shows a fixed label instead of the account name; any other
                        // type shows user_name with AppConfig.domainSuffix removed.
                        if (PrefsHelper.getIntPreference(PlayerConstants.loginTypeKey, 0)
                                == 2) {
                            this.userName.setText(StringDecoder.decrypt(StringDecryptor.decode("ScKit-6d7b24d0adb295dde617fa1b99059592",
                                    "ScKit-54a391ebc8efd97b")));
                        } else {
                            this.userName.setText(EpgUrlSource.authInfo.user.user_name.replace(AppConfig.domainSuffix, ""));
                        }
                    }

                    this.userName.setSelected(true);
                    String status = this.getResources().getString(R.string.user_status_enabled);
                    // Status code -1 maps to registered, 0 to disabled in red, and any other value
                    // keeps the enabled text.
                    int userStatus = EpgUrlSource.authInfo.user.user_status;
                    if (userStatus == -1) {
                        status = this.getResources().getString(R.string.user_status_registered);
                    } else if (userStatus == 0){
                        status = this.getResources().getString(R.string.user_status_disabled);
                        this.userStatus.setTextColor(Color.RED);
                    }

                    this.userStatus.setText(status);

                    // An EndTime of zero or less shows the nolimit text instead of a date and
                    // countdown.
                    if (EpgUrlSource.authInfo.user.EndTime > 0L) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decode("ScKit-e77afd1eac7da1883d9adf981e1394367cf07232444bb52b203b2adbb92710ed",
                                "ScKit-54a391ebc8efd97b")), Locale.getDefault());
                        this.expireTime.setText(dateFormat.format(EpgUrlSource.authInfo.user.EndTime));
                        // Remaining time in whole hours
                        long timeLeft = EpgUrlSource.authInfo.user.EndTime
                                - (System.currentTimeMillis() + PrefsHelper.lastBackPressTime);
                        long mills = 1000L;
                        // Integer division truncates toward zero: 100 hours left (360,000,000 ms)
                        // gives 100, so days = 4 and hours = 4; 20 hours gives days = 0 and the
                        // hours text. PrefsHelper.lastBackPressTime is added to the current time
                        // before subtracting.
                        timeLeft = timeLeft / mills / 3600L;
                        int days = (int) (timeLeft / 24L);
                        int hours = (int) (timeLeft % 24L);

                        // After EndTime the difference is negative: -30 hours gives days -1 and
                        // hours -6, both clamped to 0, so the notice reads zero hours.
                        if (days < 0) {
                            days = 0;
                        }

                        if (hours < 0) {
                            hours = 0;
                        }

                        if (days == 0) {
                            this.expireNotice.setText(String.format(this.getString(R.string.service_expire_info_hours), hours));
                        } else {
                            this.expireNotice.setText(String.format(this.getString(R.string.service_expire_info), days));
                        }
                    } else {
                        this.expireTime.setText(this.getResources().getString(R.string.nolimit));
                    }
                }

                // Runs after the countdown, so service type 1 replaces whatever expiry notice was
                // set, even when user info is missing.
                if (EpgUrlSource.authInfo.service.type == 1) {
                    this.expireNotice.setText(this.getResources().getString(R.string.demo_service));
                }

                this.phone.setText(EpgUrlSource.authInfo.service.telephone);
                this.website.setText(EpgUrlSource.authInfo.service.website);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent; every view looked up here is used later without null checks,
        // so the layout must contain all these ids.
        View view = layoutInflater.inflate(R.layout.userviewpager_loginsuccess, null);
        this.logoutButton = view.findViewById(R.id.logout);
        this.logoutButton.setOnClickListener(this);
        this.logoutButton.setOnKeyListener(this);
        this.serviceName = view.findViewById(R.id.service_name);
        this.reseller = view.findViewById(R.id.reseller);
        this.userName = view.findViewById(R.id.username);
        this.userStatus = view.findViewById(R.id.user_status);
        this.expireTime = view.findViewById(R.id.expire_time);
        this.expireNotice = view.findViewById(R.id.expire_notice);
        this.phone = view.findViewById(R.id.phone);
        this.website = view.findViewById(R.id.website);
        this.servicePeriodPanel = view.findViewById(R.id.servie_period_panel);
        // When logout is hidden, serviceName becomes focusable and gets this key listener so D-pad
        // LEFT and BACK still lead back to the menu button.
        if (!AppConfig.showServicePeriod) {
            this.servicePeriodPanel.setVisibility(View.GONE);
        }

        if (!AppConfig.showLogout) {
            this.logoutButton.setVisibility(View.GONE);
            this.serviceName.setFocusable(true);
            this.serviceName.setOnKeyListener(this);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Acts only when AppConfig.showLogout is on and the button exists, and changes visibility only
     * when it differs from the request, so calls before onCreateView or repeated calls change
     * nothing.
     */
    public void setLogoutButtonVisible(boolean visible) {
        if (AppConfig.showLogout && this.logoutButton != null && this.logoutButton.getVisibility() != View.VISIBLE && visible) {
            this.logoutButton.setVisibility(View.VISIBLE);
        } else if (AppConfig.showLogout && this.logoutButton != null && this.logoutButton.getVisibility() == View.VISIBLE && !visible) {
            this.logoutButton.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        // Only the logout button is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.logout) {
            ((Spark) getActivity()).logout();
        }
    }

    public boolean onKey(View view, int key, KeyEvent event) {
        int id = view.getId();
        // Only the first ACTION_DOWN of a press is handled; repeats and key-up events fall through
        // to BaseFragment.onKey.
        boolean isPressed = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        if (isPressed) {
            // UP and DOWN on the logout button are consumed and focus stays on it.
            if (id == R.id.logout && (key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_DPAD_DOWN)) {
                this.logoutButton.requestFocus();
                this.logoutButton.setSelected(true);
                return true;
            }

            // LEFT or BACK from any view using this listener puts focus on the host Spark's
            // menuButton and checks it.
            if (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_BACK) {
                Spark spark = (Spark) getActivity();
                spark.menuButton.requestFocus();
                spark.menuButton.setChecked(true);
                return true;
            }

            // RIGHT is consumed so focus cannot move further right.
            if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
        }

        return super.onKey(view, key, event);
    }
    
}
