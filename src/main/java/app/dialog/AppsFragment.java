/*
 * Shows a grid of AppInfo entries in a fragment. onCreateView inflates the layout and sets up a
 * RecyclerView with a grid of AppConfig.appsSpanCount columns and an adapter; if
 * AppConfig.appsEnabled is set, it then starts loader 0. The LoaderManager builds an AppListLoader
 * through onCreateLoader. It passes the resulting list to onLoadFinished, which gives it to the
 * adapter and hides the progress bar, and onLoaderReset clears the adapter again. Key events fall
 * through to BaseFragment.onKey, which handles the back key.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.AppConfig;
import app.player.StringDecoder;
import app.cache.AppInfo;
import app.cache.AppListLoader;
import common.util.text.log.LogUtil;

import com.gruponexus.p2p.R;

import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class AppsFragment extends BaseFragment implements OnKeyListener, OnFocusChangeListener,
		LoaderManager.LoaderCallbacks<ArrayList<AppInfo>> {

	public static final String tag = StringDecoder.decrypt("");
	public app.history.AppListAdapter appsAdapter;
	public View rootView;
	public RecyclerView appsList;
	public RelativeLayout appsMenu;
	public ProgressBar loadingProgress;

	@Override
	public void onLoadFinished(Loader<ArrayList<AppInfo>> loader, ArrayList<AppInfo> data) {
		String tag = AppsFragment.tag;
		new StringBuilder().append(StringDecoder.decrypt("")).append(data.size()).toString();
		appsAdapter.setApps(data);
		loadingProgress.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<AppInfo>> loader) {
		appsAdapter.setApps(null);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int n = view.getId();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		int n = view.getId();
		boolean isPressed = false;
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
			isPressed = true;
		}
		String tag = AppsFragment.tag;
		new StringBuilder().append(StringDecoder.decrypt("")).append(keyCode).toString();
		
	
		return super.onKey(view, keyCode, event);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against container.
		rootView = inflater.inflate(R.layout.fragment_apps, null);
		String tag = AppsFragment.tag;
		StringDecoder.decrypt("");
		appsMenu = (RelativeLayout)rootView.findViewById(R.id.apps_menu);
		appsMenu.setOnKeyListener(this);
		loadingProgress = (ProgressBar)rootView.findViewById(R.id.loading_progress);
		app.ui.dialog.GridSpacingDecoration decorator = new app.ui.dialog.GridSpacingDecoration(0, 0, 0, 0);
		appsList = (RecyclerView)rootView.findViewById(R.id.apps_rview);
		// The third argument, 1, is GridLayoutManager.VERTICAL, so AppConfig.appsSpanCount sets
		// the number of columns.
		GridLayoutManager lman = new GridLayoutManager(this.getContext(), AppConfig.appsSpanCount, 1, false);
		appsList.addItemDecoration(decorator);
		appsList.setLayoutManager(lman);
		appsList.setOnFocusChangeListener(this);
		appsList.setOnKeyListener(this);
		// If the adapter constructor throws, appsAdapter stays null and the list is given no
		// adapter.
		try {
			appsAdapter = new app.history.AppListAdapter(getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		appsList.setAdapter(appsAdapter);
		if (appsList.getVisibility() == View.GONE) {
			appsList.setVisibility(View.VISIBLE);
		}
		// When apps are disabled, no loader is started, so onCreateLoader and onLoadFinished never
		// run and the grid stays empty.
		if (AppConfig.appsEnabled) {
			String tag2 = AppsFragment.tag;
			StringDecoder.decrypt("");
			LoaderManager.getInstance(this).initLoader(0, null, this);
		}
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so this forces the hosting activity into
		// landscape.
		this.getActivity().setRequestedOrientation(0);
		return rootView;
	}

	@Override
	public Loader<ArrayList<AppInfo>> onCreateLoader(int id, Bundle args) {
		String tag = AppsFragment.tag;
		StringDecoder.decrypt("");
		return new AppListLoader(this.getActivity());
	}
}
