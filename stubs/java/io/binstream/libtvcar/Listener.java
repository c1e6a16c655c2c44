package io.binstream.libtvcar;

/**
 * Stand-in for the libtvcar engine binding's listener interface, which is not available. The six
 * callbacks app.player.LibtvcarEventListener implements; each gets the engine's message text.
 */
public interface Listener {

    void onInfo(String msg);

    void onInited(String msg);

    void onPrepared(String msg);

    void onQuit(String msg);

    void onStart(String msg);

    void onStop(String msg);
}
