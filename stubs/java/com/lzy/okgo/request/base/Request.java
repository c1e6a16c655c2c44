// Stand-in for the OkGo HTTP library, written for this app. Only what the app calls is here.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request over java.net.HttpURLConnection, built with chained calls and started once
 * with execute. R is the concrete request type each builder call returns.
 *
 * Header names are passed to HttpURLConnection.setRequestProperty as given. The JDK's
 * implementation accepts control characters in them; Android's rejects any name character below
 * 0x20 or above 0x7e with IllegalArgumentException, which here ends the request in onError.
 */
public abstract class Request<T, R extends Request<T, R>> {

    private static final int TIMEOUT_MILLIS = 60_000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "okgo-request");
        thread.setDaemon(true);
        return thread;
    });
    /** Requests executed and not yet delivered, for cancelTag. */
    private static final Set<Request<?, ?>> RUNNING = new HashSet<>();

    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> params = new ArrayList<>();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Sets a request header, replacing an earlier value under the same name. */
    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return self();
    }

    public R params(String key, String value) {
        params.add(new String[] {key, value});
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Kept for the cache; with NO_CACHE, the only mode the app uses, it is not consulted. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        // The mode is stored, but run and open never read it, so every mode goes to the network
        // and nothing is cached or read back. OkGo itself serves and saves cached responses for
        // the modes other than NO_CACHE.
        this.cacheMode = cacheMode;
        return self();
    }

    /** True once OkGo.cancelTag has matched this request's tag. */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Runs the request on a background thread. The callback then gets, on the main looper,
     * onSuccess for a 2xx response whose body converted, or onError otherwise, unless the request
     * was canceled first.
     */
    public void execute(final AbsCallback<T> callback) {
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        EXECUTOR.execute(() -> run(callback));
    }

    /** Cancels the running requests whose tag equals the given one. Used by OkGo.cancelTag. */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (RUNNING) {
            for (Request<?, ?> request : RUNNING) {
                if (tag.equals(request.tag)) {
                    request.canceled = true;
                    final HttpURLConnection open = request.connection;
                    if (open != null) {
                        // Off the caller's thread: closing a socket may block.
                        EXECUTOR.execute(open::disconnect);
                    }
                }
            }
        }
    }

    private void run(final AbsCallback<T> callback) {
        int code = -1;
        Map<String, String> responseHeaders = Collections.emptyMap();
        T body = null;
        Exception error = null;
        HttpURLConnection conn = null;
        try {
            conn = open();
            code = conn.getResponseCode();
            responseHeaders = readHeaders(conn);
            if (code >= 200 && code < 300) {
                try (InputStream in = conn.getInputStream()) {
                    body = callback.convertResponse(in, contentLength(conn), this);
                }
            } else {
                error = new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
        } catch (Exception e) {
            error = e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final Response<T> response = new Response<>(code, responseHeaders, body, error);
        MAIN.post(() -> {
            synchronized (RUNNING) {
                RUNNING.remove(this);
            }
            if (canceled) {
                return;
            }
            // Only onSuccess or onError reaches the callback here. OkGo itself also calls the
            // callback's onStart before the request and onFinish after either outcome.
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }

    private HttpURLConnection open() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        String query = encodeParams();
        boolean hasBody = !"GET".equals(method);
        String target = url;
        if (!hasBody && !query.isEmpty()) {
            target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        // Each request opens its own HttpURLConnection. OkGo itself sends every request as a call
        // on its OkHttp client.
        HttpURLConnection conn = (HttpURLConnection) new URL(escapeUrl(target)).openConnection();
        connection = conn;
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        boolean hasContentType = false;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                conn.setRequestProperty(header.getKey(), header.getValue());
                hasContentType |= "Content-Type".equalsIgnoreCase(header.getKey());
            }
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        if (hasBody) {
            byte[] payload = query.getBytes(StandardCharsets.UTF_8);
            if (!hasContentType) {
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");
            }
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(payload.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(payload);
            }
        }
        return conn;
    }

    /**
     * Percent-encodes, as UTF-8, the characters that may not stand in a URL as they are (controls,
     * space, non-ASCII and "<>\^`{|}), and a % that starts no escape, as OkHttp does with the
     * URLs it is given. HttpURLConnection refuses such a URL ("Failed to select a proxy").
     */
    private static String escapeUrl(String url) {
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
            int c = url.codePointAt(i);
            boolean escape = c == '%' ? !(i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2)))
                    : c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0;
            if (!escape) {
                out.append((char) c);
                continue;
            }
            for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
                out.append(String.format("%%%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private String encodeParams() throws IOException {
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
        }
        return query.toString();
    }

    private static Map<String, String> readHeaders(HttpURLConnection conn) {
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String name : conn.getHeaderFields().keySet()) {
            if (name != null) {
                result.put(name, conn.getHeaderField(name));
            }
        }
        return Collections.unmodifiableMap(result);
    }

    private static long contentLength(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
