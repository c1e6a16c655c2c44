package lib.locale.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import lib.locale.core.store.PrefLocaleStore;

/**
 * Stand-in for the app's locale library (lib.locale.core.LocaleManager), which is not available.
 * The app should call init(application) once in Application.onCreate: it creates the store and
 * applies the stored locale. setLocale stores a locale and applies it (Locale.setDefault and the
 * resources' configuration of the given context and of its application context). Until init or
 * a first setLocale, store is null.
 */
public final class LocaleManager {

    private static LocaleManager instance;

    /** The store; app.dialog.SettingFragment reads its locale. */
    public PrefLocaleStore store;

    private LocaleManager() {
    }

    public static synchronized LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    public static LocaleManager init(Application application) {
        LocaleManager manager = getInstance();
        synchronized (manager) {
            if (manager.store == null) {
                manager.store = new PrefLocaleStore(application);
            }
        }
        apply(application, manager.store.getLocale());
        return manager;
    }

    public void setLocale(Context context, String language, String country, String variant) {
        Locale locale = new Locale(language, country == null ? "" : country, variant == null ? "" : variant);
        synchronized (this) {
            if (store == null) {
                Context app = context.getApplicationContext();
                store = new PrefLocaleStore(app != null ? app : context);
            }
        }
        store.persistLocale(locale);
        apply(context, locale);
    }

    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        update(resources, locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != resources) {
            update(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
