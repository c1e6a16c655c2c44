/*
 * Signs in to the operator's server with a POST and parses the JSON reply into static state:
 * authInfo, the session token, and the urls and parts tables. It then drives the app through
 * Spark.handler messages. load or register start a request, and the callbacks hand the reply to
 * handleResponse. Until handleResponse has stored a reply, getUrl and resolve(UrlParts) return
 * nothing, since the tables start empty and are cleared at each reply. Every URL goes through
 * resolve, which joins relative paths to the base that baseUrl picks.
 */
package app.channels;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import app.device.PrefsHelper;
import app.dialog.SettingFragment;
import app.player.App;
import app.player.ClientSession;
import app.player.PlayerConstants;
import app.player.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.AuthInfo;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * The server configuration: signs in to the operator's server and keeps what the reply gives,
 * the account (authInfo), the session token and the URL table the other requests use.
 * <p>
 * The server's base URL is a setting (system property or preference BASE_URL_KEY), "" when not
 * configured. URLs in the table may be relative to it.
 * </p>
 */
public class EpgUrlSource {
    /** Setting that holds the base URL of the operator's server. */
    public static final String BASE_URL_KEY = "server_base_url";
    /**
     * These paths are passed through resolve, which joins them to the base URL when one is set.
     */
    static final String SIGN_IN_PATH = "login";
    static final String REGISTER_PATH = "register";
    /**
     * Form field names of the sign-in POST.
     */
    static final String PARAM_USER = "user_name";
    static final String PARAM_PASSWORD = "password";

    /** Account and service of the last sign-in reply; null before the first one. */
    public static AuthInfo authInfo;
    /** Server clock from the last reply's date header (ChannelListCallback2), epoch ms. */
    public static long serverTime;

    /** Request URLs by role. */
    public enum UrlKey { update, MESSAGES, GROUP_LIST, CHANNELS, epg }

    /** URL parts the pages build their URLs from. */
    public enum UrlParts { BANNER, host, DEFAULT_SEARCH, SEARCH }

    /**
     * These maps are static and shared by every instance. handleResponse rebuilds both from each
     * reply, so a reply without a urls object leaves them empty.
     */
    static final Map<UrlKey, String> urls = new EnumMap<>(UrlKey.class);
    static final Map<UrlParts, String> parts = new EnumMap<>(UrlParts.class);

    /** Settings are read through PrefsHelper, so the context is not kept. */
    public EpgUrlSource(Context context) {
    }

    /**
     * Signs in with the stored account: the user name and password of a user-name sign-in
     * (login type 1), or the user name and token the device registration stored (login type 2,
     * also tried with nothing stored). The reply goes to ChannelListCallback2, then to
     * handleResponse.
     */
    public void load() {
        // tag(this) groups the request under this loader in OkGo, and NO_CACHE forces a live
        // reply. The password field carries the stored KEY_LOGIN_TOKEN preference, and both fields
        // fall back to an empty value when unset.
        new PostRequest<String>(resolve(SIGN_IN_PATH))
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params(deviceIdParam(), App.paramDeviceId)
                .params(PARAM_USER, PrefsHelper.getStringPreference(PlayerConstants.usernameKey, ""))
                .params(PARAM_PASSWORD, PrefsHelper.getStringPreference(PlayerConstants.KEY_LOGIN_TOKEN, ""))
                .execute(new ChannelListCallback2(this));
    }

    /** Registers this device; RegisterCallback stores the device account and sends 11. */
    void register() {
        // Only the device id is sent with the registration request.
        new PostRequest<String>(resolve(REGISTER_PATH))
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params(deviceIdParam(), App.paramDeviceId)
                .execute(new RegisterCallback(this));
    }

    /** The device id parameter name, as the update check sends it. */
    static String deviceIdParam() {
        // The parameter name is decoded from a stored string on each call.
        return StringDecoder.decrypt(StringDecryptor.decode("ScKit-d62dd8d27a9678167e1489f5883c9b6df521b9553975e3c06fa775dd9027ab62", "ScKit-c57da282a5e9833e"));
    }

    /**
     * Takes a sign-in reply: live (HTTP code) or a stored copy (1001-1003). Stores authInfo, the
     * session token and the URL table, and the result code in KEY_LOGIN_STATE (-1 when the reply
     * can't be read). Sends 10 (main screen), and 8 (channels and EPG) when signed in. A device
     * with no account yet (-11, not a user-name sign-in) is registered.
     */
    public static void handleResponse(EpgUrlSource loader, String body, int code) {
        // Only a 2xx status or a stored-copy code above 1000 is parsed. Any other code (for
        // example 404), or a body that isn't JSON, leaves reply null and state -1.
        JSONObject reply = null;
        if ((code >= 200 && code < 300) || code > 1000) {
            try {
                reply = JSON.parseObject(body);
            } catch (RuntimeException e) {
                reply = null;
            }
        }
        int state = -1;
        // The tables are cleared before parsing, so URLs from an earlier sign-in never outlive a
        // failed one.
        urls.clear();
        parts.clear();
        if (reply != null) {
            Integer result = reply.getInteger("code");
            // A reply without a code field counts as unreadable (-1).
            state = result != null ? result : -1;
            authInfo = reply.toJavaObject(AuthInfo.class);
            String token = reply.getString("token");
            ClientSession.token = token;
            // App.headerValue gets an empty string when the reply has no token, while
            // ClientSession.token keeps the null.
            App.headerValue = token != null ? token : "";
            JSONObject table = reply.getJSONObject("urls");
            if (table != null) {
                // Only keys spelled exactly like the enum constants are taken, case included (for
                // example update, MESSAGES). Unknown keys are ignored, and missing ones stay
                // absent.
                for (UrlKey key : UrlKey.values()) {
                    String url = table.getString(key.name());
                    if (url != null) {
                        urls.put(key, url);
                    }
                }
                for (UrlParts part : UrlParts.values()) {
                    String url = table.getString(part.name());
                    if (url != null) {
                        parts.put(part, url);
                    }
                }
            }
        }
        // The state is stored before the messages are queued, so their handlers read the new
        // value.
        PrefsHelper.putIntPreference(PlayerConstants.KEY_LOGIN_STATE, state);
        Spark.handler.sendEmptyMessage(10);
        // State 0 means signed in. For state -11, any login type but 1 leads to register; for
        // example, login type 2 with -11 registers the device.
        if (state == 0) {
            Spark.handler.sendEmptyMessage(8);
        } else if (state == -11
                && PrefsHelper.getIntPreference(PlayerConstants.loginTypeKey, 0) != 1) {
            loader.register();
        }
    }

    /** The full URL for a request role, "" when the server gave none. */
    public static String getUrl(UrlKey key) {
        String url = urls.get(key);
        // A missing entry and an empty one both give an empty result; anything else is joined to
        // the base by resolve.
        return url == null || url.isEmpty() ? "" : resolve(url);
    }

    /** The full URL of a part, "" when the server gave none. */
    public static String resolve(UrlParts part) {
        String url = parts.get(part);
        return url == null || url.isEmpty() ? "" : resolve(url);
    }

    /**
     * Resolves url against the server's base URL; an absolute url, or any url while no base is
     * set, is returned as it is.
     */
    public static String resolve(String url) {
        String base = baseUrl();
        if (base.isEmpty()) {
            return url;
        }
        try {
            return new URL(new URL(base.endsWith("/") ? base : base + "/"), url).toString();
        } catch (MalformedURLException e) {
            // If the base or the url is malformed, the url is returned unchanged.
            return url;
        }
    }

    /**
     * The base URL setting: the system property if set, else the preference, else "". It may list
     * the server lines, main first, then the backups, separated by spaces; the server line setting
     * (SettingFragment.SERVER_KEY) picks one, the main one when that line is not listed.
     */
    static String baseUrl() {
        // The system property wins over the preference.
        String base = System.getProperty(BASE_URL_KEY);
        if (base == null || base.isEmpty()) {
            base = PrefsHelper.getStringPreference(BASE_URL_KEY, "");
        }
        // The setting is trimmed and split on whitespace. For example, "a b" gives lines a and b;
        // SERVER_KEY 1 picks b, and 5 or -1 falls back to a.
        String[] lines = base == null ? new String[] {""} : base.trim().split("\\s+");
        int line = PrefsHelper.getIntPreference(SettingFragment.SERVER_KEY, 0);
        return line >= 0 && line < lines.length ? lines[line] : lines[0];
    }
}
