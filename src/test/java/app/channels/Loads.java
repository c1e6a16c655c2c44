package app.channels;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.bitspark.android.Spark;
import org.robolectric.Robolectric;

import backend.Backend;

/** Starts the backend stand-in and the app against it, and waits for the app's loads. */
final class Loads {

    private Loads() {
    }

    /** The backend stand-in on a free loopback port, with the app's base URL setting pointing at it. */
    static Backend startBackend() throws Exception {
        Backend backend = Backend.startOn(0);
        System.setProperty(EpgUrlSource.BASE_URL_KEY, backend.baseUrl());
        return backend;
    }

    /** Spark, started as the system starts it; its start messages (15, 9) have run. */
    static Spark startSpark() {
        return Robolectric.buildActivity(Spark.class).setup().get();
    }

    /** True once ChannelParseThread has built the channel groups and its message 20 has been handled. */
    static boolean channelsLoaded() {
        return ChannelManager.groupsById != null && !Spark.handler.hasMessages(20);
    }

    /**
     * Runs what the background requests post to the main looper until the condition holds, at most
     * 10 s. The looper's clock stands still, so delayed messages (the expiry check, 1000) wait.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
