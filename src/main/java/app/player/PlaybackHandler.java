/*
 * Routes integer message codes to calls on one Spark activity and on Spark's static state. Those
 * calls cover startup and refresh steps, tab and focus moves, player control, seeking and channel
 * selection. The static flags homeReady, autoPlaySuppressed and playbackCache are read and written
 * across cases, so the order in which messages arrive changes the outcome. For example, 20 clears
 * autoPlaySuppressed and posts 19 ten milliseconds later, and 19 plays the last channel only if
 * that flag is still clear at that point. Several cases post follow-up codes through Spark.handler
 * instead of calling directly, so the next step runs on a later pass of the looper.
 */
package app.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gruponexus.p2p.R;

import app.channels.ChannelManager;
import app.channels.EpgUrlSource;
import app.channels.PlaybackCache;
import app.device.PrefsHelper;
import app.dialog.HomeFragment;
import app.dialog.LiveMenuFragment;
import app.dialog.VodFragment;

import common.util.text.log.LogUtil;

import java.util.Arrays;
import java.util.HashMap;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;

// Dispatches UI and playback commands posted to the main activity's looper.
public class PlaybackHandler extends Handler {
    // Bundle key of the address that message 250 plays.
    public static final String KEY_PLAY_ADDRESS = StringDecryptor.decryptWithKey("ScKit-3fd9d039c58c99ec77da61a0ee66bab6", "ScKit-b99033a198fd2f6e");
    /**
     * Activity whose views, fragments and instance methods the cases act on. It is also the
     * argument passed to Spark's static helpers. It is assigned once in the constructor and never
     * replaced.
     */
    public final Spark spark;

    /**
     * The looper decides which thread runs handleMessage. Many cases change view visibility, focus
     * and checked state, and Android views must be touched from the thread that created them, so
     * this has to be that thread's looper.
     */
    public PlaybackHandler(Spark spark, Looper looper) {
        super(looper);
        this.spark = spark;
    }

    /**
     * Reads msg.what to pick a branch. Some branches also read arg1 (seek seconds, channel or
     * group key), arg2 (second argument to playChannel) or the data Bundle. Every branch ends in
     * break, so each message, known or not, reaches the superclass call at the end.
     */
    @Override  public void handleMessage(Message msg) {
        int i = msg.what;
        // Resolved once per message and shared by every branch below. It is also the tag of the
        // LogUtil builders in cases 10 and 202.
        String TAG = StringDecryptor.decryptWithKey("ScKit-40468e5fb6e35af72e034c98990a2408", "ScKit-60a1469d05a54632");
        switch (i) {
            case 7:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9fba1a6c9f31402fe2f878ec3ef2ae58b7333d31f66d5b088476067b6d2a61a2f9df809abc62adaca5e818c105c8e6ec", "ScKit-411484d459addcd7"));
                this.spark.startPlayback();
                break;
            // Issues the channel, EPG and message refreshes in that order, and hides the loading
            // indicator only after all three calls have been made.
            case 8:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9fba1a6c9f31402fe2f878ec3ef2ae58b7333d31f66d5b088476067b6d2a61a23ab232e4a9b3418be6cb901ac3610a43", "ScKit-411484d459addcd7"));
                Spark.refreshChannels(this.spark);
                Spark.refreshEpg(this.spark);
                Spark.fetchMessages(this.spark);
                Spark.hideLoading();
                break;
            case 9:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9fba1a6c9f31402fe2f878ec3ef2ae582e801baf23b4781b6972ee3e67a63e33e84e7d64ad369c3767a7684a2417db98", "ScKit-411484d459addcd7"));
                // Creates the EPG source lazily on the first message 9. Later 9s reuse the stored
                // instance. The getter is called again below, so load() runs on whichever instance
                // is stored now, whether it was just created or already there.
                if (Spark.getEpgSource(this.spark) == null) {
                    // The local shadows the field but holds the same object, which is handed to
                    // both the setter and the EpgUrlSource constructor.
                    Spark spark = this.spark;
                    Spark.setEpgSource(spark, new EpgUrlSource(spark));
                }
                Spark.getEpgSource(this.spark).load();
                break;
            case 10: {
                // Set first so that later messages see the home screen as ready. Case 30 skips
                // posting 110 while this is true, and case 83 shows the controls only when it is
                // true.
                Spark.homeReady = true;
                Spark.hideLoading();
                // 0 is View.VISIBLE. The 8 used in other cases is View.GONE.
                Spark.getMenuLayout(this.spark).setVisibility(0);
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c5e4714e890380baa5778b499c40acc3f34b794301aee28c99495980471cf85e8e8395a4dd62ce8e886c0bae6991e5cb", "ScKit-60a1469d05a54632"));
                this.spark.tabHost.switchTo(PlayerConstants.LIVE_TAB, false);
                RadioButton defaultTab = this.spark.defaultTab;
                // defaultTab may not exist yet, and then no tab is checked.
                if (defaultTab != null) {
                    defaultTab.setChecked(true);
                }
                LogUtil.newBuilder(TAG)
                        .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-60230943b37555a8294c49192f040b58a98055d7bb2b14da9d2ccbd1625e34f805488d9df8bff24bbc63fe133efbecb7732e5409389be66c0dddb86f38b02474", "ScKit-60a1469d05a54632")))
                        .append(Spark.getMainFragment(this.spark).pager != null)
                        .toString();
                // The page steps below run only when the main fragment's pager exists. Without it,
                // case 10 ends after the tab switch and the log line.
                if (Spark.getMainFragment(this.spark).pager != null) {
                    // The account page shows the reply's account.
                    Spark.getMainFragment(this.spark).secondPage.showAccountInfo();
                    // The KEY_LOGIN_STATE preference defaults to -65535 when unset. A value of -12
                    // opens page 1. A value of 0 leaves the pager where it is. Any other value,
                    // the unset default included, opens page 0 and shows and refreshes the first
                    // page.
                    if (PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535).intValue() == -12) {
                        Spark.getMainFragment(this.spark).pager.setCurrentItem(1);
                        // This break leaves the whole switch, so a value of -12 never reaches the
                        // second preference read below.
                        break;
                    }
                    if (PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535).intValue() != 0) {
                        Spark.getMainFragment(this.spark).pager.setCurrentItem(0);
                        Spark.getMainFragment(this.spark).firstPage.showUsernameLogin();
                        Spark.getMainFragment(this.spark).firstPage.showLoginError();
                    }
                }
                break;
            }
            case 11:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c5e4714e890380baa5778b499c40acc3cbb95452c0dc1dc7b852d26e4a4958d52f976b1cefcca8358ac5aa97eb40b872ce3dc48d2698347efd32ce85d21b14c5", "ScKit-60a1469d05a54632"));
                Spark.refreshChannels(this.spark);
                break;
            case 12:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c5e4714e890380baa5778b499c40acc3cbb95452c0dc1dc7b852d26e4a4958d50397f34589c30e140d786f5386d4e8df732e5409389be66c0dddb86f38b02474", "ScKit-60a1469d05a54632"));
                break;
            case 13:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c5e4714e890380baa5778b499c40acc3aeb1d6a4187fbdd83e6419c915978e114374ac7197f160f80c87917b64e7a233e625188c5e4c20ac0df4321028504feb", "ScKit-60a1469d05a54632"));
                Spark.refreshChannels(this.spark);
                break;
            // Rebuilds the main screen. It clears homeReady, applies the layout, optionally starts
            // VOD, shows the menu bar, picks a start tab, hides tabs according to the service
            // flags and finally refreshes the menu.
            case 15: {
                Spark.homeReady = false;
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fa12401ceb39fc5d9d6d9861c96b78ba8f4c2353c4f8065fe352656460b2967544070fefa5168fbe28e532bac033a97d", "ScKit-db0e862374d8d9d6"));
                Spark.applyLayout(this.spark);
                if (AppConfig.vodAutoStart) {
                    this.spark.initVod();
                }
                this.spark.menuBar.setVisibility(0);
                StringDecoder.decrypt(TAG);
                new StringBuilder().append("").append(AppConfig.liveOnStart)
                        .append(StringDecryptor.decryptWithKey("ScKit-0188c4e22687c36f6d7df24ade51be0b", "ScKit-834dcdfce5446785"))
                        .append(Spark.getMainFragment(this.spark).pager != null)
                        .toString();
                // liveOnStart is tested first, so when both it and homeOnStart are true, only the
                // live branch runs and the home tab is never opened here.
                if (AppConfig.liveOnStart) {
                    Spark.getMenuLayout(this.spark).setVisibility(0);
                    this.spark.tabHost.switchTo(PlayerConstants.LIVE_TAB, false);
                    // Unlike case 10, this path moves the pager straight to page 1 without
                    // consulting the login preference.
                    if (Spark.getMainFragment(this.spark).pager != null) {
                        StringDecoder.decrypt(TAG);
                        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-e198f5f4bb47d5d5e240042a0743c3580b69c0b83fdbace79bf2a00d8f5e913940c9c96091a167e45aca9c559fc542a36448a31cc77c57bdb4b13b227c496de528889fb9c467aea2f76bea6854c624a0", "ScKit-834dcdfce5446785"));
                        Spark.getMainFragment(this.spark).pager.setCurrentItem(1);
                        Spark.getMainFragment(this.spark).secondPage.showAccountInfo();
                    }
                } else if (AppConfig.homeOnStart) {
                    Spark.getMenuLayout(this.spark).setVisibility(0);
                    this.spark.tabHost.switchTo(PlayerConstants.HOME_TAB, false);
                    // Focus goes to the home button before the home fragment is notified through
                    // onShown.
                    this.spark.homeButton.requestFocus();
                    Spark.getHomeFragment(this.spark).onShown();
                }
                // Tab hiding and the logo need both authInfo and its service to be non-null. If
                // either is null, every tab stays as it was and no logo is loaded, but refreshMenu
                // below still runs.
                AuthInfo auth = EpgUrlSource.authInfo;
                if (auth != null) {
                    AuthInfo.ServiceBean service = auth.service;
                    if (service != null) {
                        if (!service.enabledLive) {
                            this.spark.liveTab.setVisibility(8);
                        }
                        // Reads the static EpgUrlSource.authInfo again rather than the local
                        // service. Both refer to the same object unless authInfo is reassigned in
                        // between.
                        if (!EpgUrlSource.authInfo.service.enabledVoD) {
                            this.spark.vodTab.setVisibility(8);
                        }
                        // The replay tab is hidden by configuration alone, but only inside this
                        // block, so it also needs a non-null authInfo and service.
                        if (AppConfig.hideReplayTab) {
                            this.spark.replayTab.setVisibility(8);
                        }
                        Spark.loadLogo(this.spark, EpgUrlSource.authInfo.service.logo);
                    }
                }
                // Runs on every path through case 15.
                Spark.refreshMenu(this.spark);
                break;
            }
            case 18:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-ce97a3ecec18dbf3a453671a5dfac0b01b598424e71e3e307e70582969a9a5048adc0cdca545201f32e63af983270f1f", "ScKit-84d124e1cb4ac77e"));
                Spark.refreshMenu(this.spark);
                break;
            // Chooses what to play after startup. VOD wins when vodAutoStart is on and the service
            // enables VoD. Otherwise the last channel plays unless autoplay is suppressed.
            case 19: {
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-ce97a3ecec18dbf3a453671a5dfac0b0151b9cc878d92d07ca0e844ea1322474ca639206771cf62c0f5686874008d6dc", "ScKit-84d124e1cb4ac77e"));
                if (AppConfig.vodAutoStart) {
                    AuthInfo auth = EpgUrlSource.authInfo;
                    if (auth != null) {
                        AuthInfo.ServiceBean service = auth.service;
                        if (service != null && service.enabledVoD) {
                            Spark.openVod(this.spark, "");
                            // Leaves the switch so that the last-channel fallback below is skipped
                            // once VOD has been opened.
                            break;
                        }
                    }
                }
                // Message 32 sets this flag to true and message 20 clears it. Whichever of the two
                // ran last decides whether the last channel plays.
                if (!Spark.autoPlaySuppressed) {
                    Spark.playLastChannel(this.spark);
                }
                break;
            }
            case 20:
                // The PlaybackCache is created the first time message 20 arrives. Later 20s keep
                // the existing instance.
                if (Spark.playbackCache == null) {
                    Spark.playbackCache = new PlaybackCache(this.spark);
                }
                this.spark.liveMenu.onShown();
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-ce97a3ecec18dbf3a453671a5dfac0b016bc1e00511339d9d5f3f34881cd9447573e680dbf726680b4da2eadd41fbd26", "ScKit-84d124e1cb4ac77e"));
                // The flag is cleared before applyPlayMode and before 19 is posted, so the delayed
                // 19 finds autoplay allowed unless a 32 is handled in the 10 ms gap.
                Spark.autoPlaySuppressed = false;
                Spark.applyPlayMode(this.spark);
                // Posted rather than called, so case 19 runs on a later looper pass, after this
                // branch has also hidden the loading indicator.
                Spark.handler.sendEmptyMessageDelayed(19, 10L);
                Spark.hideLoading();
                break;
            case 21:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-ce97a3ecec18dbf3a453671a5dfac0b08d38a697694229853f68c450b1198d61a5ed4fe0681abf7053d1f008fe83aefc", "ScKit-84d124e1cb4ac77e"));
                // Plays with 0 as the second argument. Case 250 passes msg.arg2 in that position
                // instead.
                this.spark.playChannel(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-bee77ae7f8553e331b792b6f984ff3864863ead586132d1fe5d087c23578f065951a8a4e63462645fef046eb73e26791", "ScKit-84d124e1cb4ac77e")), 0);
                break;
            // After refreshing VOD data and setting the REFRESH focus state, plays the last
            // channel without checking autoPlaySuppressed, unlike case 19.
            case 22:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2a610bd2ee24c0c2dceaf0813ade6b0c2e7e3417e301af1f4eaa4886c14ce84370acefc8537883bb6472b87a5eef7504", "ScKit-834dcdfce5446785"));
                Spark.hideLoading();
                this.spark.vodFragment.refreshData();
                VodFragment.focusState = PlayerConstants.ActionKind.REFRESH;
                Spark.playLastChannel(this.spark);
                break;
            case 30:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fa12401ceb39fc5d9d6d9861c96b78bad8ad3db3321b59aabbdde7c5c157d4907d443a83e23ca926090839c85210b22b", "ScKit-db0e862374d8d9d6"));
                Spark.hideLoading();
                Spark.getMenuLayout(this.spark).setVisibility(0);
                this.spark.liveMenu.onShown();
                // When the home screen is not ready yet, posts 110, which marks it ready and shows
                // it after a 10 ms delay. When it is already ready, nothing is posted.
                if (!Spark.homeReady) {
                    Spark.handler.sendEmptyMessageDelayed(110, 10L);
                }
                break;
            case 32:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fa12401ceb39fc5d9d6d9861c96b78ba30d3a4c2fbb9c34137b425d83d3461527d443a83e23ca926090839c85210b22b", "ScKit-db0e862374d8d9d6"));
                // Sets the flag before applyPlayMode, the mirror image of case 20, which clears it
                // before the same call.
                Spark.autoPlaySuppressed = true;
                Spark.applyPlayMode(this.spark);
                break;
            case 50:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fa12401ceb39fc5d9d6d9861c96b78bae43dc3d69a5483384b80e75bb202108c799f214f2071fec9adb932de0610cfbb", "ScKit-db0e862374d8d9d6"));
                // Codes 50 and 651 both end in the same reloadPlayer call.
                Spark.reloadPlayer(this.spark);
                break;
            case 60:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4c590e90685952655bcfa135c1ad86716635b6050782e739e7bf57ec595665405b2c666c8d6f46f0ebf18120190f5a87", "ScKit-2d90938c70054427"));
                // Resets the player, refreshes the account page if the second page exists, then
                // shows the update. Case 61 refreshes the account page the same way after a failed
                // update.
                Spark.resetPlayer(this.spark);
                if (Spark.getMainFragment(this.spark).secondPage != null) {
                    Spark.getMainFragment(this.spark).secondPage.showAccountInfo();
                }
                Spark.showUpdate(this.spark);
                break;
            case 61:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4c590e90685952655bcfa135c1ad867120b314c95bc74e11d650d299b43947755cc66a870696ff366351f7911a36ab90", "ScKit-2d90938c70054427"));
                Spark.updateFailed();
                if (Spark.getMainFragment(this.spark).secondPage != null) {
                    Spark.getMainFragment(this.spark).secondPage.showAccountInfo();
                }
                break;
            // Copies the current progress to the bar and to the text, then formats the downloaded
            // byte count into the speed text. For a progress of 42, the bar is set to 42 and the
            // text begins with "42", followed by the resolved suffix.
            case 71:
                Spark.getProgressBar(this.spark).setProgress(Spark.getProgress(this.spark));
                Spark.getProgressText(this.spark).setText(Spark.getProgress(this.spark) + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-aa40af269214893bc4b9373cdc181842", "ScKit-7816098514bc1d01")));
                Spark.setSpeedText(this.spark, PrefsHelper.formatFileSize(Spark.getDownloadedBytes(this.spark)));
                break;
            case 72: {
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7a1ec5a25727c0f2a5bf2a20cd796d4cf5f76088b65dfb5d367dd7d51e16c00e36e174c5271097269d307367b1eb96e33ab7870991ab2ce56bb923ca960c5229", "ScKit-7816098514bc1d01"));
                int arg1 = msg.arg1;
                break;
            }
            case 75:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fa12401ceb39fc5d9d6d9861c96b78bac85e33cc1270fe175f428c00317c66eb3d807ffab7fdd46262ca66780895c52d7d443a83e23ca926090839c85210b22b", "ScKit-db0e862374d8d9d6"));
                // The player is stopped before playback restarts. homeReady is cleared in between,
                // so a later 30 will post 110 again.
                Spark.stopPlayer(this.spark);
                Spark.setControlsVisible(this.spark, true);
                Spark.homeReady = false;
                this.spark.startPlayback();
                break;
            case 80:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7a1ec5a25727c0f2a5bf2a20cd796d4c7b5fd2a73ca2d9ab33edf75756fd85b18e5cc5ac122c882b950414586a9091a1", "ScKit-7816098514bc1d01"));
                // Message.getData returns the message's Bundle, creating an empty one when none
                // was attached, so applyExtras always receives a Bundle.
                Spark.applyExtras(this.spark, msg.getData());
                break;
            case 81: {
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9eb810567f38def9f93ab1d34220f90e4b8df54be0e91f9277b30fd2247de34be374ea2c1883360d48192fd54fa3e84e1f5a711b174455edcb475df2398c866b", "ScKit-ecc7349ce18e2e01"));
                // Stores the address taken from the Bundle under the key resolved from
                // TvEngineListener.KEY_URL. playById then reads it back through getPlayAddress, so
                // it receives the stored value.
                Spark.setPlayAddress(this.spark, msg.getData().getString(StringDecoder.decrypt(TvEngineListener.KEY_URL)));
                StringDecoder.decrypt(TAG);
                String channelInfo = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-6fc28dca46a02b4b499462d52c10c29894cfdd1e595145d8238dd000819772fa", "ScKit-ecc7349ce18e2e01")) + Spark.getPlayAddress(this.spark);
                Spark spark = this.spark;
                Spark.playById(spark, Spark.getPlayAddress(spark));
                break;
            }
            case 83:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9eb810567f38def9f93ab1d34220f90e877cbca6f651b568189661bd8d85b99f77860ccbb6e2f21a11a80e4094725c0d", "ScKit-ecc7349ce18e2e01"));
                // Stops playback. The controls are shown again only when the home screen is marked
                // ready, otherwise they stay as they were.
                Spark.stopPlayer(this.spark);
                if (Spark.homeReady) {
                    Spark.setControlsVisible(this.spark, true);
                }
                break;
            case 84:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9eb810567f38def9f93ab1d34220f90ed6da6b1189e82ded5cab93405c131dc643c03b36731b17199814978426028d8b", "ScKit-ecc7349ce18e2e01"));
                // Keeps the overlay for 4000 ms from now. If the clock reads 10,000 ms, the
                // deadline becomes 14,000 ms. Message 9990 hides the overlay at once.
                Spark.setOverlayDeadline(this.spark, System.currentTimeMillis() + 4000L);
                Spark.showOverlay(this.spark);
                break;
            case 93: {
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c40cf97b21136120ab6108431c1e6e595d1c1f08b105f9603fa924a0100f220ce88e3f0c60c1f992cb421444872bc322", "ScKit-e6dd6b5af14db52f"));
                // arg1 is the seek offset in seconds; the target never goes below zero
                if (Spark.playerType == 0) {
                    // The video view works with int milliseconds. With arg1 = -10 and a position
                    // of 4000, the target is 4000 - 10000 = -6000, which clamps to 0. With arg1 =
                    // 5, it becomes 9000.
                    int currentPosition = Spark.videoView.getCurrentPosition();
                    int target = msg.arg1 * 1000 + currentPosition;
                    int clamped = target < 0 ? 0 : target;
                    Spark.videoView.seekTo(clamped);
                } else {
                    // msg.arg1 * 1000 is computed in int before it is widened to long, so an
                    // offset beyond about ±2,147,483 seconds wraps around before the addition.
                    long targetMs = Spark.player.getCurrentPosition() + msg.arg1 * 1000;
                    long clampedMs = targetMs < 0L ? 0L : targetMs;
                    Spark.player.seekTo(clampedMs);
                }
                // Runs after either seek path, with 0 as the argument.
                Spark.showProgress(this.spark, 0);
                break;
            }
            case 94:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c40cf97b21136120ab6108431c1e6e59b841ae8b23d3e5cc99fc59101408d158fdbc7a88af4e74ef22c2c690bd5881bf", "ScKit-e6dd6b5af14db52f"));
                Spark.togglePause(this.spark);
                break;
            case 96:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2404f80a0111980edee1646043b07b55b835883f6406d2fb72c48ca07fe0acb700e89698cb6f5d1fc033f623ab5555c0", "ScKit-8f0ade18fd460863"));
                this.spark.openSettings();
                break;
            case 97:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-0a44b9782dd9fe26ba69de35af09b9d88cf0be8a9e03b2e99e652e247d7f3da3f0fa9353ec2495b8fa8a1a2d1b3e68a05ab7115833f9a29462c6551d51b0910c", "ScKit-61396b185bb77f41"));
                break;
            case 98:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-0a44b9782dd9fe26ba69de35af09b9d8457451bb48ae6343cbea1472100de9cc81ee64d47b6b3c868d05644b9e31231b", "ScKit-61396b185bb77f41"));
                break;
            case 99:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-0a44b9782dd9fe26ba69de35af09b9d86e31ad85b1ef09b49ff84781839eab1b5d59b7d96883589bb54ab71ae68f8069", "ScKit-61396b185bb77f41"));
                // msg.arg1 is passed unchanged to switchChannel.
                Spark.switchChannel(this.spark, msg.arg1);
                break;
            case 100:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-0a44b9782dd9fe26ba69de35af09b9d8e9de54a873488d9fa4a0dfd3a252ce705ab7115833f9a29462c6551d51b0910c", "ScKit-61396b185bb77f41"));
                // Messages 100 and 101 hide and show the player controls with the same setter.
                Spark.setControlsVisible(this.spark, false);
                break;
            case 101:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-0a44b9782dd9fe26ba69de35af09b9d8e5459a1c9052618d9d4f2a52d403c5695ab7115833f9a29462c6551d51b0910c", "ScKit-61396b185bb77f41"));
                Spark.setControlsVisible(this.spark, true);
                break;
            case 105:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2404f80a0111980edee1646043b07b55aeac9660f13be1c744ab634b411647b4d1c457965dfdc9223a30c709e2c32aad", "ScKit-8f0ade18fd460863"));
                // Each tab case (105, 106, 111, 112, 113) focuses its tab first and then checks
                // it.
                this.spark.vodTab.requestFocus();
                this.spark.vodTab.setChecked(true);
                break;
            case 106:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2404f80a0111980edee1646043b07b558ddb5c185469d0606167ca93521a0282ff4e225f79dbb43180aa0394b4592e48", "ScKit-8f0ade18fd460863"));
                this.spark.appsTab.requestFocus();
                this.spark.appsTab.setChecked(true);
                break;
            case 107: {
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2404f80a0111980edee1646043b07b5522c91c48f2f0c95202291d51c58c6df5a97db90d2360c4ff47cae4e7cf096be0", "ScKit-8f0ade18fd460863"));
                VodFragment vodFragment = this.spark.vodFragment;
                // Acts only while the VOD fragment's group list exists and the static isSearching
                // flag is set. requestFocusFromTouch also leaves touch mode if the device is in it
                // before asking for focus.
                if (vodFragment.groupRecycler != null && VodFragment.isSearching) {
                    vodFragment.backspaceButton.requestFocus();
                    this.spark.vodFragment.backspaceButton.requestFocusFromTouch();
                }
                break;
            }
            case 108: {
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2404f80a0111980edee1646043b07b5522c91c48f2f0c95202291d51c58c6df58f2ed3afe87f8a35f621e832fa3b0a0a", "ScKit-8f0ade18fd460863"));
                ImageButton imageButton = this.spark.vodFragment.searchButton;
                // The search button may not exist yet. Then the message does nothing.
                if (imageButton != null) {
                    imageButton.requestFocusFromTouch();
                }
                break;
            }
            case 110:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4618725cd4df9c8554f90f74f583548af74402eaca20d55817c321334d77cc52cc94bc95071ec97ebbfb63a577bebd98", "ScKit-4901bd7d36abf812"));
                // Marks the home screen ready, which stops case 30 from posting another 110, and
                // then shows home.
                Spark.homeReady = true;
                Spark.showHome(this.spark);
                // The home fragment's loading text is set to GONE and its logout view to VISIBLE
                // only when the fragment exists.
                if (Spark.getHomeFragment(this.spark) != null) {
                    HomeFragment home = Spark.getHomeFragment(this.spark);
                    home.rootView.findViewById(R.id.home_loading_text).setVisibility(8);
                    home.rootView.findViewById(R.id.home_logout).setVisibility(0);
                }
                break;
            case 111:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4618725cd4df9c8554f90f74f583548a077ae0e068861c5452d03d133845a0929650b801318e00657a8ffdb98055ce37", "ScKit-4901bd7d36abf812"));
                this.spark.liveTab.requestFocus();
                this.spark.liveTab.setChecked(true);
                break;
            case 112:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4618725cd4df9c8554f90f74f583548ae4c70f3a04b26cd8e19afa8f5e3ac0bf8079ffe372999eaa5f26d7773699b4e865d908fa76e17fcd9f05963e6db60318", "ScKit-4901bd7d36abf812"));
                this.spark.replayTab.requestFocus();
                this.spark.replayTab.setChecked(true);
                break;
            case 113:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4618725cd4df9c8554f90f74f583548a373f6f8c0707fcc6d84b63ad00bf616fc64269d13a6099315abc29e01f6ffcfc65d908fa76e17fcd9f05963e6db60318", "ScKit-4901bd7d36abf812"));
                this.spark.settingsTab.requestFocus();
                this.spark.settingsTab.setChecked(true);
                break;
            case 120: {
                VodFragment vodFragment = this.spark.vodFragment;
                // In tablet mode, focus goes to the VOD tab by posting 105 instead of calling it
                // here, so it happens on a later looper pass. Otherwise the vertical first-level
                // group list takes focus directly.
                if (vodFragment.isTabletMode) {
                    Spark.handler.sendEmptyMessage(105);
                } else {
                    vodFragment.groupL1RecyclerVertical.requestFocus();
                }
                break;
            }
            case 121:
                this.spark.vodFragment.restoreFocus();
                break;
            // Focuses the live menu's group list and selects the row of group key arg1, then marks
            // the live tab as checked.
            case 130: {
                LiveMenuFragment liveMenuFragment = this.spark.liveMenu;
                if (liveMenuFragment != null) {
                    int arg1 = msg.arg1;
                    ListView channelList = liveMenuFragment.groupListView;
                    if (channelList != null && channelList.getVisibility() == 0) {
                        liveMenuFragment.groupListView.requestFocusFromTouch();
                        HashMap channelMap = liveMenuFragment.groups;
                        if (channelMap != null) {
                            // toArray with an Integer[] throws ArrayStoreException if any key in
                            // the raw map is not an Integer.
                            Integer[] keys = (Integer[]) channelMap.keySet().toArray(new Integer[0]);
                            Arrays.sort(keys);
                            int length = keys.length;
                            int position = 0;
                            // position ends as the index of arg1 in the ascending keys. For keys
                            // {9, 2, 5} and arg1 = 5, the sorted order is [2, 5, 9] and the
                            // position is 1. If arg1 is absent, the loop runs to the end and the
                            // position equals keys.length.
                            for (int index = 0; index < length && keys[index].intValue() != arg1; index++) {
                                position++;
                            }
                            liveMenuFragment.groupListView.setSelection(position);
                        }
                    }
                    // The live tab background is set whenever the live menu exists, even when its
                    // group list is missing or hidden.
                    this.spark.liveTab.setBackgroundResource(R.mipmap.menu_checked_bg);
                }
                break;
            }
            case 131: {
                VodFragment vodFragment = this.spark.vodFragment;
                if (vodFragment != null) {
                    // msg.arg1 is handed to the VOD fragment. The VOD tab background is changed
                    // only when that fragment exists.
                    vodFragment.focusChannel(msg.arg1);
                    this.spark.vodTab.setBackgroundResource(R.mipmap.vod_checked_bg);
                }
                break;
            }
            case 201:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-dcaa79244e1e6764205a2f4b18a704a7a7ee6e7759d60768a88521f84300a186f8f61d38bae4704da6ef99600baaad86", "ScKit-bca36d28af57a39c"));
                Spark.retryConnection(this.spark);
                break;
            case 202: {
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-239ba6d6db35a1d4f55b3912b9a4fcd070f3703c41e887df33446221cbe20666db69b799302204f5180612d5c65e6a3c1584d5a591b1ba6cb0a62779a71ae2e3", "ScKit-2a52b104ad941cb2"));
                StringDecoder.decrypt(TAG);
                String pendingInfo = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-80772c5bceff0a7e29c7c286f6fd753b1584d5a591b1ba6cb0a62779a71ae2e3", "ScKit-2a52b104ad941cb2")) + this.spark.pendingChannel;
                // Resolves the pending channel id through the static channel map. If the map is
                // null, pendingChannel is kept, so a later 202 can try again.
                if (ChannelManager.channelsById != null) {
                    ChannelBean bean = ChannelManager.channelsById.get(this.spark.pendingChannel);
                    if (bean != null) {
                        LogUtil.newBuilder(TAG)
                                .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-39c753e71bb0451200a95a362388bf24", "ScKit-2a52b104ad941cb2")))
                                .append(this.spark.pendingChannel)
                                .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-698456df915ce44a0f0f2251df57f6806adb24d700e5d44e22d96df1a281c88f", "ScKit-bca36d28af57a39c")))
                                .append(bean.getChid()).toString();
                        // Selects the matching channel in the live menu. A missing id selects
                        // nothing.
                        this.spark.liveMenu.selectChannel(bean);
                    }
                    // Reset whenever the map exists, whether or not the id was found, so each
                    // pending id is tried at most once against a loaded map.
                    this.spark.pendingChannel = 0;
                }
                break;
            }
            case 250:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b5f717162da46e5248fc8de3a735a6c75058c72bb812683102fe64cec6893ff282698c2a6f906f1951dbb0e6f8ad10d4", "ScKit-b99033a198fd2f6e"));
                // Plays the address stored in the Bundle under the key resolved from
                // KEY_PLAY_ADDRESS, with msg.arg2 as the second argument.
                if (msg.getData() != null) {
                    Bundle data = msg.getData();
                    String dataKey = KEY_PLAY_ADDRESS;
                    // TextUtils.isEmpty is true for both null and zero length, so a missing key or
                    // an empty address plays nothing.
                    if (!android.text.TextUtils.isEmpty(data.getString(StringDecoder.decrypt(dataKey)))) {
                        this.spark.playChannel(msg.getData().getString(StringDecoder.decrypt(dataKey)), msg.arg2);
                    }
                }
                break;
            case 260:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b5f717162da46e5248fc8de3a735a6c7f432386591b9e2f9265bf9185d9feeeee2c0addda4dc03ffcb130fe863e1a7459c4e70e8bc5eed5529d7cddf282c99c1", "ScKit-b99033a198fd2f6e"));
                Spark.hideLoading();
                break;
            case 270:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-239ba6d6db35a1d4f55b3912b9a4fcd049d81c39307184b396a0203165e92f82f1bc4c3b7468877ee978d9116985c841", "ScKit-2a52b104ad941cb2"));
                // The message's Bundle is passed unchanged to the activity.
                this.spark.handleBundle(msg.getData());
                break;
            case 271:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-239ba6d6db35a1d4f55b3912b9a4fcd06142da445078b8c62d6e62ae5a5d48697a609cde9353572934851596dded5141", "ScKit-2a52b104ad941cb2"));
                Spark.onStopRequested(this.spark);
                break;
            case 300:
                this.spark.updateClock();
                break;
            case 651:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b5f717162da46e5248fc8de3a735a6c75dcc31aaf1643c84739b96ca3908eb6554b2ba9b1c12ac65be025eac8a2a91a3", "ScKit-b99033a198fd2f6e"));
                Spark.reloadPlayer(this.spark);
                break;
            case 1000:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c56cd86f5a40db13d55d8fd25d15cb48f3968ddd1eaa8046822f122f422047faf51025584c4cd95d0e27e007ad4c501b", "ScKit-b99033a198fd2f6e"));
                Spark.checkExpiry(this.spark);
                break;
            case 9990:
                Spark.hideOverlay(this.spark);
                break;
            case 9999:
                StringDecoder.decrypt(TAG);
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-283469b70f53007a88c1678b38e1750c562616d39c2f86acbe5c8d1fd0f4e916", "ScKit-411484d459addcd7"));
                Spark.exitApp(this.spark);
                break;
            default:
                break;
        }
        // Handler's own handleMessage has an empty body, so this call adds no behaviour for any
        // code.
        super.handleMessage(msg);
    }
}
