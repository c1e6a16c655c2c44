/*
 * Builds and drives a remote-control settings screen. onCreateView inflates the layout, reads each
 * stored preference into an index or flag, and registers the fragment as click, key and focus
 * listener on every row. A click cycles that row's value, shows the matching option text and
 * writes it back through PrefsHelper at once. Focus shows or hides the row's left and right
 * arrows, and onKey keeps D-pad focus inside the list. Other rows open dialogs for the password
 * change, the about text and updates; the update path reaches downloadApk and installApk through
 * the static start helpers.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gruponexus.p2p.R;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.UpdateInfo;

import app.player.App;
import app.player.AppConfig;
import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.channels.GroupCache;
import app.channels.PlaybackCache;
import app.channels.UpdateChecker;
import app.device.LruCache;
import app.device.PrefsHelper;
import app.ui.dialog.PasswordCancelListener;
import app.ui.dialog.PasswordConfirmClickListener;
import app.ui.dialog.PasswordDialog;
import app.ui.dialog.MessageDialog;
import lib.locale.core.LocaleManager;
import lib.locale.core.store.PrefLocaleStore;
import common.util.text.log.LogUtil;
import ui.layout.scaling.AutoLayout;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * One object serves as listener for every row, and each callback tells rows apart by comparing the
 * view id with the stored row fields, so onCreateView must set those fields before any event
 * arrives.
 */
public class SettingFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7c8bdb3c89d3347d1522db8887ea6d79","ScKit-26f33ab3f373d5ba"));

    // The player preference, written here and read here and by Spark.
    public static final String PLAYER_KEY = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-11eaf3bb82a02d93971f3ed6a2d126ee","ScKit-e7b0f6544e0b7d9d"));

    // The auto start preference, written and read under this one key.
    public static final String AUTO_START_KEY = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-18cf7357b621d72210f7968446e4e4a8426524b277e80c456b77df1201626be3","ScKit-f1d98a0b33ecfa68"));
    // The media type preference, written and read under this one key.
    public static final String MEDIA_TYPE_KEY = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-588bf1501cb794a4a72590c640b7fbca6e5392e5c99cc75ca7fb1cbe78261e70","ScKit-f1d98a0b33ecfa68"));
    // The server line preference, written and read under this one key.
    public static final String SERVER_KEY = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-60293bd7913d9d36e5606f6183daad11","ScKit-f1d98a0b33ecfa68"));
    // The VOD layout (horizontal group bars) preference, written and read under this one key.
    public static final String VOD_LAYOUT_KEY = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-bea7ff81869001c7e185078cd5c99cadc10f4e6f6cb5d98e3bb5b35a7c789b70","ScKit-5954aed0992c7d7f"));

    // The authority of the FileProvider that hands the downloaded APK to the installer.
    public static final String FILE_PROVIDER_AUTHORITY = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-op1lyvdemo2m6l50f397v6l9nlc42vt03975u579aio8rw1mira65421167l4ed2b1li7mf58gd2r6s3k497bp7576x92n58","ScKit-e7b0f6544e0b7d9d"));

    /**
     * Inflated once per onCreateView and returned to the framework; every row view is looked up
     * from it.
     */
    public View rootView;

    public RelativeLayout changeLockBg;

    public RelativeLayout langBg;
    public RelativeLayout playerBg;
    public RelativeLayout clearDataBg;
    public RelativeLayout autoStartBg;
    public RelativeLayout serverBg;
    public RelativeLayout vodConnTypeBg;
    public RelativeLayout updateBg;
    public RelativeLayout aboutUsBg;

    /**
     * Top row of the list; onKey consumes D-pad up on it so focus cannot leave the list upward. It
     * is set to the auto start row at the end of onCreateView.
     */
    public RelativeLayout firstFocusBg;

    public TextView langText;
    public TextView playerText;
    public TextView autoStartText;
    public TextView serverText;
    public TextView updateText;
    public TextView vodConnTypeText;

    public ImageView langLeft;
    public ImageView langRight;
    public ImageView playerLeft;
    public ImageView playerRight;
    public ImageView autoStartLeft;
    public ImageView autoStartRight;
    public ImageView serverLeft;
    public ImageView serverRight;
    public ImageView vodConnTypeLeft;
    public ImageView vodConnTypeRight;

    /**
     * Maps a language key to its display name. The keys are what the language click stores in the
     * preference and hands to LocaleManager, and that click cycles through them in the map's
     * iteration order.
     */
    public Map<String, String> langNames;

    /**
     * Keeps counting on each click; only playerIndex % playerOptions.size() is shown and stored,
     * so with two options a value of 3 means option 1.
     */
    public int playerIndex = 0;

    public ArrayList<String> vodConnTypeOptions;
    /**
     * Read from its own preference in onCreateView and used directly as an index into
     * vodConnTypeOptions, so the stored value must be 0 to 2.
     */
    public int vodConnTypeIndex = 0;
    /**
     * Both this and serverIndex are wrapped back into range on every click, so after a click each
     * lies in 0..size-1 of its option list.
     */
    public int mediaTypeIndex = 0;
    public int serverIndex = 0;
    /**
     * Mirrors the auto start preference; autoStartOptions index 0 is shown when true and index 1
     * when false.
     */
    public boolean autoStart = false;

    public ArrayList<String> playerOptions;
    public ArrayList<String> autoStartOptions;
    public ArrayList<String> serverOptions;
    /**
     * Replaced by a new checker on every click of the update row.
     */
    public UpdateChecker updateChecker;

    public ArrayList<String> vodGroupOptions;
    /**
     * true selects vodGroupOptions index 0 (horizontal) and false selects index 1 (vertical); the
     * same choice feeds the row text and the toast built from setting_app_restart.
     */
    public boolean vodGroupHorizontal = false;
    public RelativeLayout vodGroupBg;
    public TextView vodGroupText;
    public ImageView vodGroupLeft;
    public ImageView vodGroupRight;

    public RelativeLayout mediaTypeBg;
    public TextView mediaTypeText;
    /**
     * Two entries, so mediaTypeIndex wraps 0, 1, 0; onCreateView hides this row.
     */
    public ArrayList<String> mediaTypeOptions;

    /**
     * Static entry that forwards to downloadApk on the given fragment, for code that holds only a
     * fragment reference.
     */
    public static void startApkDownload(SettingFragment fragment, String downloadURL, MessageDialog msgDlg, DialogInterface dialog) {
        fragment.downloadApk(downloadURL, msgDlg, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the release dialog from UpdateChecker.updateInfo. When no info or no release is
     * loaded, it first stores a built-in default release in that shared static field, so the
     * message and button logic below never dereference null and later readers of the field see the
     * same default.
     */
    public void showUpdateDialog() {
        MessageDialog msgDlg = new MessageDialog(getContext());
        if (UpdateChecker.updateInfo == null || UpdateChecker.updateInfo.release == null) {
            UpdateChecker.updateInfo = new UpdateInfo();
            UpdateChecker.updateInfo.release = new UpdateInfo.ReleaseBean();
            UpdateChecker.updateInfo.release.versionCode = 900;
            UpdateChecker.updateInfo.release.versionName = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-f8fcfb3c1c0cc6132d42785d939a49d6","ScKit-26f33ab3f373d5ba"));
            UpdateChecker.updateInfo.release.changeLog = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-d3ade0cf2b6fd2b4bb588d73bea4126db2037758e116e593091f9a0350fce990548639ffb72afda3b09a78859a91005a","ScKit-26f33ab3f373d5ba"));
            UpdateChecker.updateInfo.incompatibleVersion = 788;
            UpdateChecker.updateInfo.release.url = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c4268d25dbdc8b284ea8827a2f2a6f455c0aec6ea25b4b4eb6fdf7c6ad264eb977f723d5f63e91f441b91313efde4f53f9b470fc8a68ae8fc1683054493a8422","ScKit-26f33ab3f373d5ba"));
        }

        // The message is the latest-version label, then the release name between two decoded
        // pieces of text, then the change log.
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.latest_version));
        sb.append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-5f67de31c1a894ba5b4a7c4669a84659","ScKit-26f33ab3f373d5ba")) + UpdateChecker.updateInfo.release.versionName + StringDecryptor.decryptWithKey("ScKit-822c6cd6099b7b8afd8d56704765d661","ScKit-26f33ab3f373d5ba"));
        sb.append(UpdateChecker.updateInfo.release.changeLog);
        String message = sb.toString();
        msgDlg.message = message;
        msgDlg.setTitle(R.string.update_info);

        // The positive button carries the update-later text, the negative one the update-now text
        // and the neutral one the skip text; the listeners below are bound to match those texts,
        // not the usual accept and cancel meaning.
        String positiveText = getResources().getString(R.string.update_later);
        String negativeText = getResources().getString(R.string.update_now);
        String nutralText = getResources().getString(R.string.update_skip);

        // 可以取消的条件下，才添加稍后更新
        if (App.versionCode > UpdateChecker.updateInfo.incompatibleVersion) {
            // Worked case with incompatibleVersion 100: an installed versionCode of 101 gets the
            // later button, while 100 or lower gets only update and skip, so such a build cannot
            // postpone the update.
            UpdateLaterClickListener laterListener = new UpdateLaterClickListener(this);
            msgDlg.positiveText = positiveText;
            msgDlg.positiveListener = laterListener;
        }
        // The update-now listener receives msgDlg as well as the fragment, unlike the later and
        // skip listeners.
        UpdateDialogClickListener updateListener = new UpdateDialogClickListener(this, msgDlg);
        msgDlg.negativeText = negativeText;
        msgDlg.negativeListener = updateListener;
        DismissClickListener skipListener = new DismissClickListener(this);
        msgDlg.neutralText = nutralText;
        msgDlg.neutralListener = skipListener;
        // Focus is requested only after the dialog is built and shown, so the D-pad starts on its
        // default button and the user can act without moving focus first.
        msgDlg.create().show();
        msgDlg.defaultButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Each branch cycles or toggles one row, updates its text and persists the new value at
        // once, so nothing needs saving when the screen closes. A row registered for clicks but
        // matching no branch, such as the connection-type row, does nothing on click.
        int viewId = v.getId();
        if (viewId == playerBg.getId()) {
            // Example with two options: stored 1, the click makes playerIndex 2, 2 % 2 = 0, so
            // option 0 is shown and 0 is stored. Spark.onPlayerChanged runs after the write, so
            // anything it reads from the preference is already updated.
            playerIndex++;
            playerText.setText(playerOptions.get(playerIndex % playerOptions.size()));
            String logMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-0c9813dc0e62e682803d61b79c1f02fd05b02f64da0ac36695545b7eea3e8b9eb55b08a505d051aeb21744f1683557d0","ScKit-e7b0f6544e0b7d9d")) + playerIndex % playerOptions.size();
            PrefsHelper.putIntPreference(PLAYER_KEY, playerIndex % playerOptions.size());
            Spark.onPlayerChanged();
        } else if (viewId == langBg.getId()) {
            // 软件语言
            String langKey = StringDecryptor.decryptWithKey("ScKit-103fef4900ec5081d91c5a77b932b01720405f63342e39801d2b404ca7e90911","ScKit-f1d98a0b33ecfa68");
            // Reads the saved language key, falling back to a decoded default when none has been
            // stored.
            String savedLang = PrefsHelper.getStringPreference(StringDecoder.decrypt(langKey), StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-da78da195539d3c77d14caecaed51b47","ScKit-f1d98a0b33ecfa68")));
            // Picks the key after the saved one in langNames' iteration order; lang is seeded with
            // the first key seen so the cycle wraps. Trace with keys a, b, c: saved b gives c;
            // saved c ends the loop with a; a saved key not in the map also gives a.
            String lang = "";
            boolean current = false;
            for (String key : langNames.keySet()) {
                if (current) {
                    lang = key;
                    break;
                }
                if (lang.isEmpty()) {
                    lang = key;
                }
                if (Objects.equals(savedLang, key)) {
                    current = true;
                }
            }
            // The new key is stored and handed to LocaleManager, while the toast built from
            // setting_app_restart names the new language and tells the user to restart.
            langText.setText(langNames.get(lang));
            Spark.showToast(String.format(getString(R.string.setting_app_restart), langNames.get(lang)), 0);
            PrefsHelper.putStringPreference(StringDecoder.decrypt(langKey), lang);
            LocaleManager.getInstance().setLocale(SpkApplication.getInstance(), lang, "", "");


        } else if (viewId == autoStartBg.getId()) {
            // 开机自启
            autoStart = !autoStart;
            String logMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-d2ed3e5f78a244ceb1266904a453c4a59e9502fde0c8bb3d162575bc88f901e73d86c36abbfec872441c2ae78cd230e0","ScKit-f1d98a0b33ecfa68")) + autoStart;
            // Index 0 of autoStartOptions is the on text and index 1 the off text, matching the
            // order they were added in onCreateView.
            autoStartText.setText(autoStart ? autoStartOptions.get(0) : autoStartOptions.get(1));
            PrefsHelper.putBooleanPreference(AUTO_START_KEY, autoStart);
        }
        else if (viewId == mediaTypeBg.getId()) {
            // 媒体类型
            mediaTypeIndex++;
            // Increment then wrap keeps the field in range: with two options, 1 becomes 2 and
            // wraps to 0.
            mediaTypeIndex = mediaTypeIndex % mediaTypeOptions.size();
            mediaTypeText.setText(mediaTypeOptions.get(mediaTypeIndex));

            String logMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-d2ed3e5f78a244ceb1266904a453c4a5d2c9cbef1bc034b3e14bf19aedd0a16dd744f46abcbaa99bcb34e6785d737576","ScKit-f1d98a0b33ecfa68")) + mediaTypeIndex;
            PrefsHelper.putIntPreference(MEDIA_TYPE_KEY, mediaTypeIndex);
        }
        else if (viewId == serverBg.getId()) {
            // 服务器线路
            serverIndex++;
            // With three options, stored 2 becomes 3 and wraps to 0, so the first option is shown
            // and 0 is stored.
            serverIndex = serverIndex % serverOptions.size();
            serverText.setText(serverOptions.get(serverIndex));

            String logMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-d2ed3e5f78a244ceb1266904a453c4a5ab9586941f2228f4ba4104154f2eb62ca8b37d55c519b9a691157ad94ad0bec0","ScKit-f1d98a0b33ecfa68")) + serverIndex;
            PrefsHelper.putIntPreference(SERVER_KEY, serverIndex);
        } else if (viewId == clearDataBg.getId()) {
            // 清除数据
            CacheManager.getInstance().clear();
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-1394ded913755fb58383edae2c0db9a56a0150731535d0cac22e2d7515ab36d6","ScKit-300aa33cddf516aa"));
            // Fresh LRU caches with capacities 20 (saved history), 50 (history) and 100 (channels)
            // replace the in-memory ones, so the old entries go with the old objects.
            PlaybackCache.savedHistory = new LruCache<>(20);
            PlaybackCache.history = new LruCache<>(50);
            PlaybackCache.channels = new LruCache<>(100);
            // 315360000 秒（十年）
            Spark.cache.remove(PlaybackCache.savedHistoryKey);
            Spark.cache.put(PlaybackCache.savedHistoryKey, PlaybackCache.savedHistory, 315360000);
            Spark.cache.remove(PlaybackCache.historyKey);
            Spark.cache.put(PlaybackCache.historyKey, PlaybackCache.history, 315360000);
            Spark.cache.remove(PlaybackCache.channelKey);
            Spark.cache.put(PlaybackCache.channelKey, PlaybackCache.channels, 315360000);
            Spark.cache.flush();
            // Groups are rebuilt before the live menu is messaged, and GroupCache's index before
            // the VOD screen is messaged; sendMessage only queues what=1 on each handler, so each
            // rebuild has finished by the time its handler runs.
            ChannelManager.buildGroups();
            String refreshKey = StringDecryptor.decryptWithKey("ScKit-58cbdb91ac126be5aedc25b55fac62a4358f36c5d16ac55e6214c85f589db078","ScKit-300aa33cddf516aa");
            StringDecoder.decrypt(refreshKey);
            Message liveMessage = new Message();
            liveMessage.what = 1;
            LiveMenuFragment.handler.sendMessage(liveMessage);
            GroupCache.rebuildIndex();
            StringDecoder.decrypt(refreshKey);
            Message vodMessage = new Message();
            vodMessage.what = 1;
            VodFragment.handler.sendMessage(vodMessage);
            Spark.showToast((R.string.done));
        } else if (viewId == updateBg.getId()) {
            // Sets Spark.manualUpdateCheck before starting the check, so the flag is already true
            // when the check's result is handled.
            Spark.manualUpdateCheck = true;

            updateChecker = new UpdateChecker();
            updateChecker.checkUpdate(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-1a7dedd9b734753d10e3d007b1fa059d","ScKit-300aa33cddf516aa")));
        } else if (viewId == changeLockBg.getId()) {
            // Builds the change-password dialog by hand: the builder object only carries the
            // listener, the two input fields and the buttons, while PasswordDialog is the window
            // that is shown.
            PasswordDialog.PasswordDialogBuilder dialog = new PasswordDialog.PasswordDialogBuilder(getContext());
            dialog.listener = new PasswordDialogCallback(this);
            LayoutInflater inflater = LayoutInflater.from(dialog.context);
            PasswordDialog passwordDialog = new PasswordDialog(dialog.context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_new_pwd_layout, null);
            AutoLayout.apply(layout, 3, 3);
            passwordDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.oldPassword = (EditText) layout.findViewById(R.id.old_password);
            dialog.newPassword = (EditText) layout.findViewById(R.id.new_password);
            TextView errorText = (TextView) layout.findViewById(R.id.error);
            dialog.positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            // The listener was assigned just above, so confirm is always wired here; its click
            // listener gets the builder, the error text view and the dialog.
            if (dialog.listener != null) {
                dialog.positiveButton.setOnClickListener(new PasswordConfirmClickListener(dialog, errorText, passwordDialog));
            }
            dialog.negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            dialog.negativeButton.setOnClickListener(new PasswordCancelListener(dialog, passwordDialog));
            passwordDialog.setContentView(layout);
            // Focus goes to the old-password field and the soft input mode asks for the keyboard
            // to be visible, so the user can type as soon as the dialog shows.
            dialog.oldPassword.requestFocus();
            passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            passwordDialog.show();
        } else if (viewId == aboutUsBg.getId()) {
            // Shows the about text with a single close button; the row is reachable only when
            // AppConfig.showAboutUs made it visible.
            MessageDialog msgDlg = new MessageDialog(getContext());
            msgDlg.setTitle(R.string.about_us);
            msgDlg.message = (String) msgDlg.context.getText(R.string.about_us_text);
            msgDlg.iconRes = R.mipmap.info_l;
            String closeText = getContext().getResources().getString(R.string.close);
            AboutUsClickListener closeListener = new AboutUsClickListener(this);
            msgDlg.negativeText = closeText;
            msgDlg.negativeListener = closeListener;
            msgDlg.create().show();
            msgDlg.defaultButton.requestFocus();
        } else if (viewId == vodGroupBg.getId()) {
            // 点播分类
            vodGroupHorizontal = !vodGroupHorizontal;
            String logMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fc3d7e3472c1ffa56e1104410977b6c4524e39c2a50a3d9b068dd481cb7c5240d47a50ea03acc96d74536afaf56327e5","ScKit-5954aed0992c7d7f")) + vodGroupHorizontal;
            vodGroupText.setText(vodGroupHorizontal ? vodGroupOptions.get(0) : vodGroupOptions.get(1));
            PrefsHelper.putBooleanPreference(VOD_LAYOUT_KEY, vodGroupHorizontal);
            Spark.showToast(String.format((getString(R.string.setting_app_restart)), vodGroupHorizontal ? vodGroupOptions.get(0) : vodGroupOptions.get(1)), 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows a row's left and right arrows while it has focus. INVISIBLE rather than GONE keeps
        // the arrows' space, so the row text does not shift as focus moves. Rows without arrow
        // fields, such as update, clear data and media type, match no branch.
        int viewId = v.getId();
        String separatorKey = StringDecryptor.decryptWithKey("ScKit-6a88c904306dcbbcf4bc1a87dded2ce9","ScKit-5954aed0992c7d7f");
        String focusMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-cb6a7c8c0c13e02ecc4d5c1e27b3479205743fc36a93e93d2ee30025553f0a7ac10f4e6f6cb5d98e3bb5b35a7c789b70","ScKit-5954aed0992c7d7f")) + hasFocus + StringDecoder.decrypt(separatorKey) + viewId;
        if (viewId == playerBg.getId()) {
            if (hasFocus) {
                playerLeft.setVisibility(View.VISIBLE);
                playerRight.setVisibility(View.VISIBLE);
            } else {
                playerLeft.setVisibility(View.INVISIBLE);
                playerRight.setVisibility(View.INVISIBLE);
            }
        } else if (viewId == langBg.getId()) {
            if (hasFocus) {
                langLeft.setVisibility(View.VISIBLE);
                langRight.setVisibility(View.VISIBLE);
            } else {
                langLeft.setVisibility(View.INVISIBLE);
                langRight.setVisibility(View.INVISIBLE);
            }
        } else if (viewId == vodGroupBg.getId()) {
            if (hasFocus) {
                vodGroupLeft.setVisibility(View.VISIBLE);
                vodGroupRight.setVisibility(View.VISIBLE);
            } else {
                vodGroupLeft.setVisibility(View.INVISIBLE);
                vodGroupRight.setVisibility(View.INVISIBLE);
            }
        }else if (viewId == autoStartBg.getId()) {
            if (hasFocus) {
                autoStartLeft.setVisibility(View.VISIBLE);
                autoStartRight.setVisibility(View.VISIBLE);
            } else {
                autoStartLeft.setVisibility(View.INVISIBLE);
                autoStartRight.setVisibility(View.INVISIBLE);
            }
        } else if (viewId == vodConnTypeBg.getId()) {
            if (hasFocus) {
                vodConnTypeLeft.setVisibility(View.VISIBLE);
                vodConnTypeRight.setVisibility(View.VISIBLE);
            } else {
                vodConnTypeLeft.setVisibility(View.INVISIBLE);
                vodConnTypeRight.setVisibility(View.INVISIBLE);
            }
        } else if (viewId == serverBg.getId()) {
            String serverFocusMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7386e25a2f11d65e3a05632b8573d3320ddf111d4afbd9d504a16fdf4449a3203d0b3441df8f14c3854b931b7b72ddcd0ef2ddb30793766c23a00329af51c334","ScKit-a30e78c1d607c631")) + hasFocus + StringDecoder.decrypt(separatorKey) + viewId;
            if (hasFocus) {
                serverLeft.setVisibility(View.VISIBLE);
                serverRight.setVisibility(View.VISIBLE);
            } else {
                serverLeft.setVisibility(View.INVISIBLE);
                serverRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the first ACTION_DOWN of a press; key-up and auto-repeat events go to
        // super.onKey, so holding a D-pad key does not fire these actions again.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            int viewId = v.getId();
            // Left from any row returns focus to the activity's settings tab, and since this check
            // comes first it wins over the rules below. getActivity() is cast to Spark, so the
            // fragment must be hosted by that activity.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                Spark sparkMainActivity = (Spark) getActivity();
                sparkMainActivity.settingsTab.requestFocus();
                return true;
            }

            // Up on the top row and down on the update row are consumed, which keeps focus from
            // leaving the list at either end.
            if (viewId == firstFocusBg.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            if (viewId == updateBg.getId() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
            // Right is consumed too, so horizontal keys never move focus between rows; values
            // change only by click.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                String keyMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-5116bb53348e089e2fe265dc178b25dd0ac5e489beb6cb3ddc0f010835f669b7","ScKit-a30e78c1d607c631")) + keyCode + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fd8e57721ec995e6672f53efe64dc6c2706b2bb40ec32f93180cd8d96daef68a","ScKit-a30e78c1d607c631"));
                return true;
            }

            // Back is consumed here and forwarded as message 113 to Spark.handler instead of
            // taking the default back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Spark.handler.sendEmptyMessage(113);
                return true;
            }
        }

        return super.onKey(v, keyCode, event);
    }

    /**
     * Static entry that forwards to installApk on the given fragment.
     */
    public static void startApkInstall(SettingFragment fragment, File apkFile) {
        fragment.installApk(apkFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root gets no parent layout params at inflate
        // time.
        rootView = inflater.inflate(R.layout.fragment_setting, null);

        // 开机自启
        autoStartOptions = new ArrayList<String>();
        autoStartOptions.add(getString(R.string.auto_start_on));
        autoStartOptions.add(getString(R.string.auto_start_off));

        autoStartBg = (RelativeLayout) rootView.findViewById(R.id.auto_start_bg);
        autoStartText = (TextView) rootView.findViewById(R.id.poweron_text);
        autoStartLeft = (ImageView) rootView.findViewById(R.id.poweron_left);
        autoStartRight = (ImageView) rootView.findViewById(R.id.poweron_right);
        autoStartBg.setOnClickListener(this);
        autoStartBg.setOnKeyListener(this);
        autoStartBg.setOnFocusChangeListener(this);

        // The default comes from AppConfig.defaultAutoStart when the preference was never written.
        autoStart = PrefsHelper.getBooleanPreference(AUTO_START_KEY, AppConfig.defaultAutoStart);
        String autoStartMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-09e69529af29eaaac1f27e93db8601240d39a48dc7917f63b90f07ea9d2c807a","ScKit-c4e0f5cb986bd783")) + autoStart;
        if (autoStart) {
            autoStartText.setText(R.string.auto_start_on);
        } else {
            autoStartText.setText(R.string.auto_start_off);
        }

        // 服务器
        serverOptions = new ArrayList<String>();
        serverOptions.add(getString(R.string.server_main));
        serverOptions.add(getString(R.string.server_bk) + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-3f654fa1b8e5fae345bf07a0fff70d8c","ScKit-c4e0f5cb986bd783")));
        serverOptions.add(getString(R.string.server_bk) + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-62d41662685f75e9f4ee5a17b470459a","ScKit-5cebac2002c6f4bc")));

        serverBg = (RelativeLayout) rootView.findViewById(R.id.server_bg);
        serverText = (TextView) rootView.findViewById(R.id.server_text);
        serverLeft = (ImageView) rootView.findViewById(R.id.server_left);
        serverRight = (ImageView) rootView.findViewById(R.id.server_right);
        serverBg.setOnClickListener(this);
        serverBg.setOnKeyListener(this);
        serverBg.setOnFocusChangeListener(this);

        serverIndex = PrefsHelper.getIntPreference(SERVER_KEY, 0);
        String serverMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-509f32473f8facbfd02edc8663280e3d021ed4e02caa71a2cc27974030beb857","ScKit-5cebac2002c6f4bc")) + serverIndex;
        // serverIndex must be 0 to 2 for the three options built above.
        serverText.setText(serverOptions.get(serverIndex));

        // Without multiServer the row is GONE, so it takes no space and cannot take focus; its
        // stored index is still read.
        if (!AppConfig.multiServer) {
            serverBg.setVisibility(View.GONE);
        }

        // 媒体类型
        mediaTypeOptions = new ArrayList<>();
        mediaTypeOptions.add(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-6a50b788eefd25381e81eb7112142fcd","ScKit-5cebac2002c6f4bc")));
        mediaTypeOptions.add(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-bfb3c528f89f51688b07bc8f6853acbb","ScKit-161955a46b79ec2e")));

        mediaTypeBg = (RelativeLayout) rootView.findViewById(R.id.media_type_bg);
        mediaTypeText = (TextView) rootView.findViewById(R.id.media_type_text);
        ImageView mediaTypeLeft = (ImageView) rootView.findViewById(R.id.media_type_left);
        ImageView mediaTypeRight = (ImageView) rootView.findViewById(R.id.media_type_right);
        mediaTypeBg.setOnClickListener(this);
        mediaTypeBg.setOnKeyListener(this);
        mediaTypeBg.setOnFocusChangeListener(this);

        mediaTypeIndex = PrefsHelper.getIntPreference(MEDIA_TYPE_KEY, 0);
        String mediaTypeMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9ac5a4c7df7dc6e1daa7b0bffb474b62dcde6898052be52b199e23073317473a","ScKit-161955a46b79ec2e")) + mediaTypeIndex;
        mediaTypeText.setText(mediaTypeOptions.get(mediaTypeIndex));
        // The media type row is always hidden here, whatever the stored value.
        mediaTypeBg.setVisibility(View.GONE);

        // 点播连接类型
        vodConnTypeOptions = new ArrayList<String>();
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_auto));
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_tcp));
        vodConnTypeOptions.add(getString(R.string.vod_conn_type_udp));

        vodConnTypeBg = (RelativeLayout) rootView.findViewById(R.id.vod_conn_type_bg);
        vodConnTypeText = (TextView) rootView.findViewById(R.id.vod_conn_type_text);
        vodConnTypeLeft = (ImageView) rootView.findViewById(R.id.vod_conn_type_left);
        vodConnTypeRight = (ImageView) rootView.findViewById(R.id.vod_conn_type_right);
        vodConnTypeBg.setOnClickListener(this);
        vodConnTypeBg.setOnKeyListener(this);
        vodConnTypeBg.setOnFocusChangeListener(this);

        // Uses its own decoded key rather than one of the public key constants above.
        vodConnTypeIndex = PrefsHelper.getIntPreference(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-45f48c0b14ade5a533cf7c2c304df5b39cece53746b36e8f3046e72e07934372","ScKit-b53a975fbaf2119d")), 0);
        String vodConnTypeMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2ec7ce643e66219007c713204739c0bfe1e8ae4473f551e5bf98f419ed22d813","ScKit-b53a975fbaf2119d")) + vodConnTypeIndex;
        vodConnTypeText.setText(vodConnTypeOptions.get(vodConnTypeIndex));
        vodConnTypeBg.setVisibility(View.GONE);

        // 播放器
        playerOptions = new ArrayList<String>();
        playerOptions.add(getString(R.string.player_system));
        playerOptions.add(getString(R.string.player_exo));

        playerBg = (RelativeLayout) rootView.findViewById(R.id.player_bg);
        playerText = (TextView) rootView.findViewById(R.id.player_text);
        playerLeft = (ImageView) rootView.findViewById(R.id.player_left);
        playerRight = (ImageView) rootView.findViewById(R.id.player_right);
        playerBg.setOnClickListener(this);
        playerBg.setOnKeyListener(this);
        playerBg.setOnFocusChangeListener(this);
        // The default player comes from AppConfig.defaultPlayer; the stored value must be 0 or 1
        // for the two options.
        playerIndex = PrefsHelper.getIntPreference(PLAYER_KEY, AppConfig.defaultPlayer);
        String playerMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-5aeb90d98b31b2d6ecd40cb51db4c5367041fff8ce3d939fa5941f3da3ba9e1f","ScKit-6a9238faa06d5478")) + playerIndex;
        playerText.setText(playerOptions.get(playerIndex));

        // 设置默认语言名称
        langNames = new HashMap<>();
        // Five entries keyed by language key. A HashMap gives them no fixed order, and that order
        // is also the order the language click cycles through.
        langNames.put(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-900321db80169ea9dbe30ebd51223eb8","ScKit-6a9238faa06d5478")), StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-34a1aebdaf83302b51d9cb4e942c196e","ScKit-6a9238faa06d5478")));
        langNames.put(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-3755edae59819ffbf28ae79ae9bccfe9","ScKit-ba0f0bcdb07e9be9")), StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-8de908fb2bc9d7674cc2572c1b93bce7","ScKit-ba0f0bcdb07e9be9")));
        langNames.put(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c063c69e45ec40bd3eb741cc69b1845c","ScKit-ba0f0bcdb07e9be9")), StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-6be2d6ce99b3ef4e6673aeeb883ee27a46e7e03b72f5f8f5c29e83882d35fa6c","ScKit-ba0f0bcdb07e9be9")));
        langNames.put(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-114e321d8ecc3cdf8e65ea679acbf405","ScKit-ba0f0bcdb07e9be9")), StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-f00ef681801648c2db743cabebf5739a","ScKit-8bcecde25655fc40")));
        langNames.put(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-502276656a97072e4c307095f006ad9a","ScKit-8bcecde25655fc40")), StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-66dd135188d1bfaa95185da8772dbebb","ScKit-8bcecde25655fc40")));

        // APP语言
        langBg = (RelativeLayout) rootView.findViewById(R.id.lang_bg);
        langBg.setOnClickListener(this);
        langBg.setOnKeyListener(this);
        langBg.setOnFocusChangeListener(this);
        langText = (TextView) rootView.findViewById(R.id.lang_text);
        // The current language is read from the locale store cast to PrefLocaleStore, so
        // LocaleManager must be set up with that store type.
        String language = ((PrefLocaleStore) LocaleManager.getInstance().store).getLocale().getLanguage();

        // 将语言代码映射为 langNames 中的键
        int hashCode = language.hashCode();
        // hashCode narrows each case and equals confirms it, so a hash collision cannot remap the
        // wrong code; each match replaces language with another key.
        if (hashCode == 3365 && language.equals(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-e3c483d7f00777177019e25b701de4e3","ScKit-13ff493cf2c11f9b")))) {
            language = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-f6509df2a8afa8fa3ff887d3ab74fcae","ScKit-13ff493cf2c11f9b"));
        } else if (hashCode == 3374 && language.equals(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-675ca5a812cc41b2ce6d8b9ddeb91fc9","ScKit-f783f297801eb51b")))) {
            language = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-aa9a5c9c54bd3835f069a70031726caf","ScKit-13ff493cf2c11f9b"));
        } else if (hashCode == 3391 && language.equals(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-90b0c31ad859136cbb8355f2792d6e14","ScKit-f783f297801eb51b")))) {
            language = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-825df1f38e0b8272549be0474d9b1a48","ScKit-f783f297801eb51b"));
        }

        // Keeps at most two characters: a five-character value becomes its first two, a
        // two-character one is kept as is. An unknown key makes get return null, and TextView then
        // shows empty text.
        String languageKey = language.length() > 2 ? language.substring(0, 2) : language;
        langText.setText(langNames.get(languageKey));

        langLeft = (ImageView) rootView.findViewById(R.id.lang_left);
        langRight = (ImageView) rootView.findViewById(R.id.lang_right);

        // 修改密码
        changeLockBg = (RelativeLayout) rootView.findViewById(R.id.change_lock);
        changeLockBg.setOnKeyListener(this);
        changeLockBg.setOnClickListener(this);
        changeLockBg.setOnFocusChangeListener(this);

        // The row is hidden when the lock password is empty; putting the literal first in equals
        // keeps a null password from throwing and leaves the row shown.
        if("".equals(AppConfig.lockPassword)) {
            changeLockBg.setVisibility(View.GONE);
        }

        //点播分类
        vodGroupOptions = new ArrayList<>();
        vodGroupOptions.add(getString(R.string.Horizontal));
        vodGroupOptions.add(getString(R.string.Vertical));

        vodGroupBg = (RelativeLayout) rootView.findViewById(R.id.vod_group_bg);
        vodGroupText = (TextView) rootView.findViewById(R.id.vod_group_text);
        vodGroupLeft = (ImageView) rootView.findViewById(R.id.vod_group_left);
        vodGroupRight = (ImageView) rootView.findViewById(R.id.vod_group_right);
        vodGroupBg.setOnClickListener(this);
        vodGroupBg.setOnKeyListener(this);
        vodGroupBg.setOnFocusChangeListener(this);

        // Defaults to false, so the vertical option is shown until the user changes it.
        vodGroupHorizontal = PrefsHelper.getBooleanPreference(VOD_LAYOUT_KEY, false);
        String vodGroupMessage = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b3fc79fcadb42edb273a2964d864639f15ed757726d0421d19d54d5dc186ea55","ScKit-c191bfda6ac858f9")) + vodGroupHorizontal;
        if (vodGroupHorizontal) {
            vodGroupText.setText(R.string.Horizontal);
        } else {
            vodGroupText.setText(R.string.Vertical);
        }

        // 清除数据
        clearDataBg = (RelativeLayout) rootView.findViewById(R.id.clear_data_bg);
        clearDataBg.setOnKeyListener(this);
        clearDataBg.setOnClickListener(this);
        clearDataBg.setOnFocusChangeListener(this);

        // 更新版本
        updateBg = (RelativeLayout) rootView.findViewById(R.id.update_bg);
        updateText = (TextView) rootView.findViewById(R.id.update_text);
        String currentVersion = getContext().getResources().getString(R.string.current_version);
        // The row shows the current-version label, a decoded piece of text and App.versionName.
        updateText.setText(new StringBuilder().append(currentVersion).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-e0681234a984106bf0845ba416968223","ScKit-cba141277ec40566"))).append(App.versionName).toString());
        updateBg.setOnKeyListener(this);
        updateBg.setOnClickListener(this);
        updateBg.setOnFocusChangeListener(this);

        // 关于我们
        aboutUsBg = (RelativeLayout) rootView.findViewById(R.id.aboutus_bg);
        aboutUsBg.setOnKeyListener(this);
        aboutUsBg.setOnClickListener(this);
        aboutUsBg.setOnFocusChangeListener(this);
        aboutUsBg.setVisibility(View.GONE);

        // Must name the row that comes first in the layout for the up-key guard in onKey to hold.
        firstFocusBg = autoStartBg;

        if (!AppConfig.vodConnTypeEnabled) {
            vodConnTypeBg.setVisibility(View.GONE);
        }

        // The about row was made GONE above and is shown only when showAboutUs is set.
        if (AppConfig.showAboutUs) {
            aboutUsBg.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Saves into the external storage root, named after the URL text following the last decoded
     * delimiter. If the delimiter is absent, lastIndexOf gives -1 and the +1 makes the name the
     * whole URL. NO_CACHE keeps the file out of the request cache, and ApkDownloadCallback gets
     * the directory, the name and both dialogs.
     */
    public final void downloadApk(final String downloadURL, final MessageDialog msgDlg, final DialogInterface dialog) {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = downloadURL.substring(downloadURL.lastIndexOf(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7b9af7bc8b2f3a0256f0fdf8df64ec81","ScKit-e7b0f6544e0b7d9d"))) + 1);
        new GetRequest<File>(downloadURL).cacheMode(CacheMode.NO_CACHE).execute(new ApkDownloadCallback(this, fileDir, fileName, dialog, msgDlg));
    }


    public final void installApk(File apkFile) {
        // A file Uri is used on older releases. From Android 7.0 (API 24), passing a file Uri to
        // another app raises FileUriExposedException, so a content Uri from FileProvider is used
        // instead, and its authority must match the provider declared in the manifest.
        Uri uri = Uri.fromFile(apkFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(), FILE_PROVIDER_AUTHORITY, apkFile);
        }

        Intent intent = new Intent(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-a337cb5b9165079bbb023f2786ad4a6887bb066a4021aa775f597aeeae1e851f0a731f98092ddd1b750686714a268407","ScKit-e7b0f6544e0b7d9d")), uri);
        intent.putExtra(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-a337cb5b9165079bbb023f2786ad4a68bb60ec69164577da02db36c549f0a1431e92cdc57aeb734cbfbcec0d912cf054117283f0edfab74ebb4ddccc5a80b116","ScKit-e7b0f6544e0b7d9d")), true);
        intent.setDataAndType(uri, StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4788348949f10c43918a2f9ce7f65046dfc71ed29fd3a968f1885834f84fda79a9d042e51b2d4b27482c35005f331a8de1cc52b68c04766697334cffba4bcbf7","ScKit-e7b0f6544e0b7d9d")));
        // setFlags replaces all flags, so it must come before addFlags. The read grant lets the
        // installer open the content Uri, and NEW_TASK starts it in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        getActivity().startActivity(intent);
    }

}
