/*
 * Holds process-wide mutable statics, with no locking, that other code reads and overwrites at
 * start: version numbers, request header values, update-check parameters, the screen width and the
 * chosen player mode. The class cannot be instantiated. Values last only for the process and begin
 * again at these initial values on restart.
 */
package app.player;

import android.os.Build;

/**
 * Run-time facts about the app and the device, and the values sent with server requests. The
 * values that come from the server or the sign-in are empty until the start sets them.
 */
public final class App {

    /**
     * Private so the class serves only as a holder of statics.
     */
    private App() {
    }

    /** versionCode of the running app, compared with the update info. */
    public static int versionCode = 1;
    /** versionName of the running app, shown in the settings. */
    public static String versionName = "1.0";

    /**
     * Value of the API request header (channels, VOD pages, banner, messages). Empty until the
     * start sets it from the server configuration / sign-in; the header name stays hidden at each
     * request.
     */
    public static String headerValue = "";
    /** Value of the header sent with the EPG file download; set at start like headerValue. */
    public static String userAgent = "";
    /** Value of the header sent with the update check; set at start like headerValue. */
    public static String appToken = "";

    /** Update-check parameters: the app id and the device id, set at start. */
    public static String paramAppId = "";
    public static String paramDeviceId = "";
    /** Update-check parameters describing the device. */
    public static String paramOs = Build.VERSION.RELEASE;
    /**
     * Model and build are read from android.os.Build once, when the class initialises.
     */
    public static String paramModel = Build.MODEL;
    public static String paramBuild = Build.DISPLAY;

    /** Screen width in pixels; the layout is designed for 1920. Set at start from the display. */
    public static int screenWidth = 1920;

    /** Which player plays engine streams; the system player unless the setting says otherwise. */
    public static PlayerConstants.ModeType playerMode = PlayerConstants.ModeType.SYSTEM;
}
