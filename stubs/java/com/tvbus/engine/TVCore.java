package com.tvbus.engine;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for the TVBus P2P engine (TVCore), which is not available. It joins no swarm, opens no
 * port and serves no stream; it only answers through its TVListener, in order, on its own thread:
 * init(context) -> onInited; start(address) -> onStart, then onPrepared; stop() -> onStop;
 * quit() -> onQuit (and the engine is done). It sends no onInfo.
 *
 * The app reads these messages through Spark.checkEvent with key names that are hidden, so this
 * stand-in does not guess them: every message is made by the static field {@link #payload}
 * (event name, address) -> text, which the app or a test sets to the shape the app expects.
 * Only when payload is null does it fall back to: onPrepared gets {"hls":"<url>"}, the others
 * get "{}". The url is the address itself when it is http(s), otherwise
 * http://127.0.0.1:8902/ followed by the address without its scheme.
 */
public class TVCore {

    /** Makes the text of one callback. event is one of the EVENT_* names. */
    public interface Payload {
        String build(String event, String address);
    }

    public static final String EVENT_INITED = "inited";
    public static final String EVENT_START = "start";
    public static final String EVENT_PREPARED = "prepared";
    public static final String EVENT_STOP = "stop";
    public static final String EVENT_QUIT = "quit";

    /** Builds every message; null means the fallback described above. */
    public static volatile Payload payload;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TVCore");
        thread.setDaemon(true);
        return thread;
    });
    private volatile TVListener listener;
    private volatile String address;

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        post(EVENT_INITED, null);
    }

    public void start(String address) {
        this.address = address;
        post(EVENT_START, address);
        post(EVENT_PREPARED, address);
    }

    public void stop() {
        post(EVENT_STOP, address);
    }

    public void quit() {
        post(EVENT_QUIT, address);
        worker.shutdown();
    }

    /** The local play URL the fallback payload gives for an address. */
    public static String playUrl(String address) {
        if (address == null) {
            return "";
        }
        if (address.startsWith("http://") || address.startsWith("https://")) {
            return address;
        }
        int scheme = address.indexOf("://");
        return "http://127.0.0.1:8902/" + (scheme >= 0 ? address.substring(scheme + 3) : address);
    }

    private void post(String event, String address) {
        try {
            worker.execute(() -> deliver(event, address));
        } catch (RejectedExecutionException quitAlready) {
            // After quit() the engine answers nothing.
        }
    }

    private void deliver(String event, String address) {
        TVListener target = listener;
        if (target == null) {
            return;
        }
        Payload builder = payload;
        String text = builder != null ? builder.build(event, address) : fallback(event, address);
        switch (event) {
            case EVENT_INITED:
                target.onInited(text);
                break;
            case EVENT_START:
                target.onStart(text);
                break;
            case EVENT_PREPARED:
                target.onPrepared(text);
                break;
            case EVENT_STOP:
                target.onStop(text);
                break;
            default:
                target.onQuit(text);
                break;
        }
    }

    private static String fallback(String event, String address) {
        if (!EVENT_PREPARED.equals(event)) {
            return "{}";
        }
        return "{\"hls\":\"" + playUrl(address).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }
}
