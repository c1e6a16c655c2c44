package io.binstream.libtvcar;

/**
 * Stand-in for the libtvcar engine binding (static package class), which is not available. It
 * does no networking. init() always succeeds (0). run() tells the listener onInited, then onStart,
 * and then blocks until stop() is called (or its thread is interrupted); it tells onStop before it
 * returns. The callback texts are JSON whose key names the app hides, so this stand-in does not
 * guess them: each text comes from the static field {@link #payload} (callback name -> text),
 * and is "{}" when payload is null.
 */
public final class Libtvcar {

    /** Makes the text of one callback; name is "onInited", "onStart" or "onStop". */
    public interface Payload {
        String build(String name);
    }

    /** Builds every message; null means "{}". */
    public static volatile Payload payload;

    private static volatile Listener listener;
    private static final Object LOCK = new Object();
    private static int stops;

    private Libtvcar() {
    }

    public static void setListener(Listener newListener) {
        listener = newListener;
    }

    /** 0 means success. */
    public static long init() {
        return 0L;
    }

    /** Blocks until stop(); see the class comment. */
    public static void run() {
        int seen;
        synchronized (LOCK) {
            seen = stops;
        }
        Listener target = listener;
        if (target != null) {
            target.onInited(text("onInited"));
            target.onStart(text("onStart"));
        }
        synchronized (LOCK) {
            while (stops == seen) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        target = listener;
        if (target != null) {
            target.onStop(text("onStop"));
        }
    }

    /** Ends every run() that is blocking now. */
    public static void stop() {
        synchronized (LOCK) {
            stops++;
            LOCK.notifyAll();
        }
    }

    private static String text(String name) {
        Payload builder = payload;
        return builder != null ? builder.build(name) : "{}";
    }
}
