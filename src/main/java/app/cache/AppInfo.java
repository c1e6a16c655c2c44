/*
 * Holds one installed app's ApplicationInfo and fills its display label on demand. While the apk
 * at sourceDir is absent, the package name stands in for the label. The iconLoaded flag records
 * which case applied and makes the next loadLabel call try again.
 */
package app.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One installed app in the apps grid. The icon is loaded lazily by AppListAdapter; iconLoaded
 * is false while the apk file is missing (for example on unmounted storage).
 */
public class AppInfo {
    public final Context context;
    public final ApplicationInfo info;
    public final File iconFile;
    public String label;
    public Drawable icon;
    public boolean iconLoaded = true;

    public AppInfo(Context context, ApplicationInfo info) {
        this.context = context;
        this.info = info;
        // sourceDir is the apk path, and its existence is what loadLabel tests.
        this.iconFile = new File(info.sourceDir);
    }

    public void loadLabel() {
        // The lookup runs only on a first call or after a missing apk, so once a real label is
        // loaded, later calls do nothing.
        if (label == null || !iconLoaded) {
            if (!iconFile.exists()) {
                iconLoaded = false;
                label = info.packageName;
            } else {
                iconLoaded = true;
                CharSequence text = info.loadLabel(context.getPackageManager());
                // The label text is guarded against null, with the package name standing in.
                label = text != null ? text.toString() : info.packageName;
            }
        }
    }
}
