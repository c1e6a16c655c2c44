package com.tvbus.engine;

/**
 * Stand-in for the TVBus P2P engine's listener interface, which is not available. The six
 * callbacks app.player.TvEngineListener implements; each gets the engine's message text.
 */
public interface TVListener {

    void onInfo(String msg);

    void onInited(String msg);

    void onPrepared(String msg);

    void onQuit(String msg);

    void onStart(String msg);

    void onStop(String msg);
}
