package app.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.bitspark.android.appbrowser.PackageIntentReceiver;

import app.player.StringDecoder;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Keeps the last delivered list in apps and a PackageIntentReceiver while started. Reset drops
 * both, and the next start reloads.
 */
public class AppListLoader extends AsyncTaskLoader<ArrayList<app.cache.AppInfo>> {
  public static final Comparator<app.cache.AppInfo> ALPHA_COMPARATOR = new app.cache.AppComparator();
  public final PackageManager packageManager;

  public ArrayList<app.cache.AppInfo> apps;
  public PackageIntentReceiver receiver;

  public AppListLoader(Context context) {
    super(context);

    // Retrieve the package manager for later use.
    packageManager = context.getPackageManager();
    StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-9ab4f85fec7b486ce22931398ed99fb4f668339a5fee3b7054ed3553e5e910b5","ScKit-3e405ad8a1eba4d0"));
  }

  /**
   * The list is stored even when isStarted() is false, so a result that arrives then is not lost and is
   * delivered again by onStartLoading().
   */
  @Override public void deliverResult(ArrayList<app.cache.AppInfo> ArrayList) {
    apps = (ArrayList<app.cache.AppInfo>)ArrayList;

    if(isStarted()) {
      super.deliverResult(ArrayList);
    }
  }

  @Override public void onCanceled(ArrayList<app.cache.AppInfo> o) {

  }

  /**
   * Handles a request to completely reset the Loader.
   */
  @Override public void onReset() {
    // Ensure the loader is stopped
    cancelLoad();

    // At this point we can release the resources associated with 'apps'.
    if (apps != null) {
      apps = null;
    }

    // The Loader is being reset, so we should stop monitoring for changes.
    if (receiver != null) {
      // Unregister before clearing the reference; with receiver null, the next onStartLoading() creates a fresh
      // one.
      getContext().unregisterReceiver(receiver);
      receiver = null;
    }
  }

  /**
   * Handles a request to start the Loader.
   */
  @Override public void onStartLoading() {
    // Deliver any previously loaded data immediately.
    if (apps != null) {
      deliverResult(apps);
    }

    // Start watching for changes in the app data.
    if (receiver == null) {
      receiver = new PackageIntentReceiver(this);
    }

    // Take and clear the content-changed flag.
    boolean configChange = takeContentChanged();

    // With no change and a cached list, the delivery above is enough and no load starts.
    if (configChange || apps == null) {
      // If the data has changed since the last time it was loaded
      // or is not currently available, start a load.
      forceLoad();
    }
  }

  /**
   * Handles a request to stop the Loader.
   */
  @Override public void onStopLoading() {
    // Attempt to cancel the current load task if possible.
    cancelLoad();
  }

  /**
   * Lists the installed apps that can be launched, sorted by label.
   */
  @Override public ArrayList<app.cache.AppInfo> loadInBackground() {
    ArrayList<app.cache.AppInfo> entries = new ArrayList<app.cache.AppInfo>();
    for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
      if (packageManager.getLaunchIntentForPackage(info.packageName) == null
          && packageManager.getLeanbackLaunchIntentForPackage(info.packageName) == null)
        continue;
      app.cache.AppInfo entry = new app.cache.AppInfo(getContext(), info);
      entry.loadLabel();
      entries.add(entry);
    }
    Collections.sort(entries, ALPHA_COMPARATOR);
    return entries;
  }
}
