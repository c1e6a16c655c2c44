/*
 * Turns package install, removal and change broadcasts into reload requests on the app list
 * loader. Registering happens as a side effect of the constructor, so creating the receiver is
 * enough to start listening. The same loader's context has to be used later to unregister it.
 */
package org.bitspark.android.appbrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.cache.AppListLoader;

/**
 * Registers itself on the loader's context and tells the loader to reload when an app is
 * installed, removed or changed. The loader unregisters it on reset.
 */
public class PackageIntentReceiver extends BroadcastReceiver {
    public final AppListLoader loader;

    public PackageIntentReceiver(AppListLoader loader) {
        this.loader = loader;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI as their data. Without this scheme the filter
        // would match none of the three actions.
        filter.addDataScheme("package");
        loader.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three actions lead to the same reload. The package name and the extras in the intent
        // are never read.
        loader.onContentChanged();
    }
}
