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
		a.n.a.a_2.a_3<ArrayList<AppInfo>> {

	public static final String tag = StringDecoder.decrypt("");
	public app.history.AppListAdapter appsAdapter;
	public View rootView;
	public RecyclerView appsList;
	public RelativeLayout appsMenu;
	public ProgressBar loadingProgress;

	@Override
	public void a(a.n.b.b_2<ArrayList<AppInfo>> loader, ArrayList<AppInfo> data) {
		String tag = AppsFragment.tag;
		new StringBuilder().append(StringDecoder.decrypt("")).append(data.size()).toString();
		appsAdapter.setApps(data);
		loadingProgress.setVisibility(View.GONE);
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
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_apps, null);
		String tag = AppsFragment.tag;
		StringDecoder.decrypt("");
		appsMenu = (RelativeLayout)rootView.findViewById(R.id.apps_menu);
		appsMenu.setOnKeyListener(this);
		loadingProgress = (ProgressBar)rootView.findViewById(R.id.loading_progress);
		app.ui.dialog.GridSpacingDecoration decorator = new app.ui.dialog.GridSpacingDecoration(0, 0, 0, 0);
		appsList = (RecyclerView)rootView.findViewById(R.id.apps_rview);
		GridLayoutManager lman = new GridLayoutManager(this.k(), AppConfig.appsSpanCount, 1, false);
		appsList.addItemDecoration(decorator);
		appsList.setLayoutManager(lman);
		appsList.setOnFocusChangeListener(this);
		appsList.setOnKeyListener(this);
		try {
			appsAdapter = new app.history.AppListAdapter(k());
		} catch (Exception e) {
			e.printStackTrace();
		}
		appsList.setAdapter(appsAdapter);
		if (appsList.getVisibility() == View.GONE) {
			appsList.setVisibility(View.VISIBLE);
		}
		if (AppConfig.appsEnabled) {
			String tag2 = AppsFragment.tag;
			StringDecoder.decrypt("");
			// starts loader 0 with this fragment as callbacks
			a.n.a.b_2 loaderManager = (a.n.a.b_2) a.n.a.a_2.a(this);
			if (loaderManager.d.d()) {
				throw new IllegalStateException(StringDecoder.decrypt(""));
			}
			if (Looper.getMainLooper() != Looper.myLooper()) {
				throw new IllegalStateException(StringDecoder.decrypt(""));
			}
			a.n.a.b_2.a_2 loaderInfo = loaderManager.d.a(0);
			if (a.n.a.b_2.b_4) {
				Log.v(a.n.a.b_2.a_5, StringDecoder.decrypt("") + loaderManager + StringDecoder.decrypt("") + null);
			}
			if (loaderInfo == null) {
				a.n.a.b_2.a_2 newInfo;
				try {
					loaderManager.d.f();
					a.n.b.b_2 loader = a(0, null);
					if (loader.getClass().isMemberClass() && !Modifier.isStatic(loader.getClass().getModifiers())) {
						throw new IllegalArgumentException(StringDecoder.decrypt("")
								+ loader);
					}
					newInfo = new a.n.a.b_2.a_2<>(0, null, loader, null);
					if (a.n.a.b_2.b_4) {
						Log.v(a.n.a.b_2.a_5, StringDecoder.decrypt("") + newInfo);
					}
					loaderManager.d.a(0, newInfo);
				} finally {
					loaderManager.d.c();
				}
				newInfo.a(loaderManager.c, this);
			} else {
				if (a.n.a.b_2.b_4) {
					String loaderTag = a.n.a.b_2.a_5;
					LogUtil.b("", new StringBuilder(), loaderInfo, loaderTag);
				}
				loaderInfo.a(loaderManager.c, this);
			}
		}
		this.g().setRequestedOrientation(0);
		return rootView;
	}

	@Override
	public a.n.b.b_2<ArrayList<AppInfo>> a(int id, Bundle args) {
		String tag = AppsFragment.tag;
		StringDecoder.decrypt("");
		return new AppListLoader(this.g());
	}
}
