/*
 * Runs the app's main activity. It sets up seven tab pages with their fragments, a VideoView, a
 * player object, the TVCore engine and a PlaybackHandler on the main looper, through which most
 * work is routed as numbered messages. Static fields share the activity, the handler, the caches
 * and the flags with other classes, and the static helpers take the Spark to act on. A play
 * request runs from applyExtras through playChannel and startPlayback to either the engine
 * (startPlay) or playById. stopPlayer and saveProgress keep episode positions in the history, and
 * playAddress stays null whenever nothing should play.
 */
package org.bitspark.android;

import android.content.DialogInterface;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gruponexus.p2p.R;
import com.tvbus.engine.TVCore;

import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import app.channels.ChannelManager;
import app.channels.EpgManager;
import app.channels.EpgUrlSource;
import app.channels.FavoritesStore;
import app.channels.GroupCache;
import app.channels.MessagePopup;
import app.channels.UpdateChecker;
import app.channels.PlaybackCache;
import app.device.DiskCache;
import app.device.PrefsHelper;
import app.dialog.AppsFragment;
import app.dialog.HistoryFragment;
import app.dialog.HomeFragment;
import app.dialog.LiveMenuFragment;
import app.dialog.LoginFragment;
import app.dialog.DismissClickListener;
import app.dialog.SettingFragment;
import app.dialog.VodFragment;
import app.history.SubtitleAdapter;
import app.player.App;
import app.player.AppConfig;
import app.player.ClientSession;
import app.player.CompletionListener;
import app.player.ExitTask;
import app.player.FocusBackgroundListener;
import app.player.HistoryFocusListener;
import app.player.KeepAliveTask;
import app.player.MenuFocusListener;
import app.player.PlaybackHandler;
import app.player.PlayerConstants;
import app.player.PlayerErrorListener;
import app.player.PlayerEventListener;
import app.player.PlayerInfoListener;
import app.player.PreparedListener;
import app.player.SettingFocusListener;
import app.player.StringDecoder;
import app.player.TvEngineListener;
import app.player.AppsFocusListener;
import app.player.UserFocusListener;
import app.player.VodFocusListener;
import app.ui.dialog.LogoutDialog;
import b.f.a.a.T;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;
import ui.layout.scaling.AutoLayout;

/**
 * The main screen: the menu bar of tabs and their pages, the players and the message handler that
 * the rest of the app drives it through.
 */
public class Spark extends FragmentActivity {

    // Keys of the play request (message 80), shared by every sender.
    public static final String KEY_ACTION = StringDecryptor.decrypt("ScKit-690cf005432bf3dab3160fb26310afa0", "ScKit-3a90076ada8378ec");
    /**
     * Like KEY_ACTION, every key is produced by StringDecryptor.decrypt when the class loads.
     * applyExtras passes each one through StringDecoder.decrypt again before reading the Bundle,
     * so a request's Bundle has to carry its values under the keys as applyExtras resolves them.
     */
    public static final String KEY_KIND = StringDecryptor.decrypt("ScKit-ffe6a8420c14ec9a7d2c8e2b8d5cf571", "ScKit-3a90076ada8378ec");
    public static final String KEY_SUB_TITLE = StringDecryptor.decrypt("ScKit-fba4d36ab5a2c5b45ca8b1a57ca784a7", "ScKit-3a90076ada8378ec");
    public static final String KEY_SUB_ID = StringDecryptor.decrypt("ScKit-4f96bd3d6ee7f0d43f674806db8f226e", "ScKit-0ea0ff3af0e65bf5");
    public static final String KEY_CHID = StringDecryptor.decrypt("ScKit-196957eaa2499097ff45aeb5af620220", "ScKit-0ea0ff3af0e65bf5");
    public static final String KEY_ADDRESS = StringDecryptor.decrypt("ScKit-98f2c292c5ec36b8eee5fad51436eb83", "ScKit-0ea0ff3af0e65bf5");
    public static final String KEY_NAME = StringDecryptor.decrypt("ScKit-94cc5497f5e508b359035499e5d1f2fd", "ScKit-0ea0ff3af0e65bf5");

    // The device's id, made once and kept.
    public static final String DEVICE_ID_KEY = "device_id";

    // One handler on the main looper.
    public static PlaybackHandler handler;

    /**
     * Set at the start of onCreate and never cleared here. currentPage, hideLoading,
     * isNavigationEnabled and onPlayerChanged test it for null, so before the first onCreate they
     * return a default or do nothing.
     */
    public static Spark instance;
    // Reply bodies and objects kept across restarts.
    public static DiskCache cache;
    /**
     * Built in onCreate; saveProgress and playLastChannel return early while it is still null.
     */
    public static PlaybackCache playbackCache;
    /**
     * Restored in onCreate from cache under FavoritesStore's class name; any other stored object,
     * or none, gives a new empty store.
     */
    public static FavoritesStore favorites;

    public static boolean homeReady;
    public static boolean autoPlaySuppressed;
    /**
     * True while nothing plays: onCreate sets it, and only startPlayback clears it, when an
     * address really starts.
     */
    public static boolean playbackEnded;
    /**
     * Set by loadHistory and cleared by every play request in applyExtras, so the history lists
     * are rebuilt after something new has played.
     */
    public static boolean historyLoaded;
    // The menu shows over the video; the home page is the one shown.
    public static boolean mainActive = true;
    /**
     * Kept by Pages.switchTo: true exactly when the page switched to is HOME_TAB.
     */
    public static boolean homeActive;
    /**
     * Used up by the next showUpdate or updateFailed, which both reset it, so it marks only the
     * one check the user started.
     */
    public static boolean manualUpdateCheck;
    public static boolean restrictedUnlocked;
    public static boolean keepFocus;
    public static int focusIndex;
    public static int currentGroupType;
    /**
     * Raw offset of the default time zone in ms, without daylight saving, read once when the class
     * loads.
     */
    public static int timeZoneOffset = java.util.TimeZone.getDefault().getRawOffset();

    // 0 plays through the system VideoView, any other value through the stream player.
    public static int playerType = AppConfig.defaultPlayer;
    public static VideoView videoView;
    public static T player;
    /**
     * checkEvent sets both to the same URL when an engine message carries one.
     */
    public static String playUrl;
    public static String systemUrl;

    public Pages tabHost;
    public MenuPanel menuPanel;
    public View menuBar;
    /**
     * Most of these fields are aliases. onCreate assigns one RadioButton to defaultTab, liveTab,
     * menuButton and liveMenuToggle, and another to the three home fields, and so on, so focusing
     * or checking any alias acts on the same tab.
     */
    public RadioButton defaultTab;
    public RadioButton homeButton;
    public RadioButton homeView;
    public RadioButton homeMenuItem;
    public RadioButton liveTab;
    public RadioButton menuButton;
    public RadioButton liveMenuToggle;
    public RadioButton vodTab;
    public RadioButton vodButton;
    public RadioButton replayTab;
    public RadioButton historyButton;
    public RadioButton userTab;
    public RadioButton loginEntry;
    public RadioButton settingsTab;
    public RadioButton settingTab;
    public RadioButton appsTab;

    public HomeFragment home;
    public LiveMenuFragment liveMenu;
    public VodFragment vodFragment;
    public HistoryFragment historyFragment;
    public LoginFragment userFragment;
    public SettingFragment settingFragment;
    public AppsFragment appsFragment;
    public SubtitleAdapter subtitleAdapter;
    // The server messages popup; one at a time, until its DismissTask closes it.
    public MessagePopup messagePopup;

    /**
     * applyExtras sets it to the live channel just requested, before it sends message 202.
     */
    public int pendingChannel;
    /**
     * Playback position and length in ms. refreshPlaybackUi fills them, resetPlayer zeroes them,
     * and saveProgress stores them in the history entry.
     */
    public int currentPosition;
    public int duration;
    /**
     * Resume point of an episode found in the history, set in applyExtras before seeking there.
     */
    public int lastPosition;

    /**
     * Created lazily by refreshChannels, or set through setEpgSource.
     */
    private EpgUrlSource epgSource;
    private TVCore tvCore;
    private Timer timer;
    /**
     * The address being played; null means nothing should play. signOut, checkExpiry and
     * setCompleted clear it. reloadPlayer, retryConnection, saveProgress and onPlayerChanged do
     * nothing while it is null.
     */
    private String playAddress;
    /**
     * One-shot hand-off from startPlayback to startPlay, which clears it before starting the
     * engine.
     */
    private String engineAddress;
    private int currentChid;
    /**
     * These start as empty strings, and applyExtras uses empty strings as defaults, so a missing
     * name or sub id never reaches the HistoryBean as null.
     */
    private String currentName = "";
    private String currentSubId = "";
    private String currentSubTitle = "";
    /**
     * LIVE until the first request, so saveProgress keeps nothing before an episode has played.
     */
    private PlayerConstants.ChannelKind channelKind = PlayerConstants.ChannelKind.LIVE;
    private ArrayList<ChannelBean.SourcesBean.SubtitlesBean> subtitles;
    private boolean paused;
    /**
     * Set through setCompleted; when true, saveProgress stores position 0, so the episode starts
     * over next time.
     */
    private boolean completed;
    /**
     * Time of the last usable player or engine event; retryConnection restarts the stream when it
     * is more than 30 s old.
     */
    private long lastEventTime;
    /**
     * Wall-clock ms until which the overlay must stay; showOverlay schedules message 9990 for it,
     * and hideOverlay hides only after it.
     */
    private long overlayDeadline;
    /**
     * Once posted (getUpdateRunnable hands it out), it refreshes the position every second and
     * reposts itself until stopPlayer or onDestroy removes it.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPlaybackUi();
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * The pages of the menu bar, one shown at a time.
     */
    public class Pages {
        /**
         * Indexed by page number, in the order onCreate passes them: home, live, VOD, replay,
         * user, setting, apps.
         */
        public final View[] pages;
        public int current;

        Pages(View... pages) {
            this.pages = pages;
        }

        /**
         * Every page but the given index becomes INVISIBLE, which keeps its layout. An index
         * outside the array hides all pages, and throws when focus is true.
         */
        public void switchTo(int page, boolean focus) {
            current = page;
            homeActive = page == PlayerConstants.HOME_TAB;
            for (int i = 0; i < pages.length; i++) {
                pages[i].setVisibility(i == page ? View.VISIBLE : View.INVISIBLE);
            }
            if (focus) {
                pages[page].requestFocus();
            }
        }
    }

    /**
     * The layers of the live, VOD and history pages that the menu tabs show.
     */
    public class MenuPanel {
        public View header;
        public RelativeLayout infoLayer;
        public RelativeLayout programLayout;
        public RelativeLayout detailLayer;

        /**
         * Reads whatever layer views the fragments hold at the time of the call, then tells the
         * live menu it is shown.
         */
        public void refresh() {
            infoLayer = liveMenu.liveMenuLayout;
            programLayout = historyFragment.historyMenu;
            detailLayer = vodFragment.vodMenu;
            liveMenu.onShown();
        }

        public void showLayer(int layer) {
            liveMenu.setLiveMenuVisibility(View.VISIBLE);
        }

        public void showPage(int page) {
            historyFragment.setHistoryMenuVisibility(View.VISIBLE);
        }

        public void showDetail(int detail) {
            vodFragment.setVodMenuVisibility(View.VISIBLE);
        }

        public void show(int page, boolean focus) {
            tabHost.switchTo(page, focus);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so anything this method starts can reach the activity through the static
        // field.
        instance = this;
        mainActive = true;
        // Nothing plays yet: the keep-alive overlay waits for playback.
        playbackEnded = true;
        // Messages are handled on the main thread, and only after onCreate returns, since onCreate
        // itself runs on that looper.
        handler = new PlaybackHandler(this, Looper.getMainLooper());
        cache = new DiskCache(new java.io.File(getFilesDir(), "cache"));
        Object stored = cache.get(FavoritesStore.class.getName());
        favorites = stored instanceof FavoritesStore ? (FavoritesStore) stored : new FavoritesStore();
        playbackCache = new PlaybackCache(this);
        playerType = PrefsHelper.getIntPreference(SettingFragment.PLAYER_KEY, AppConfig.defaultPlayer);
        String deviceId = PrefsHelper.getStringPreference(DEVICE_ID_KEY, "");
        // The id is made once. An empty preference falls back to the device serial, then to a
        // generated short id, and the result is saved, so later starts read it back unchanged.
        if (deviceId.length() == 0) {
            deviceId = PrefsHelper.readDeviceSerial();
            deviceId = deviceId.length() > 0 ? deviceId : PrefsHelper.generateShortId();
            PrefsHelper.putStringPreference(DEVICE_ID_KEY, deviceId);
        }
        App.paramDeviceId = deviceId;
        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_spark);

        menuBar = findViewById(R.id.menu_bar);
        defaultTab = liveTab = menuButton = liveMenuToggle = (RadioButton) findViewById(R.id.tab_live);
        homeButton = homeView = homeMenuItem = (RadioButton) findViewById(R.id.tab_home);
        vodTab = vodButton = (RadioButton) findViewById(R.id.tab_vod);
        replayTab = historyButton = (RadioButton) findViewById(R.id.tab_replay);
        userTab = loginEntry = (RadioButton) findViewById(R.id.tab_user);
        settingsTab = settingTab = (RadioButton) findViewById(R.id.tab_setting);
        appsTab = (RadioButton) findViewById(R.id.tab_apps);
        homeButton.setOnFocusChangeListener(new FocusBackgroundListener(this));
        liveTab.setOnFocusChangeListener(new MenuFocusListener(this));
        vodTab.setOnFocusChangeListener(new VodFocusListener(this));
        replayTab.setOnFocusChangeListener(new HistoryFocusListener(this));
        userTab.setOnFocusChangeListener(new UserFocusListener(this));
        settingsTab.setOnFocusChangeListener(new SettingFocusListener(this));
        appsTab.setOnFocusChangeListener(new AppsFocusListener(this));

        // The argument order fixes the page numbers used by switchTo and by refreshMenu's tabs
        // array.
        tabHost = new Pages(findViewById(R.id.page_home), findViewById(R.id.page_live), findViewById(R.id.page_vod),
                findViewById(R.id.page_replay), findViewById(R.id.page_user), findViewById(R.id.page_setting),
                findViewById(R.id.page_apps));
        messagePopup = new MessagePopup((FrameLayout) findViewById(R.id.spark_root));
        menuPanel = new MenuPanel();
        menuPanel.header = findViewById(R.id.menu_header);
        home = new HomeFragment();
        liveMenu = new LiveMenuFragment();
        vodFragment = new VodFragment();
        historyFragment = new HistoryFragment();
        userFragment = new LoginFragment();
        settingFragment = new SettingFragment();
        appsFragment = new AppsFragment();
        // commitNow attaches the fragments before this method goes on, not on a later pass of the
        // main loop.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.page_home, home)
                .add(R.id.page_live, liveMenu)
                .add(R.id.page_vod, vodFragment)
                .add(R.id.page_replay, historyFragment)
                .add(R.id.page_user, userFragment)
                .add(R.id.page_setting, settingFragment)
                .add(R.id.page_apps, appsFragment)
                .commitNow();

        videoView = (VideoView) findViewById(R.id.video_view);
        // The remote moves through the menu, never onto the video surface.
        videoView.setFocusable(false);
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnInfoListener(new PlayerInfoListener(this));
        player = new T();
        player.addListener(new PlayerEventListener(this));
        tvCore = new TVCore();
        tvCore.setTVListener(new TvEngineListener(this));
        tvCore.init(this);

        RecyclerView subtitleList = (RecyclerView) findViewById(R.id.subtitle_list);
        subtitleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list object is shared with the adapter. setSubtitles replaces only the activity's
        // reference, and refreshSubtitles hands the new one to the adapter.
        subtitles = new ArrayList<>();
        subtitleAdapter = new SubtitleAdapter(subtitles, this);
        subtitleList.setAdapter(subtitleAdapter);

        // A daemon timer: KeepAliveTask runs every 30 s, first after 30 s, until onDestroy cancels
        // the timer.
        timer = new Timer(true);
        timer.schedule(new KeepAliveTask(this), 30000L, 30000L);
        // Queued, not handled here: once onCreate returns, the handler takes 15, 9 and 300 in that
        // order, and 1000 one second later.
        handler.sendEmptyMessage(15);
        handler.sendEmptyMessage(9);
        handler.sendEmptyMessage(300);
        handler.sendEmptyMessageDelayed(1000, 1000L);
        // An address handed in by the launching intent plays at once, instead of the last channel.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(StringDecoder.decrypt(PlaybackHandler.KEY_PLAY_ADDRESS))) {
            // Message 32 is queued before 250, so it is handled first; 250 carries the launching
            // intent's extras as its data.
            handler.sendEmptyMessage(32);
            Message play = handler.obtainMessage(250);
            play.setData(getIntent().getExtras());
            handler.sendMessage(play);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume; 121 follows only when the VOD page is the current one.
        handler.sendEmptyMessage(18);
        if (tabHost.current == PlayerConstants.PAGE_VOD) {
            handler.sendEmptyMessage(121);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back in front: the stream starts again from the live point.
        handler.sendEmptyMessage(75);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same message that the media Stop key sends in onKeyDown.
        handler.sendEmptyMessage(83);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so no further KeepAliveTask runs are scheduled while the
        // handler's queue, updateRunnable included, is emptied. After that the engine and the
        // player are shut down.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        tvCore.quit();
        player.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remote's media keys drive the player wherever the focus is.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
                // arg1 is the step, -1 for channel up and 1 for channel down, and message 99
                // carries it to the handler.
                handler.obtainMessage(99, -1, 0).sendToTarget();
                return true;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                handler.obtainMessage(99, 1, 0).sendToTarget();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // arg1 carries +30 or -30 for the fast-forward and rewind keys.
                handler.obtainMessage(93, 30, 0).sendToTarget();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                handler.obtainMessage(93, -30, 0).sendToTarget();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                handler.sendEmptyMessage(94);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                handler.sendEmptyMessage(7);
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                handler.sendEmptyMessage(83);
                return true;
            case KeyEvent.KEYCODE_MENU:
                handler.sendEmptyMessage(96);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back never reaches super, so the system does not finish the activity;
                // PrefsHelper.handleExit decides what happens.
                PrefsHelper.handleExit(this);
                return true;
            default:
                // mainActive is false while setControlsVisible has hidden the menu.
                if (!mainActive) {
                    // Any other key on the bare video shows the overlay and brings the menu back.
                    handler.sendEmptyMessage(84);
                    handler.sendEmptyMessage(101);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    // ---- Pages and menu ----

    public static LoginFragment getMainFragment(Spark spark) {
        return spark.userFragment;
    }

    public static HomeFragment getHomeFragment(Spark spark) {
        return spark.home;
    }

    public static View getMenuLayout(Spark spark) {
        return spark.findViewById(R.id.menu_layout);
    }

    /**
     * -1 until onCreate has run; otherwise the index of the shown page.
     */
    public static int currentPage() {
        return instance == null ? -1 : instance.tabHost.current;
    }

    public static void applyLayout(Spark spark) {
        AutoLayout.apply(spark.findViewById(R.id.spark_root), 1, 0);
    }

    public static void refreshMenu(Spark spark) {
        // Indexed by tabHost.current, so this order has to match the page order given to Pages in
        // onCreate.
        RadioButton[] tabs = {spark.homeButton, spark.liveTab, spark.vodTab, spark.replayTab, spark.userTab,
                spark.settingsTab, spark.appsTab};
        tabs[spark.tabHost.current].setChecked(true);
    }

    public static void showHome(Spark spark) {
        // focus is false here because the home tab button, not the page, takes the focus next.
        spark.tabHost.switchTo(PlayerConstants.HOME_TAB, false);
        spark.homeButton.requestFocus();
        spark.homeButton.setChecked(true);
        fetchMessages(spark);
    }

    // Shows the server's messages, unless a popup of them still shows.
    public static void fetchMessages(Spark spark) {
        spark.messagePopup.fetchMessages(spark);
    }

    public static void prepareMenu(Spark spark) {
        // Cancels a pending message 100, the one scheduleOverlayTimeout posts, so an older timer
        // does not fire after the menu is shown.
        handler.removeMessages(100);
        setControlsVisible(spark, true);
    }

    public static void loadHistory(Spark spark) {
        // Marks the history as loaded before the fragment refreshes its lists; applyExtras clears
        // the mark after each play request.
        historyLoaded = true;
        spark.historyFragment.refreshLists();
    }

    public static void loadLogo(Spark spark, String url) {
        // A null or empty URL leaves the current logo as it is.
        if (url != null && url.length() > 0) {
            Glide.with(spark).load(url).into((ImageView) spark.findViewById(R.id.logo));
        }
    }

    public static void openVod(Spark spark, String tag) {
        spark.tabHost.switchTo(PlayerConstants.PAGE_VOD, false);
        spark.vodTab.requestFocus();
        spark.vodTab.setChecked(true);
    }

    public void initVod() {
        new GroupCache().fetchGroups(ClientSession.token);
    }

    public void openSettings() {
        setControlsVisible(this, true);
        settingsTab.requestFocus();
        settingsTab.setChecked(true);
    }

    /**
     * mainActive mirrors the menu layout's visibility, and onKeyDown reads the flag; GONE also
     * takes the menu out of the layout.
     */
    public static void setControlsVisible(Spark spark, boolean visible) {
        mainActive = visible;
        getMenuLayout(spark).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isNavigationEnabled() {
        // True from the moment an address is set until it is cleared; false before onCreate.
        return instance != null && instance.playAddress != null;
    }

    public static boolean isPlaybackDisabled() {
        return !AppConfig.playbackEnabled;
    }

    public static void hideLoading() {
        if (instance != null) {
            instance.findViewById(R.id.loading_view).setVisibility(View.GONE);
        }
    }

    public static View getLoadingView(Spark spark) {
        return spark.findViewById(R.id.loading_view);
    }

    public static void showToast(int resId) {
        // The application object is the toast's context, so a toast does not hold on to the
        // activity.
        Toast.makeText(SpkApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(SpkApplication.getInstance(), text, duration).show();
    }

    public void updateClock() {
        // The current time plus PrefsHelper.lastBackPressTime, shown in the locale's short time
        // format; checkExpiry uses the same sum as its now.
        long now = System.currentTimeMillis() + PrefsHelper.lastBackPressTime;
        ((TextView) findViewById(R.id.clock_text)).setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(now)));
        // Any pending 300 is removed before one is posted for 60 s later, so at most one stays
        // queued however often this runs.
        handler.removeMessages(300);
        handler.sendEmptyMessageDelayed(300, 60000L);
    }

    // ---- Loads ----

    public static EpgUrlSource getEpgSource(Spark spark) {
        return spark.epgSource;
    }

    public static void setEpgSource(Spark spark, EpgUrlSource source) {
        spark.epgSource = source;
    }

    // Signs in again while the account is not signed in; loads the channels and groups once it is.
    public static void refreshChannels(Spark spark) {
        // Any login state but 0 takes the sign-in path, including the -65535 default when nothing
        // is stored. checkExpiry's -12 and signOut's removal both lead here.
        if (PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535) != 0) {
            if (spark.epgSource == null) {
                spark.epgSource = new EpgUrlSource(spark);
            }
            spark.epgSource.load();
            return;
        }
        // Signed in: channels and groups are requested with the current ClientSession token.
        new ChannelManager().requestChannels();
        new GroupCache().fetchGroups(ClientSession.token);
        // The start screen comes up again with what the sign-in gave: service, banner and user (15).
        handler.sendEmptyMessage(15);
    }

    public static void refreshEpg(Spark spark) {
        new EpgManager().download();
    }

    /**
     * The subscription must not have ended by the server's clock; an ended one stops playback and
     * shows the account page with the reason. Checked again every minute.
     */
    public static void checkExpiry(Spark spark) {
        // Rescheduled before the checks, so the minute-by-minute check goes on even while there is
        // no user yet.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 60000L);
        // With no auth info or no user, nothing more is checked until the next run.
        AuthInfo auth = EpgUrlSource.authInfo;
        if (auth == null || auth.user == null) {
            return;
        }
        long now = System.currentTimeMillis() + PrefsHelper.lastBackPressTime;
        // && binds first, so this reads as (EndTime > 0 and EndTime <= now) or user_status 0. An
        // EndTime of 0 never ends by time; with now 1000 and EndTime 900, the subscription has
        // ended.
        if (auth.user.EndTime > 0 && auth.user.EndTime <= now || auth.user.user_status == 0) {
            // -12 is not 0, so from now on refreshChannels and playLastChannel treat the account
            // as not signed in.
            PrefsHelper.putIntPreference(PlayerConstants.KEY_LOGIN_STATE, -12);
            stopPlayer(spark);
            spark.playAddress = null;
            setControlsVisible(spark, true);
            spark.tabHost.switchTo(PlayerConstants.USER_PAGE, false);
            spark.userTab.requestFocus();
            // pager is null until the user fragment has built its view. Page 1 is used here for
            // the account info, while signOut uses page 0.
            if (getMainFragment(spark).pager != null) {
                getMainFragment(spark).pager.setCurrentItem(1);
                getMainFragment(spark).secondPage.showAccountInfo();
            }
            showToast(R.string.disabled_or_expired_err);
        }
    }

    /**
     * Message 60: the update info has come. The dialog opens for a check the user asked for, or
     * for a newer release that is not the version the user chose to skip.
     */
    public static void showUpdate(Spark spark) {
        // The flag is read and reset first, so every result uses it up. Example: with installed
        // versionCode 40 and release 42, a skipped version 42 gives no dialog and a skipped 41
        // gives one; a manual check always opens it.
        boolean manual = manualUpdateCheck;
        manualUpdateCheck = false;
        // No update info, or no release, counts as version 0, so unless App.versionCode is
        // negative only a manual check opens the dialog.
        int release = UpdateChecker.updateInfo == null || UpdateChecker.updateInfo.release == null
                ? 0 : UpdateChecker.updateInfo.release.versionCode;
        if (manual || release > App.versionCode
                && release > PrefsHelper.getIntPreference(DismissClickListener.SKIP_VERSION_KEY, 0)) {
            spark.settingFragment.showUpdateDialog();
        }
    }

    // Message 61: the update check failed; only a check the user asked for says so.
    public static void updateFailed() {
        // An automatic check fails silently and leaves the flag as it is.
        if (manualUpdateCheck) {
            manualUpdateCheck = false;
            showToast(R.string.update_check_failed);
        }
    }

    public void logout() {
        // The Logout*ClickListener classes route the two buttons to the listeners set here, with
        // BUTTON_POSITIVE and BUTTON_NEGATIVE.
        LogoutDialog.LogoutDialogBuilder builder = new LogoutDialog.LogoutDialogBuilder(this);
        builder.message = getString(R.string.confirm_logout);
        builder.positiveText = getString(R.string.Yes);
        builder.negativeText = getString(R.string.No);
        // Yes dismisses before signing out, so the dialog is gone when the user page comes up.
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                signOut();
            }
        };
        builder.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.build().show();
    }

    // Forgets the sign-in and goes back to the sign-in page.
    void signOut() {
        // Order matters: stopPlayer's saveProgress needs playAddress, so it runs before the
        // address is cleared.
        stopPlayer(this);
        playAddress = null;
        EpgUrlSource.authInfo = null;
        // With these removed, the login state reads as the -65535 default, which refreshChannels
        // treats as not signed in.
        PrefsHelper.removePreference(PlayerConstants.KEY_LOGIN_STATE);
        PrefsHelper.removePreference(PlayerConstants.loginTypeKey);
        PrefsHelper.removePreference(PlayerConstants.KEY_LOGIN_TOKEN);
        tabHost.switchTo(PlayerConstants.USER_PAGE, false);
        userTab.requestFocus();
        if (getMainFragment(this).pager != null) {
            getMainFragment(this).pager.setCurrentItem(0);
        }
    }

    public static void exitApp(Spark spark) {
        // Posted rather than run, so ExitTask runs after the handler's current work returns.
        handler.post(new ExitTask(spark));
    }

    // ---- Playback ----

    /**
     * Plays the request of message 80: the channel, programme or episode and its address.
     */
    public static void applyExtras(Spark spark, Bundle extras) {
        // The position of what played so far is kept before the new request replaces it.
        saveProgress(spark);
        // A missing key gives 0 for the chid and empty strings for the texts.
        spark.currentChid = extras.getInt(StringDecoder.decrypt(KEY_CHID));
        spark.currentName = extras.getString(StringDecoder.decrypt(KEY_NAME), "");
        spark.currentSubId = extras.getString(StringDecoder.decrypt(KEY_SUB_ID), "");
        spark.currentSubTitle = extras.getString(StringDecoder.decrypt(KEY_SUB_TITLE), "");
        String kind = extras.getString(StringDecoder.decrypt(KEY_KIND));
        // A null kind means LIVE; any other string has to be a ChannelKind constant name, or
        // valueOf throws IllegalArgumentException.
        spark.channelKind = kind == null ? PlayerConstants.ChannelKind.LIVE : PlayerConstants.ChannelKind.valueOf(kind);
        // Runs before the HistoryBean is filled, so bean.address is the address just set.
        spark.playChannel(extras.getString(StringDecoder.decrypt(KEY_ADDRESS)), 0);
        HistoryBean bean = new HistoryBean();
        bean.type = spark.channelKind;
        bean.chid = spark.currentChid;
        bean.name = spark.currentName;
        bean.subId = spark.currentSubId;
        bean.subTitle = spark.currentSubTitle;
        bean.address = spark.playAddress;
        bean.date = System.currentTimeMillis();
        // Live and catch-up requests go to the saved history. Live also marks the channel for the
        // live menu (message 202) and adds it to the recent channels that playLastChannel starts
        // from. Every other kind is an episode, which resumes and goes to the episode history.
        if (spark.channelKind == PlayerConstants.ChannelKind.LIVE) {
            // The live menu shows the channel that plays.
            spark.pendingChannel = spark.currentChid;
            handler.sendEmptyMessage(202);
            // When channelsById is null or lacks the chid, only the history entry is stored.
            ChannelBean channel = ChannelManager.channelsById == null ? null : ChannelManager.channelsById.get(spark.currentChid);
            if (channel != null) {
                playbackCache.addChannel(channel);
            }
            playbackCache.addSavedHistory(bean);
        } else if (spark.channelKind == PlayerConstants.ChannelKind.CATCHUP) {
            playbackCache.addSavedHistory(bean);
        } else {
            // An episode seen before goes on from where it was left.
            HistoryBean seen = PlaybackCache.takeHistory(bean.chid, bean.subId);
            // A stored position of 0, as saveProgress writes after completion, starts the episode
            // from the beginning.
            if (seen != null && seen.lastPosition > 0) {
                spark.lastPosition = seen.lastPosition;
                spark.seekTo(seen.lastPosition);
            }
            playbackCache.addHistory(bean);
        }
        // The history tab lists it when it is next shown.
        historyLoaded = false;
        ((TextView) spark.findViewById(R.id.overlay_title)).setText(spark.currentName);
        // The same message 84 that togglePause and the unhandled-key path in onKeyDown send.
        handler.sendEmptyMessage(84);
    }

    /**
     * Starts the address: an engine address goes through the P2P engine, whose play URL comes back
     * as message 81; any other address plays at once.
     */
    public void playChannel(String address, int arg) {
        // Stores the address first, since startPlayback reads it from the field.
        playAddress = address;
        startPlayback();
    }

    public void startPlayback() {
        // A null or empty address returns with no state changed, so playbackEnded and the loading
        // view stay as they were.
        if (playAddress == null || playAddress.length() == 0) {
            return;
        }
        playbackEnded = false;
        completed = false;
        // Shown on every start; hideLoading removes it.
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(playAddress);
        String scheme = uri.getScheme();
        // Addresses with http, https or any scheme starting with "http", with rtsp or file, and
        // with no scheme at all play directly. Any other scheme, for example udp, goes to the
        // engine. The comparison is case-sensitive.
        if (scheme != null && !scheme.startsWith("http") && !scheme.equals("rtsp") && !scheme.equals("file")) {
            engineAddress = playAddress;
            startPlay(this);
        } else {
            playById(this, playAddress);
        }
    }

    public static void startPlay(Spark spark) {
        // One-shot: the address is cleared before the engine starts it, so a second call does
        // nothing until startPlayback sets it again.
        if (spark.engineAddress != null) {
            String address = spark.engineAddress;
            spark.engineAddress = null;
            spark.tvCore.start(address);
        }
    }

    public static void onEnginePrepared(Spark spark) {
        // runOnUiThread lets any thread call this; on the main thread it runs at once.
        spark.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getStatusText(spark).setText("");
            }
        });
    }

    /**
     * True when the engine's JSON message holds a usable value under the key. A URL value becomes
     * the play address of both players.
     */
    public static boolean checkEvent(Spark spark, String key, String message) {
        try {
            Object value = new JSONObject(message).opt(key);
            // A missing key (opt gives null), an empty string, or a number whose int value is
            // negative is rejected, so -1.5 fails but -0.5 (int 0) passes. A JSON null comes back
            // as JSONObject.NULL, which passes.
            if (value == null || "".equals(value) || value instanceof Number && ((Number) value).intValue() < 0) {
                return false;
            }
            // Only a string containing "://" becomes the play URL; any other usable value just
            // counts as an event.
            if (value instanceof String && ((String) value).contains("://")) {
                playUrl = systemUrl = (String) value;
            }
            spark.lastEventTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setPlayAddress(Spark spark, String playAddress) {
        spark.playAddress = playAddress;
    }

    public static String getPlayAddress(Spark spark) {
        return spark.playAddress;
    }

    public static void playById(Spark spark, String url) {
        spark.paused = false;
        // App.playerMode follows playerType: SYSTEM for 0, EXO otherwise.
        App.playerMode = playerType == 0 ? PlayerConstants.ModeType.SYSTEM : PlayerConstants.ModeType.EXO;
        if (playerType == 0) {
            // Each branch stops the other player first, so only one of them plays; message 260 is
            // sent only in the second branch.
            player.stop(true);
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        } else {
            videoView.stopPlayback();
            player.prepare(url);
            player.setPlayWhenReady(true);
            handler.sendEmptyMessage(260);
        }
    }

    /**
     * Position in ms, on whichever player playerType selects.
     */
    private void seekTo(int position) {
        if (playerType == 0) {
            videoView.seekTo(position);
        } else {
            player.seekTo(position);
        }
    }

    public static void stopPlayer(Spark spark) {
        // saveProgress runs first, while the players can still report their position; playAddress
        // is left for the caller to keep or clear.
        saveProgress(spark);
        videoView.stopPlayback();
        player.stop(false);
        spark.tvCore.stop();
        handler.removeCallbacks(spark.updateRunnable);
    }

    // Keeps the position of the episode that plays, so that it can go on from there.
    private static void saveProgress(Spark spark) {
        // Only episodes with an address are kept: live and catch-up return at once, and so does a
        // call made before playbackCache exists.
        if (spark.playAddress == null || spark.channelKind == PlayerConstants.ChannelKind.LIVE
                || spark.channelKind == PlayerConstants.ChannelKind.CATCHUP || playbackCache == null) {
            return;
        }
        // Reads the players' current position into currentPosition and duration first.
        spark.refreshPlaybackUi();
        HistoryBean bean = PlaybackCache.takeHistory(spark.currentChid, spark.currentSubId);
        if (bean != null) {
            // Example: stopped at 600000 ms of 2700000 stores 600000; after setCompleted(true) it
            // stores 0, so the next play starts from the beginning. Nothing is stored when
            // takeHistory finds no entry.
            bean.lastPosition = spark.completed ? 0 : spark.currentPosition;
            bean.duration = spark.duration;
            playbackCache.addHistory(bean);
        }
    }

    public static void togglePause(Spark spark) {
        // Flips the flag even when nothing plays; message 84 follows in both branches.
        spark.paused = !spark.paused;
        if (playerType == 0) {
            if (spark.paused) {
                videoView.pause();
            } else {
                videoView.start();
            }
        } else {
            player.setPlayWhenReady(!spark.paused);
        }
        handler.sendEmptyMessage(84);
    }

    public static boolean isPaused(Spark spark) {
        return spark.paused;
    }

    public static void switchChannel(Spark spark, int step) {
        List<ChannelBean> channels = ChannelManager.channelList;
        if (channels == null || channels.isEmpty()) {
            return;
        }
        int index = 0;
        // The loop keeps the last match. A current chid that is not in the list leaves index 0, so
        // stepping starts from the first channel.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getChid() == spark.currentChid) {
                index = i;
            }
        }
        // The double modulo wraps both ways. With 5 channels, index 0 and step -1 give ((-1 % 5) +
        // 5) % 5 = 4, the last channel; index 4 and step 1 give 0.
        spark.liveMenu.playChannel(channels.get(((index + step) % channels.size() + channels.size()) % channels.size()));
    }

    public static void playLastChannel(Spark spark) {
        // Plays only when no address is set yet, the cache exists and the login state is 0; the
        // most recent channel (index 0) is played.
        if (spark.playAddress != null || playbackCache == null || PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535) != 0) {
            return;
        }
        List<ChannelBean> recent = playbackCache.getChannels();
        if (!recent.isEmpty()) {
            spark.liveMenu.playChannel(recent.get(0));
        }
    }

    public static void applyPlayMode(Spark spark) {
        App.playerMode = playerType == 0 ? PlayerConstants.ModeType.SYSTEM : PlayerConstants.ModeType.EXO;
    }

    public static void onPlayerChanged() {
        playerType = PrefsHelper.getIntPreference(SettingFragment.PLAYER_KEY, AppConfig.defaultPlayer);
        // The new playerType applies at once: whatever plays is stopped with its position saved,
        // then started again on the other player.
        if (instance != null && instance.playAddress != null) {
            stopPlayer(instance);
            instance.startPlayback();
        }
    }

    // Plays the current address again when it has stopped.
    public static void reloadPlayer(Spark spark) {
        // Restarts only when an address is set, the chosen player is not playing and the user has
        // not paused.
        boolean playing = playerType == 0 ? videoView.isPlaying() : player.isPlaying();
        if (spark.playAddress != null && !playing && !spark.paused) {
            spark.startPlayback();
        }
    }

    // Restarts the stream when the player has been silent for 30 s.
    public static void retryConnection(Spark spark) {
        // Example: last event at 10000 ms, now 45000 ms; 35000 > 30000, so it restarts and sets
        // the time to now, leaving 30 s before the next retry.
        if (spark.playAddress != null && System.currentTimeMillis() - spark.lastEventTime > 30000L) {
            spark.lastEventTime = System.currentTimeMillis();
            spark.startPlayback();
        }
    }

    public static void resetPlayer(Spark spark) {
        spark.currentPosition = 0;
        spark.duration = 0;
        spark.lastPosition = 0;
        getSeekBar(spark).setProgress(0);
        getPositionText(spark).setText("");
        getDurationText(spark).setText("");
    }

    public static void setLastEventTime(Spark spark, long time) {
        spark.lastEventTime = time;
    }

    public static void setCompleted(Spark spark, boolean completed) {
        // saveProgress has to run before playAddress is cleared, because it returns at once when
        // the address is null.
        spark.completed = completed;
        if (completed) {
            saveProgress(spark);
            spark.playAddress = null;
            setControlsVisible(spark, true);
        }
    }

    public static PlayerConstants.ChannelKind getChannelKind(Spark spark) {
        return spark.channelKind;
    }

    public static String getPlaybackInfo(Spark spark) {
        // Kind and address joined by a space; a missing address prints "null".
        return spark.channelKind + " " + spark.playAddress;
    }

    // ---- Overlay and progress ----

    public static void setOverlayDeadline(Spark spark, long deadline) {
        spark.overlayDeadline = deadline;
    }

    public static void showOverlay(Spark spark) {
        spark.refreshPlaybackUi();
        spark.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        handler.removeMessages(9990);
        // Message 9990 is set for the deadline, and a deadline already past gives delay 0.
        // Removing the old message first keeps a single one pending.
        handler.sendEmptyMessageDelayed(9990, Math.max(0L, spark.overlayDeadline - System.currentTimeMillis()));
    }

    public static void hideOverlay(Spark spark) {
        // Does nothing before the deadline, so a later showProgress that moved the deadline keeps
        // the overlay up.
        if (System.currentTimeMillis() >= spark.overlayDeadline) {
            spark.findViewById(R.id.overlay).setVisibility(View.GONE);
        }
    }

    public static void showProgress(Spark spark, int unused) {
        // The overlay stays for at least 4 s from now.
        setOverlayDeadline(spark, System.currentTimeMillis() + 4000L);
        showOverlay(spark);
    }

    public void scheduleOverlayTimeout(int delay) {
        // delay is in ms; reposting replaces any pending 100, and prepareMenu cancels it.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, delay);
    }

    public void refreshPlaybackUi() {
        // Any player type but 0 is always read, but the VideoView only while it plays, so a paused
        // VideoView keeps the last values. A negative duration from player counts as 0.
        if (playerType != 0) {
            currentPosition = (int) player.getCurrentPosition();
            duration = (int) Math.max(0L, player.getDuration());
        } else if (videoView.isPlaying()) {
            currentPosition = videoView.getCurrentPosition();
            duration = videoView.getDuration();
        }
        // With no duration nothing is drawn. Example: 90000 ms of 3600000 ms gives progress 90000
        // * 100 / 3600000 = 2 (integer division), with texts for 90 s and 3600 s.
        if (duration > 0) {
            getSeekBar(this).setProgress(currentPosition * 100 / duration);
            getPositionText(this).setText(PrefsHelper.formatDuration(currentPosition / 1000));
            getDurationText(this).setText(PrefsHelper.formatDuration(duration / 1000));
        }
    }

    public static Runnable getUpdateRunnable(Spark spark) {
        return spark.updateRunnable;
    }

    public static SeekBar getSeekBar(Spark spark) {
        return (SeekBar) spark.findViewById(R.id.seek_bar);
    }

    public static TextView getPositionText(Spark spark) {
        return (TextView) spark.findViewById(R.id.position_text);
    }

    public static TextView getDurationText(Spark spark) {
        return (TextView) spark.findViewById(R.id.duration_text);
    }

    public static TextView getStatusText(Spark spark) {
        return (TextView) spark.findViewById(R.id.status_text);
    }

    public static ProgressBar getProgressBar(Spark spark) {
        return (ProgressBar) spark.findViewById(R.id.progress_bar);
    }

    public static TextView getProgressText(Spark spark) {
        return (TextView) spark.findViewById(R.id.progress_text);
    }

    public static int getProgress(Spark spark) {
        // The VideoView reports its buffer percentage; for player it is all or nothing, 100 while
        // playing and 0 otherwise.
        return playerType == 0 ? videoView.getBufferPercentage() : player.isPlaying() ? 100 : 0;
    }

    public static long getDownloadedBytes(Spark spark) {
        // Counts every byte the app's uid has received, not only video; TrafficStats.UNSUPPORTED
        // (-1) becomes 0.
        return Math.max(0L, TrafficStats.getUidRxBytes(Process.myUid()));
    }

    public static void setSpeedText(Spark spark, String text) {
        ((TextView) spark.findViewById(R.id.speed_text)).setText(text);
    }

    // ---- Subtitles and audio tracks ----

    public static List<ChannelBean.SourcesBean.SubtitlesBean> getSubtitles(Spark spark) {
        return spark.subtitles;
    }

    public static void setSubtitles(Spark spark, ArrayList<ChannelBean.SourcesBean.SubtitlesBean> subtitles) {
        // Replaces the reference only; refreshSubtitles has to follow before the adapter and the
        // picker see the new list.
        spark.subtitles = subtitles;
    }

    public static void refreshSubtitles(Spark spark) {
        // The adapter gets the list in use, and an empty list hides the picker.
        spark.subtitleAdapter.subtitles = spark.subtitles;
        View list = spark.findViewById(R.id.subtitle_list);
        list.setVisibility(spark.subtitles.isEmpty() ? View.GONE : View.VISIBLE);
        // The picker's own key listener (Left/Right, OK) runs on the list, so it takes the focus.
        list.requestFocus();
    }

    public void handleBundle(Bundle bundle) {
        // The picked track's code is its language: the stream player shows that text track.
        player.setTextLanguage(bundle.getString(StringDecoder.decrypt(SubtitleAdapter.KEY_CODE)));
        // Removes a pending 271, then hides the picker through onStopRequested.
        handler.removeMessages(271);
        onStopRequested(this);
    }

    public static void onStopRequested(Spark spark) {
        // Only hides the subtitle picker; playback is left alone.
        spark.findViewById(R.id.subtitle_list).setVisibility(View.GONE);
    }
}
