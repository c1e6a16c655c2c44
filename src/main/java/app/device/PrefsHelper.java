package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.gruponexus.p2p.R;

import app.player.AppConfig;
import app.player.StringDecoder;
import app.ui.dialog.LogoutDialog;

import common.util.text.log.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * PrefsHelper is a helper class.
 * <p>
 * This class is responsible for shared preferences, value formatting and
 * device / network queries.
 * </p>
 */
public class PrefsHelper {

    /**
     * formatDuration shares this buffer and formatter across calls. It clears the buffer before
     * each format, so the returned string holds only that call's output.
     */
    public static StringBuilder formatBuffer = new StringBuilder();
    public static Formatter formatter = new Formatter(formatBuffer, Locale.getDefault());
    /**
     * Counts how many back-press hints have been shown. Nothing in this class resets it, so at
     * most maxExitHints toasts appear.
     */
    public static int backPressCount = 0;
    /**
     * Stays true for 1000 ms after a back press. A second press inside that window opens the quit
     * dialog.
     */
    public static boolean exitPending;
    public static long lastBackPressTime = 0L;

    /**
     * Removes the shared preference with name mKey.
     *
     * @param mKey The preference key.
     */
    public static void removePreference(String mKey) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(mKey);
        // commit() writes synchronously, so the change is stored before this method returns.
        editor.commit();
    }

    /**
     * Saves preference with Integer mKeyValue and String mKey.
     *
     * @param mKey      The preference key.
     * @param mKeyValue The preference value to be set.
     */
    public static void putIntPreference(String mKey, int mKeyValue) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(mKey, mKeyValue);
        editor.commit();
    }

    /**
     * Get preference value by specifying String mKey.
     *
     * @param mKey          The preference key.
     * @param mDefaultValue A value to be returned if the preference is not found.
     * @return The preference value.
     */
    public static Integer getIntPreference(String mKey, int mDefaultValue) {
        // The value is returned boxed, so callers unboxing it get the stored int or mDefaultValue.
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        return preferences.getInt(mKey, mDefaultValue);
    }

    /**
     * Saves preference with Boolean mKeyValue and String mKey.
     *
     * @param mKey      The preference key.
     * @param mKeyValue The preference value to be set.
     */
    public static void putBooleanPreference(String mKey, boolean mKeyValue) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(mKey, mKeyValue);
        editor.commit();
    }

    /**
     * Get preference value by specifying String mKey.
     *
     * @param mKey          The preference key.
     * @param mDefaultValue A value to be returned if the preference is not found.
     * @return The preference value.
     */
    public static Boolean getBooleanPreference(String mKey, boolean mDefaultValue) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        return preferences.getBoolean(mKey, mDefaultValue);
    }

    /**
     * Get preference value by specifying String mKey.
     *
     * @param mKey          The preference key.
     * @param mDefaultValue A value to be returned if the preference is not found.
     * @return The preference value.
     */
    public static String getStringPreference(String mKey, String mDefaultValue) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        return preferences.getString(mKey, mDefaultValue);
    }

    /**
     * Saves preference with String mKeyValue and String mKey.
     *
     * @param mKey      The preference key.
     * @param mKeyValue The preference value to be set.
     */
    public static void putStringPreference(String mKey, String mKeyValue) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(mKey, mKeyValue);
        editor.commit();
    }

    /**
     * Get preference value by specifying String mKey.
     *
     * @param mKey          The preference key.
     * @param mDefaultValue A value to be returned if the preference is not found.
     * @return The preference value.
     */
    public static Set<String> getStringSetPreference(String mKey, Set<String> mDefaultValue) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        return preferences.getStringSet(mKey, mDefaultValue);
    }


    /**
     * Saves preference with String set mKeyValue and String mKey.
     *
     * @param mKey      The preference key.
     * @param mKeyValue The preference value to be set.
     */
    public static void putStringSetPreference(String mKey, Set<String> mKeyValue) {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(mKey, mKeyValue);
        String tag = StringDecoder.decrypt(StringDecryptor.decode("ScKit-b7eb98594fee60e885180363bc8951af0b15dec2bedd0d6757b99293a0a07dcb", "ScKit-6cf21f9405195252"));
        String msg = StringDecoder.decrypt(StringDecryptor.decode("ScKit-d2a04504d3c961a269280e76ed2d4e07", "ScKit-6cf21f9405195252")) + mKey + mKeyValue.toString();
        editor.commit();
    }

    /**
     * This function is used to clear all shared preferences.
     */
    public static void clearPreferences() {
        final SharedPreferences preferences = SpkApplication.getInstance().getSharedPreferences(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb0fc569f86dcd9448f3052aa893bd3", "ScKit-62fa6f90cb12e6d4")),
                Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * This function is used to format the date.
     *
     * @param date This is the input date
     * @return This returns the formatted date
     */
    public static String formatTime(Long date) {
        SimpleDateFormat mFormat = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decode("ScKit-0fa21d585dda45a191adc890001f4c4b", "ScKit-62fa6f90cb12e6d4")), Locale.getDefault());
        return mFormat.format(date);
    }

    /**
     * Formats a duration given in seconds.<br>
     *
     * @param mDuration The duration to be formatted.
     * @return The formatted time.
     */
    public static String formatDuration(int mDuration) {
        // Splits seconds into parts, for example 3725 gives 1 h, 2 min, 5 s. Below 3600 the hours
        // part is 0 and the shorter format is used.
        int seconds = mDuration % 60;
        int minutes = (mDuration / 60) % 60;
        int hours = mDuration / 3600;

        // Clears the shared buffer, otherwise the result would contain text from earlier calls.
        formatBuffer.setLength(0);
        if (hours > 0) {
            return formatter.format(StringDecoder.decrypt(StringDecryptor.decode("ScKit-91322dfd71fd803789ede666bc1741c11aec7d0e4f43cdddad1c21ba0b080889", "ScKit-62fa6f90cb12e6d4")), hours, minutes, seconds)
                    .toString();
        } else {
            return formatter.format(StringDecoder.decrypt(StringDecryptor.decode("ScKit-02dce877b9bc2bb6919c2a96ffbc399c", "ScKit-62fa6f90cb12e6d4")), minutes, seconds).toString();
        }
    }

    /**
     * Formats a timestamp in a fixed time zone.
     */
    public static String formatTimestamp(long date) {
        // The locale and time zone are fixed, so the output is the same whatever the device
        // settings are.
        SimpleDateFormat mFormat = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decode("ScKit-a243c1ea84216a0b40737cb4d333a3d2", "ScKit-6cf21f9405195252")), Locale.CHINESE);
        mFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decrypt(StringDecryptor.decode("ScKit-568f7558cad453fb39a422066d4eab6d", "ScKit-6cf21f9405195252"))));
        return mFormat.format(date);
    }

    /**
     * This function is used to get the network generation in order to find out that it is 2G or 3G
     * or 4G
     *
     * @param context This is the application context
     * @return This returns the generation of the network
     */
    public static int getNetworkGeneration(Context context) {
        TelephonyManager mTeleManager = (TelephonyManager) context.getSystemService(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1bb808c0a61dacdfc62c0efab513c938", "ScKit-6cf21f9405195252")));

        // debug message, built but not output
        LogUtil.log(StringDecryptor.decode("ScKit-65c1e733aeeb4c495fd868bd820c655d", "ScKit-6cf21f9405195252"))
                .append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-d8f7de872985a6af57966a6b7ab7dc22749957dc81f76e4ee978b4f13d11bef3", "ScKit-6cf21f9405195252")))
                .append(mTeleManager.getNetworkType()).toString();
        int networkType = mTeleManager.getNetworkType();
        // Maps the raw getNetworkType() code to a generation of 2, 3 or 4. For example 0x0d gives
        // 4.
        switch (networkType) {
            case 0x0a:
                return 3;
            case 0x01:
                return 2;
            case 0x02:
                return 2;
            case 0x03:
                return 3;
            case 0x04:
                return 2;
            case 0x05:
                return 3;
            case 0x06:
                return 3;
            case 0x07:
                return 2;
            case 0x08:
                return 3;
            case 0x09:
                return 3;
            case 0x0c:
                return 3;
            case 0x0d:
                return 4;
            case 0x0e:
                return 3;
            case 0x0f:
                return 3;
            default:
                // Codes above 0x0f count as 4. Codes not listed below that, such as 0 or 0x0b,
                // count as 2.
                if (networkType > 0x0f) {
                    return 4;
                } else {
                    return 2;
                }
        }
    }

    /**
     * This function is used to return the formatted file size
     *
     * @param mOriginalSize This is the original size of the file
     * @return This is the formatted size of the file
     */
    public static String formatFileSize(long mOriginalSize) {
        // Sizes above 1 MiB are divided as floats, so 1572864 gives 1.5 before formatting.
        float MB = 1024 * 1024;
        if (mOriginalSize > MB) {
            return String.format(StringDecoder.decrypt(StringDecryptor.decode("ScKit-2a3784b051d9526ad2513698fb6c28a6", "ScKit-62fa6f90cb12e6d4")), mOriginalSize / MB);
        } else if (mOriginalSize > 1024) {
            return (mOriginalSize / 1024) + StringDecoder.decrypt(StringDecryptor.decode("ScKit-9c39c34c4a43142dbfd3adf62dd820a2", "ScKit-62fa6f90cb12e6d4"));
        } else {
            StringBuilder builder = new StringBuilder().append(mOriginalSize);
            return LogUtil.log(StringDecryptor.decode("ScKit-82af0c418ed2063c5064d5b6c8dcb213", "ScKit-62fa6f90cb12e6d4"), builder);
        }
    }

    /**
     * This function is used to find & return the start of the day by ignoring the hours, min, sec, msec
     *
     * @param timestamp This is the timestamp of the particular date
     * @return This returns the values for the start of the day by ignoring the hours, min, sec, msec
     */
    public static long startOfDay(long timestamp) {
        // Uses the device default time zone, so the result is local midnight of that day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Handles a back press in order. First comes the optional reload prompt, then the double-press
     * quit dialog, then navigation plus a one-second exit window.
     */
    public static void handleExit(final Context context) {
        // The reload prompt applies only on devices without telephony. It returns early, so
        // exitPending is left unchanged.
        if (AppConfig.askReloadOnExit && !isPhoneAvailable(context)) {
            LogoutDialog.LogoutDialogBuilder builder = new LogoutDialog.LogoutDialogBuilder(context);
            builder.message = context.getResources().getString(R.string.confirm_reload);
            // The "No" text goes on the positive button and "Yes" on the negative one, so each
            // listener must stay paired with its own label.
            String positive = context.getResources().getString(R.string.No);
            String negative = context.getResources().getString(R.string.Yes);
            builder.positiveText = positive;
            builder.positiveListener = new ReloadCancelListener();
            builder.negativeText = negative;
            builder.negativeListener = new ReloadConfirmListener();
            LogoutDialog d = builder.build();
            d.show();
            return;
        }

        // debug message, built but not output
        LogUtil.log(StringDecryptor.decode("ScKit-a4bb25acd3565e9f9f55429f41d908a5", "ScKit-77b4e4786feab0f5"))
                .append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-02ac34ed383833f3ecb89c80f0f7073bf9d436d327d1469164ca0af125421cbe69c97675accfa3ac83b8bc16780df194e2ce4769074d67c0e0dbd0e5bfbc4304", "ScKit-77b4e4786feab0f5"))).append(exitPending)
                .append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-c6a24580c2b362196b9f92394f396b22391f4f23d4d28efeeceef4b3edca2e97", "ScKit-77b4e4786feab0f5"))).append(Spark.currentPage())
                .append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-edfc8ea2de68baaa24a5ab799cb2e4f976cfd660ebf84b932f8b319de6fa65d1", "ScKit-77b4e4786feab0f5"))).append(Spark.mainActive).toString();
        // This is the second press within the window: ask whether to quit now or later.
        if (exitPending) {
            LogoutDialog.LogoutDialogBuilder builder = new LogoutDialog.LogoutDialogBuilder(context);
            builder.message = context.getResources().getString(R.string.confirm_quit);
            String positive = context.getResources().getString(R.string.quit_later);
            String negative = context.getResources().getString(R.string.quit_now);
            builder.positiveText = positive;
            builder.positiveListener = new QuitLaterListener();
            builder.negativeText = negative;
            builder.negativeListener = new QuitNowListener();
            LogoutDialog d = builder.build();
            d.show();
        } else {
            if (Spark.mainActive && !Spark.homeActive) {
                // The message codes 100 and 101 are handled by Spark.handler and must match what
                // it expects.
                Spark.handler.sendEmptyMessage(100);
            } else if (Spark.mainActive && Spark.homeActive) {
                // On the home page only a hint toast is shown, and only until the limit is
                // reached.
                if (backPressCount < AppConfig.maxExitHints) {
                    backPressCount++;
                    Spark.showToast(R.string.Back_twice_to_exit);
                }
            } else if (!Spark.mainActive) {
                Spark.handler.sendEmptyMessage(101);
            }
            // Opens the window in which the next press is treated as the second one.
            exitPending = true;
            // A Handler built without a Looper argument binds to the calling thread's Looper, so
            // this method has to run on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 1000);
        }
    }

    /**
     * Returns false when the telephony service is absent or its phone type is PHONE_TYPE_NONE.
     */
    public static boolean isPhoneAvailable(Context context) {
        TelephonyManager mTelephonyManager = context.getSystemService(TelephonyManager.class);
        if (mTelephonyManager != null && mTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            // phone is available
            return true;
        }
        // phone is not available
        return false;
    }

    /**
     * Reads the whole file and returns its uppercased contents only when they are exactly 17
     * characters long, with any trailing newline counted. In every other case it returns "".
     */
    public static String readDeviceSerial() {
        try {
            String serialPath = StringDecoder.decrypt(StringDecryptor.decode("ScKit-455b46fb6535f68e36fffdce0ad4ab1c0c4913759efef7f2bfe6fb0f4ff73900495d10bea97e5dfde9441f53f76d9d85", "ScKit-6cf21f9405195252"));
            StringBuffer buffer = new StringBuffer(1000);
            BufferedReader in = new BufferedReader(new FileReader(serialPath));
            char[] tmp = new char[1024];
            while (true) {
                int read = in.read(tmp);
                if (read == -1) {
                    break;
                }

                buffer.append(String.valueOf(tmp, 0, read));
            }
            in.close();
            String serial = buffer.toString();
            // A file of 17 characters plus a newline is 18 long and is rejected here.
            if (serial.length() != 17) {
                return "";
            }
            return serial.toUpperCase();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Returns 0 when there is no connection or the type is unlisted, 1 for Wi-Fi, 2/3/4 for the
     * mobile generation, and 100 for Ethernet.
     */
    public static int getConnectionType(Context context) {
        int ret = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decrypt(
                StringDecryptor.decode("ScKit-be1f411ab0764978c73c7fe7fd0176bc7a515cac54e19184bb548b7e5922d4be", "ScKit-48eaa1ef842f476c")));
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decrypt(
                            StringDecryptor.decode("ScKit-1a93edfa5af44931161ca72860e4508b", "ScKit-62fa6f90cb12e6d4")));
                    // Unlike getNetworkGeneration, a mobile type not listed here leaves ret at 0
                    // instead of falling back to 2 or 4.
                    switch (tm.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            ret = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            ret = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            ret = 4;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    ret = 1;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    ret = 100;
                    break;
            }
        }
        return ret;
    }

    public static String generateShortId() {
        String uuid = UUID.randomUUID().toString();
        // Prints the full UUID to standard output before it is shortened.
        System.out.println(uuid);
        // A UUID string is 36 characters long, and the substring keeps the first 12 characters
        // after the replacement, uppercased.
        return uuid.replace(StringDecoder.decrypt(StringDecryptor.decode("ScKit-cf371c32efa4a412e5c435e1862feeaf", "ScKit-6cf21f9405195252")),
                "").substring(0, 12).toUpperCase();
    }
}
