/*
 * Launches an installed app from the grid. It first moves the adapter's highlighted cell to the
 * clicked app, then asks the PackageManager for a launch intent, falling back to the leanback one,
 * and starts it from the adapter's context.
 */
package app.history;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.cache.AppInfo;

/**
 * Click on an app in the apps grid: the app becomes the selected cell and is started through its
 * launcher intent, or its leanback launcher intent when it has no ordinary one.
 */
public class AppClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final AppInfo app;

    public AppClickListener(AppListAdapter adapter, AppInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The index is looked up at click time rather than bound, so it follows a reordered list;
        // an app no longer listed (-1) or already selected leaves the highlight unchanged.
        int clicked = adapter.apps.indexOf(app);
        if (clicked >= 0 && clicked != adapter.position) {
            adapter.notifyItemChanged(adapter.position);
            adapter.position = clicked;
            adapter.notifyItemChanged(clicked);
        }
        Context context = adapter.context;
        PackageManager pm = context.getPackageManager();
        String packageName = app.info.packageName;
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // TV-only apps declare only the leanback launcher category.
            intent = pm.getLeanbackLaunchIntentForPackage(packageName);
        }
        // An app with neither launcher intent is not started, and the click has no further effect.
        if (intent != null) {
            // Both launch intents come with FLAG_ACTIVITY_NEW_TASK set.
            context.startActivity(intent);
        }
    }
}
