/*
 * Gathers constants that several parts of the app must agree on: fixed page indexes, preference
 * key strings, enums sent by name between message senders and receivers, and a language-name
 * table. Only the table is computed. It is built once in the static initialiser from the runtime's
 * locale data and then frozen, so every reader sees the same unmodifiable map.
 */
package app.player;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Shared constants: the main pager's page indexes, preference keys, the subtitle language names
 * and the kinds that travel in message bundles as {@code name()} (receivers use {@code valueOf},
 * so every sender and receiver uses these names).
 */
public final class PlayerConstants {

    /**
     * Private so the class is never instantiated.
     */
    private PlayerConstants() {
    }

    // ---- Page indexes of the main content pager, in the order of the menu bar ----

    /** Home page (banner, user name, expiry). */
    public static final int HOME_TAB = 0;
    /** Live page: groups, channels and EPG (the live menu). */
    public static final int LIVE_TAB = 1;
    /** VOD page. */
    public static final int PAGE_VOD = 2;
    /** Replay/history page. */
    public static final int REPLAY_PAGE = 3;
    /** User (account) page. */
    public static final int USER_PAGE = 4;
    /** Settings page. */
    public static final int SETTING_PAGE = 5;
    /** Installed apps page. */
    public static final int APPS_PAGE = 6;

    /**
     * Page positions inside the user page's pager: 0 the sign-in page, 1 the signed-in (account)
     * page. They are used with {@code List.add(index, ...)}, so they must be 0 and 1.
     */
    public static final Integer[] PAGE_INDEXES = {0, 1};

    // ---- Preference keys ----

    /**
     * Result of the last sign-in (int): 0 signed in, -12 account disabled or expired, other
     * negative values sign-in errors; unset reads as the callers' default -65535.
     */
    public static final String KEY_LOGIN_STATE = "login_state";
    /** How the user signed in (int): 1 user name and password, 2 device registration. */
    public static final String loginTypeKey = "login_type";
    /** Account user name (String). */
    public static final String usernameKey = "user_name";
    /**
     * Account credential (String): the password of a user-name sign-in, or the fixed token stored
     * by the device registration.
     */
    public static final String KEY_LOGIN_TOKEN = "login_token";
    /** Parental-lock password (String); not the account password. */
    public static final String PASSWORD_KEY = "lock_password";

    /**
     * Display names of subtitle and audio languages by their code (ISO 639 two- and three-letter
     * codes), each in its own language. Codes missing here are shown as they are.
     */
    public static final Map<String, String> languageNames;

    static {
        // Built once at class load from every two-letter code the runtime's Locale lists.
        Map<String, String> names = new HashMap<>();
        for (String code : Locale.getISOLanguages()) {
            // Each language is named in its own language, so de yields Deutsch rather than a name
            // in the device language.
            Locale locale = new Locale(code);
            String name = locale.getDisplayLanguage(locale);
            // Codes the runtime cannot name come back empty or as the code itself and are skipped,
            // leaving callers to show the raw code.
            if (name == null || name.isEmpty() || name.equals(code)) {
                continue;
            }
            // Only the first character is upper-cased, with the language's own casing rules, so
            // français becomes Français; the check above guarantees the name is not empty.
            name = name.substring(0, 1).toUpperCase(locale) + name.substring(1);
            names.put(code, name);
            try {
                // The three-letter key is added only when absent, so the first language that maps
                // to it keeps it; fr also registers fra this way.
                String iso3 = locale.getISO3Language();
                if (iso3 != null && !iso3.isEmpty() && !names.containsKey(iso3)) {
                    names.put(iso3, name);
                }
            } catch (MissingResourceException ignored) {
                // no three-letter code for this language
            }
        }
        // Wrapped read-only, so a put by any caller throws UnsupportedOperationException instead
        // of changing the shared table.
        languageNames = Collections.unmodifiableMap(names);
    }

    /** Kind of what is played; also the kind of a history entry. */
    public enum ChannelKind {
        /** A live channel. */
        LIVE,
        /** A past programme of a live channel, played from its EPG entry (catch-up). */
        CATCHUP,
        /** A video on demand. */
        VOD,
        /** An episode of a series. */
        SERIES
    }

    /**
     * Where the focus is in the live and VOD menus, the mode of a paged grid, and the action of a
     * play message (message 80).
     */
    public enum ActionKind {
        /** Nothing particular; the VOD page's start state and the search button. */
        DEFAULT,
        /** The channel column or VOD channel grid; the paged VOD channel grid; play a channel. */
        CHANNEL,
        /** The EPG column; play an EPG entry (catch-up). */
        EPG,
        /** The group column or group tabs. */
        GROUP,
        /** A restricted group was selected and is locked. */
        RESTRICTED,
        /** A channel was just played from the channel column. */
        PLAY_CHANNEL,
        /** An EPG entry was just played from the EPG column. */
        PLAY_EPG,
        /** A group was opened and its channels are being reloaded. */
        RELOAD_DATA,
        /** The VOD groups were refreshed. */
        REFRESH,
        /** The paged installed-apps grid. */
        VOD,
        /** Play a history entry or a VOD episode. */
        PLAY
    }

    /** Which player plays a stream. */
    public enum ModeType {
        /** The system player (VideoView/MediaPlayer). */
        SYSTEM,
        /** The other (Exo) player. */
        EXO
    }

    /** What the tag of a home banner event links to. */
    public enum TagType {
        /** A live channel group. */
        GROUP,
        /** A VOD channel tag. */
        CHANNEL_TAG
    }
}
