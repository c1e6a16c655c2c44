/*
 * Keeps the running application in a static field, which the framework sets once when it calls
 * onCreate, so code without a Context can still reach one. Any call to getInstance made before
 * that returns null.
 */
package org.bitspark.android;

import android.app.Application;

import lib.locale.core.LocaleManager;

/**
 * The application object named in the manifest. It keeps the running instance in a static field
 * so that code without a Context of its own (preferences, caches, group names from string
 * resources) can reach one through {@link #getInstance()}.
 */
public class SpkApplication extends Application {

    /** The running application; set in {@link #onCreate()}, null before. */
    private static SpkApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before LocaleManager.init runs, so code reached during locale setup already
        // finds this instance through getInstance.
        instance = this;
        // The chosen language is applied before any screen shows.
        LocaleManager.init(this);
    }

    /** The running application, used as the app-wide Context. */
    public static SpkApplication getInstance() {
        // Nothing here checks for null. A caller that runs before onCreate gets null back.
        return instance;
    }
}
