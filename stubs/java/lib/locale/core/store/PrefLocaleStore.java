package lib.locale.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Stand-in for the locale library's SharedPreferences store (lib.locale.core.store), which is
 * not available. Keeps one locale (language, country, variant) in the preferences file
 * "lib_locale_store". getLocale() gives Locale.getDefault() while nothing is stored.
 */
public class PrefLocaleStore {

    private static final String PREFS_NAME = "lib_locale_store";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_VARIANT = "variant";

    private final SharedPreferences prefs;

    public PrefLocaleStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Locale getLocale() {
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""), prefs.getString(KEY_VARIANT, ""));
    }

    public void persistLocale(Locale locale) {
        prefs.edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .putString(KEY_VARIANT, locale.getVariant())
                .apply();
    }
}
