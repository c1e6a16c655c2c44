// Stand-in for the operator's server, which can't be had. A small working replacement on a
// loopback port: it serves the data files in stubs/backend/data and computes each answer from the
// request (sign-in, registration, channels, VOD groups, pages and search, EPG file, banner events,
// messages, update info and its APK). Reply shapes are the ones the app's callbacks parse. Names
// the app hides (form fields, EPG keys, URL separators) come from the app's own expressions
// (AppNames). No account it knows has an active subscription: every account has ended or is
// disabled, so the app's own expiry check stops it.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The server. Start it with startOn(port) (0 takes a free port) and point the app at baseUrl()
 * (system property server_base_url). URLs the app resolves itself (the sign-in reply's URL table)
 * are sent relative; URLs it uses as they are (stream addresses, tag pages, images, the APK) are
 * made absolute from the request's Host header.
 */
public class Backend extends NanoHTTPD {

    /** The URL table of the sign-in reply: EpgUrlSource.UrlKey and UrlParts names to paths. */
    private static final String[][] URLS = {
            {"CHANNELS", "channels"}, {"GROUP_LIST", "vod/groups"}, {"epg", "epg"},
            {"MESSAGES", "messages"}, {"update", "update"}, {"BANNER", "events"},
            {"host", "vod/popular"}, {"DEFAULT_SEARCH", "vod/default"}, {"SEARCH", "vod/" + AppNames.SEARCH_MARKER + "search"}};
    /** The page id of the popular titles (the app's group -10). */
    private static final int POPULAR = -10;
    private static final long DAY_MS = 86400000L;
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final File dataDir;
    private final JSONObject accounts;
    private final JSONObject live;
    private final JSONObject vod;
    /** Accounts made by registration, by device id; kept in memory only. */
    private final Map<String, JSONObject> deviceAccounts = new HashMap<>();

    private Backend(File dataDir, int port) throws IOException {
        super("127.0.0.1", port);
        this.dataDir = dataDir;
        accounts = JSON.parseObject(read("accounts.json"));
        live = JSON.parseObject(read("channels.json"));
        vod = JSON.parseObject(read("vod.json"));
    }

    /**
     * Starts a server with the data in stubs/backend/data of the project (the working directory)
     * on the given loopback port, 0 for a free one.
     */
    public static Backend startOn(int port) throws IOException {
        Backend backend = new Backend(new File(System.getProperty("user.dir"), "stubs/backend/data"), port);
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return backend;
    }

    /** The base URL to give the app, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String path = session.getUri();
            String host = session.getHeaders().get("host");
            String base = host != null ? "http://" + host + "/" : baseUrl();
            if (session.getMethod() == Method.POST) {
                Map<String, String> form = readForm(session);
                switch (path) {
                    case "/login":
                        return json(signIn(form, base));
                    case "/register":
                        return json(register(form));
                    case "/update":
                        return json(update(base));
                    default:
                        return notFound();
                }
            }
            if (session.getMethod() != Method.GET) {
                return notFound();
            }
            switch (path) {
                case "/channels":
                    return json(channels(base));
                case "/vod/groups":
                    return json(groups(base));
                case "/epg":
                    return json(epg(base));
                case "/events":
                    return json(events(base));
                case "/messages":
                    return json(JSON.parseArray(read("messages.json")));
                default:
                    break;
            }
            if (path.startsWith("/vod/tag/")) {
                return json(page(Integer.parseInt(path.substring("/vod/tag/".length())), base));
            }
            String arg = after(path, "/vod/" + AppNames.SEARCH_MARKER + "search" + AppNames.SEARCH_SEPARATOR);
            if (arg != null) {
                return json(search(arg, base));
            }
            arg = after(path, "/vod/default" + AppNames.DEFAULT_SEPARATOR);
            if (arg == null) {
                arg = after(path, "/vod/popular" + AppNames.HOST_SEPARATOR);
            }
            if (arg != null) {
                return json(page(Integer.parseInt(arg.trim()), base));
            }
            if (path.startsWith("/stream/")) {
                // A playable address: a playlist with no media segments.
                String playlist = "#EXTM3U\n# " + path + "\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n";
                return new Reply(Response.Status.OK, "application/vnd.apple.mpegurl",
                        playlist.getBytes(StandardCharsets.UTF_8));
            }
            if (path.startsWith("/files/")) {
                return file(path.substring("/files/".length()));
            }
            return notFound();
        } catch (NumberFormatException e) {
            return notFound();
        } catch (IOException | RuntimeException e) {
            return new Reply(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- Sign-in and registration ----

    /**
     * Signs in by user name and password, or by the device id alone when no user name is given.
     * Codes: -2 missing input, -11 unknown user or device, -10 wrong password, -12 disabled, 0
     * signed in (with the account, whose subscription has ended, the service and the URL table).
     */
    private synchronized JSONObject signIn(Map<String, String> form, String base) {
        String device = value(form, AppNames.DEVICE_ID);
        String name = value(form, "user_name");
        String password = value(form, "password");
        JSONObject account;
        if (name.isEmpty()) {
            if (device.isEmpty()) {
                return code(-2);
            }
            account = deviceAccounts.get(device);
        } else {
            account = findAccount(name);
            if (account != null && password.isEmpty()) {
                return code(-2);
            }
            if (account != null && !password.equals(account.getString("password"))) {
                return code(-10);
            }
        }
        if (account == null) {
            return code(-11);
        }
        boolean disabled = account.getIntValue("user_status") == 0;
        JSONObject reply = code(disabled ? -12 : 0);
        JSONObject user = new JSONObject(true);
        user.put("user_name", account.getString("user_name"));
        user.put("user_status", account.getIntValue("user_status"));
        // The end date from the data, and never later than a day before this request.
        long end = LocalDate.parse(account.getString("ends")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        user.put("EndTime", Math.min(end, System.currentTimeMillis() - DAY_MS));
        reply.put("user", user);
        if (!disabled) {
            reply.put("token", UUID.randomUUID().toString());
            JSONObject service = (JSONObject) accounts.getJSONObject("service").clone();
            service.put("logo", absolute(service.getString("logo"), base));
            reply.put("service", service);
            JSONObject urls = new JSONObject(true);
            for (String[] url : URLS) {
                urls.put(url[0], url[1]);
            }
            reply.put("urls", urls);
        }
        return reply;
    }

    /**
     * Registers a device: a new device id gets an account (its service already ended) that signs
     * in with the device token; a known one gets -20 and its account's name.
     */
    private synchronized JSONObject register(Map<String, String> form) {
        String device = value(form, AppNames.DEVICE_ID);
        if (device.isEmpty()) {
            return code(-2);
        }
        JSONObject account = deviceAccounts.get(device);
        JSONObject reply = code(account != null ? -20 : 0);
        if (account == null) {
            JSONObject template = accounts.getJSONObject("device_account");
            account = new JSONObject(true);
            account.put("user_name", template.getString("prefix") + device);
            account.put("password", AppNames.DEVICE_TOKEN);
            account.put("user_status", template.getIntValue("user_status"));
            account.put("ends", template.getString("ends"));
            deviceAccounts.put(device, account);
        }
        reply.put("user_name", account.getString("user_name"));
        return reply;
    }

    private JSONObject findAccount(String name) {
        for (Object each : accounts.getJSONArray("accounts")) {
            if (name.equals(((JSONObject) each).getString("user_name"))) {
                return (JSONObject) each;
            }
        }
        for (JSONObject account : deviceAccounts.values()) {
            if (name.equals(account.getString("user_name"))) {
                return account;
            }
        }
        return null;
    }

    // ---- Live channels and EPG ----

    /** The live channels (ChannelBean) with their tags in full and one source each. */
    private JSONArray channels(String base) {
        JSONArray result = new JSONArray();
        for (Object each : live.getJSONArray("channels")) {
            JSONObject channel = (JSONObject) each;
            int chid = channel.getIntValue("chid");
            JSONObject bean = bean(chid, channel.getString("name"), channel.getIntValue("level"), base);
            bean.put("sid", channel.getIntValue("sid"));
            bean.put("epgSameAs", channel.getIntValue("epgSameAs"));
            bean.put("hasPlayBack", channel.getBooleanValue("hasPlayBack"));
            bean.put("tags", tags(live, channel.getJSONArray("tags"), base));
            String address = channel.getString("address");
            bean.put("sources", new JSONArray());
            bean.getJSONArray("sources").add(source(1, channel.getString("name"),
                    address != null ? address : "stream/live/" + chid + ".m3u8", 0, base));
            result.add(bean);
        }
        return result;
    }

    /**
     * The EPG file: for each channel with programmes, its id, playback flag and programme list,
     * under the app's hidden keys. Every start and end time is the one text the app's hidden date
     * pattern reads (AppNames.EPG_TIME), so all read as the same instant.
     */
    private JSONArray epg(String base) {
        JSONArray result = new JSONArray();
        for (Object each : live.getJSONArray("channels")) {
            JSONObject channel = (JSONObject) each;
            JSONArray names = channel.getJSONArray("programmes");
            if (names == null || names.isEmpty()) {
                continue;
            }
            int chid = channel.getIntValue("chid");
            boolean playback = channel.getBooleanValue("hasPlayBack");
            JSONArray programmes = new JSONArray();
            for (int i = 0; i < names.size(); i++) {
                JSONObject programme = new JSONObject(true);
                String id = chid + "-" + (i + 1);
                programme.put(AppNames.EPG_ID, id);
                programme.put(AppNames.EPG_NAME, names.getString(i));
                programme.put(AppNames.EPG_START, AppNames.EPG_TIME);
                programme.put(AppNames.EPG_END, AppNames.EPG_TIME);
                if (playback) {
                    programme.put(AppNames.EPG_PLAYBACK_URL, base + "stream/catchup/" + chid + "/" + id + ".m3u8");
                }
                programmes.add(programme);
            }
            JSONObject entry = new JSONObject(true);
            entry.put(AppNames.EPG_ID, chid);
            entry.put(AppNames.EPG_HAS_PLAYBACK, playback);
            entry.put(AppNames.EPG_LIST, programmes);
            result.add(entry);
        }
        return result;
    }

    // ---- VOD ----

    /** The VOD groups (GroupBeanModel) with their tags, each with the URL of its page. */
    private JSONArray groups(String base) {
        JSONArray result = new JSONArray();
        for (Object each : vod.getJSONArray("groups")) {
            JSONObject group = (JSONObject) each;
            JSONObject model = new JSONObject(true);
            model.put("group_id", group.getIntValue("group_id"));
            model.put("group_name", group.getString("group_name"));
            model.put("restrictedAccess", group.getBooleanValue("restrictedAccess"));
            model.put("items", tags(vod, group.getJSONArray("tags"), base));
            result.add(model);
        }
        return result;
    }

    /** The titles of a tag, or the popular titles for POPULAR. */
    private JSONArray page(int tagId, String base) {
        JSONArray result = new JSONArray();
        for (Object each : vod.getJSONArray("titles")) {
            JSONObject title = (JSONObject) each;
            if (tagId == POPULAR ? title.getBooleanValue("popular") : title.getJSONArray("tags").contains(tagId)) {
                result.add(title(title, base));
            }
        }
        return result;
    }

    /** The titles whose name contains the text, ignoring case. */
    private JSONArray search(String text, String base) {
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        JSONArray result = new JSONArray();
        for (Object each : vod.getJSONArray("titles")) {
            JSONObject title = (JSONObject) each;
            if (title.getString("name").toLowerCase(Locale.ROOT).contains(wanted)) {
                result.add(title(title, base));
            }
        }
        return result;
    }

    /** A VOD title as a ChannelBean: its episodes are its sources; a restricted tag makes it level 18. */
    private JSONObject title(JSONObject title, String base) {
        int chid = title.getIntValue("chid");
        JSONArray tags = tags(vod, title.getJSONArray("tags"), base);
        int level = 0;
        for (Object tag : tags) {
            level = ((JSONObject) tag).getBooleanValue("restrictedAccess") ? 18 : level;
        }
        JSONObject bean = bean(chid, title.getString("name"), level, base);
        bean.put("description", title.getString("description"));
        bean.put("tags", tags);
        JSONArray sources = new JSONArray();
        JSONArray episodes = title.getJSONArray("episodes");
        for (int i = 0; i < episodes.size(); i++) {
            sources.add(source(i + 1, episodes.getString(i), "stream/vod/" + chid + "/" + (i + 1) + ".m3u8",
                    title.getLongValue("duration"), base));
        }
        bean.put("sources", sources);
        return bean;
    }

    // ---- Banner, update, files ----

    private JSONArray events(String base) throws IOException {
        JSONArray events = JSON.parseArray(read("events.json"));
        for (Object each : events) {
            JSONObject event = (JSONObject) each;
            event.put("image", absolute(event.getString("image"), base));
        }
        return events;
    }

    private JSONObject update(String base) throws IOException {
        JSONObject info = JSON.parseObject(read("update.json"));
        JSONObject release = info.getJSONObject("release");
        release.put("url", absolute(release.getString("url"), base));
        return info;
    }

    private Response file(String name) throws IOException {
        File file = new File(new File(dataDir, "files"), name);
        if (!name.matches("[A-Za-z0-9._-]+") || !file.isFile()) {
            return notFound();
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        return new Reply(Response.Status.OK, type, Files.readAllBytes(file.toPath()));
    }

    // ---- Parts of the replies ----

    /** The fields a live channel and a VOD title share. */
    private static JSONObject bean(int chid, String name, int level, String base) {
        JSONObject bean = new JSONObject(true);
        bean.put("chid", chid);
        bean.put("level", level);
        bean.put("name", init(name));
        bean.put("search", name.toLowerCase(Locale.ROOT));
        JSONObject image = new JSONObject(true);
        image.put("small", base + "files/logo.png");
        image.put("big", base + "files/logo.png");
        JSONObject logo = new JSONObject(true);
        logo.put("image", image);
        bean.put("logo", logo);
        return bean;
    }

    private static JSONObject source(int id, String subTitle, String address, long duration, String base) {
        JSONObject source = new JSONObject(true);
        source.put("id", id);
        source.put("address", absolute(address, base));
        source.put("subTitle", subTitle);
        source.put("duration", duration);
        return source;
    }

    /** The tags (TagsBean) of the given ids from a data file's tag table; VOD tags carry their page URL. */
    private JSONArray tags(JSONObject data, JSONArray ids, String base) {
        JSONArray result = new JSONArray();
        for (Object id : ids) {
            for (Object each : data.getJSONArray("tags")) {
                JSONObject tag = (JSONObject) each;
                if (tag.getIntValue("id") == ((Number) id).intValue()) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("id", tag.getIntValue("id"));
                    bean.put("type", tag.getIntValue("type"));
                    bean.put("restrictedAccess", tag.getBooleanValue("restrictedAccess"));
                    bean.put("name", init(tag.getString("name")));
                    if (data == vod) {
                        bean.put("url", base + "vod/tag/" + tag.getIntValue("id"));
                    }
                    result.add(bean);
                }
            }
        }
        return result;
    }

    private static JSONObject init(String text) {
        JSONObject name = new JSONObject(true);
        name.put("init", text);
        return name;
    }

    private static JSONObject code(int code) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        return reply;
    }

    private static String absolute(String url, String base) {
        return url.contains("://") ? url : base + url;
    }

    private static String value(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    /** The rest of path after prefix, or null when path does not start with it. */
    private static String after(String path, String prefix) {
        return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The form fields of a POST body, read here rather than through NanoHTTPD, which trims the
     * names and so would lose the control characters of the app's hidden names.
     */
    private static Map<String, String> readForm(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        byte[] body = new byte[length == null ? 0 : Integer.parseInt(length.trim())];
        new DataInputStream(session.getInputStream()).readFully(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Response json(Object body) {
        return new Reply(Response.Status.OK, JSON_TYPE, JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Response notFound() {
        return new Reply(Response.Status.NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A reply without the Date header NanoHTTPD would add: the stand-in sends no clock. */
    private static final class Reply extends Response {
        Reply(IStatus status, String mimeType, byte[] data) {
            super(status, mimeType, new ByteArrayInputStream(data), data.length);
        }

        @Override
        protected void printHeader(PrintWriter writer, String key, String value) {
            if (!"Date".equals(key)) {
                super.printHeader(writer, key, value);
            }
        }
    }
}
