/*
 * Combines two roles: a singleton whose dispatch forwards any object to the default EventBus, and
 * a set of public static flags and limits read elsewhere. The statics choose the start page, exit
 * behaviour, account and lock display, settings rows, live-menu layout, grid widths, cache
 * lifetimes and update parameters. They are mutable and unsynchronised, so a value changed at run
 * time is seen only by reads made after the change.
 */
package app.player;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's fixed settings (features, layout, limits, cache lifetimes), read as static fields,
 * and the dispatcher of engine events: {@code getInstance().dispatch(event)} posts the event on
 * the default EventBus.
 */
public final class AppConfig {

    /**
     * Created eagerly when the class loads, so getInstance needs no lazy check and every caller
     * gets the same dispatcher.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Private so INSTANCE stays the only dispatcher object.
     */
    private AppConfig() {
    }

    /** The dispatcher of engine events. */
    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Posts an event to the subscribers of its type on the default EventBus. */
    public void dispatch(Object event) {
        // EventBus delivers to subscribers of the event's class, and by default of its supertypes,
        // on each subscriber's declared thread mode; the caller is not told whether anyone
        // received it.
        EventBus.getDefault().post(event);
    }

    // ---- Start ----

    /** Open the home page at start. */
    public static boolean homeOnStart = true;
    /** Open the live page at start (checked before homeOnStart). */
    public static boolean liveOnStart = false;
    /** Open VOD at start instead of playing the last channel. */
    public static boolean vodAutoStart = false;
    /** Hide the replay/history tab. */
    public static boolean hideReplayTab = false;

    // ---- Exit ----

    /** On a device without telephony, Back asks whether to reload instead of the quit flow. */
    public static boolean askReloadOnExit = false;
    /** How many times the "back twice to exit" hint is shown on the home page. */
    public static int maxExitHints = 3;

    // ---- Account ----

    /** Suffix appended to the user name at sign-in and removed for display. */
    public static String domainSuffix = "";
    /** Show the service period on the account page. */
    public static boolean showServicePeriod = true;
    /** Show the logout button on the account page. */
    public static boolean showLogout = true;

    // ---- Lock ----

    /** Parental-lock password used while none has been saved. */
    public static final String DEFAULT_PASSWORD = "0000";
    /** The lock password setting; empty hides "change lock password". */
    public static String lockPassword = DEFAULT_PASSWORD;
    /** How many times the "restricted group" hint is shown per process (live and VOD). */
    public static int restrictedHintMax = 3;
    /** How many times the "no favourite channels" hint is shown. */
    public static int favToastLimit = 3;

    // ---- Settings page ----

    /** Player used while none is chosen: 0 the system player, 1 the other player. */
    public static int defaultPlayer = 0;
    /** Auto start used while none is chosen. */
    public static boolean defaultAutoStart = false;
    /** Show the server line choice. */
    public static boolean multiServer = true;
    /** Show the VOD connection type choice. */
    public static boolean vodConnTypeEnabled = false;
    /** Show "About us". */
    public static boolean showAboutUs = true;

    // ---- Live ----

    /** Expand today's EPG by default. */
    public static boolean epgEnabled = true;
    /** Keep only the EPG up to the end of today. */
    public static boolean epgLimitEnabled = false;
    /** Sort the EPG days newest first. */
    public static boolean reverseDayOrder = false;
    /** Show channel logos in the channel list. */
    public static boolean showLogos = true;
    /** Touching a channel row previews it. */
    public static boolean touchEnabled = true;
    /** Build the "Playback" group of channels with catch-up. */
    public static boolean playbackEnabled = true;
    /** Leave tags of type 104 out of the live groups. */
    public static boolean excludeTagType104 = false;
    /** Keep the favourites group when it is empty. */
    public static boolean keepEmptyFavorites = true;
    /** Show the loading view while the EPG downloads. */
    public static boolean showLoading = true;
    /** Layout of the live menu (channel list width). */
    public static boolean isTablet = false;
    /**
     * Second layout flag of the live menu, true by default while isTablet is false.
     */
    public static boolean isLargeScreen = true;

    // ---- Grids ----

    /** Columns of the VOD channel grid (also its key-paging width). */
    public static int columnCount = 5;
    /** Columns of the VOD history grid. */
    public static int vodSpanCount = 5;
    /** Show the installed apps. */
    public static boolean appsEnabled = true;
    /** Columns of the installed apps grid (also its key-paging width). */
    public static int appsSpanCount = 5;

    // ---- Caches (milliseconds) ----

    /** Lifetime of the cached channel list. */
    public static int cacheTimeMillis = 3600000;
    /** Lifetime of the cached server configuration (stored for half of it). */
    public static int cacheDurationMs = 3600000;
    /** Lifetime of the cached EPG of a channel. */
    public static int epgCacheDuration = 3600000;

    // ---- Update check ----

    /** Distribution channel sent with the update check. */
    public static String paramChannel = "";
}
