/*
 * Shows two watch-history lists, a horizontal live row and a VOD grid, and swaps each for a
 * placeholder when it has no entries. onCreateView finds and wires the views. refreshLists then
 * builds one HistoryAdapter per list from the static Spark.playbackCache, using saved history for
 * live and history for VOD. refreshLists does nothing until onStart has set resumed, so on first
 * display the lists are filled by the call in onResume. notifyDataChanged redraws the existing
 * adapters. On a first back or left press, the live placeholder sends message 112 to
 * Spark.handler; other keys defer to BaseFragment.onKey.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.AppConfig;
import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.ui.dialog.GridSpacingDecoration;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class HistoryFragment extends BaseFragment implements OnKeyListener, OnFocusChangeListener, OnClickListener, OnTouchListener {

	public static final String tag;
	/**
	 * Set true in onStart and never cleared in this class. Once the fragment has started, every
	 * later refreshLists call fills the lists, including the one from a re-created view.
	 */
	public boolean resumed = false;
	/**
	 * Static, so its value is shared by all instances. It is assigned only while null, and live is
	 * checked first, so live wins when both lists have entries.
	 */
	public static PlayerConstants.ChannelKind listType;
	public View rootView;
	public RelativeLayout historyMenu;
	public RelativeLayout livePlaceholder;
	public RelativeLayout vodPlaceholder;
	public RecyclerView liveRecycler;
	public app.history.HistoryAdapter liveAdapter;
	public RecyclerView vodRecycler;
	public app.history.HistoryAdapter vodAdapter;
	public GridLayoutManager vodLayoutManager;

	static {
		tag = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-1b4e271c602d41415223b9aa60ee083c", "ScKit-e11f7bd70c47d4c4"));
	}

	public HistoryFragment() {
		new UiHandler(this, Looper.getMainLooper());
	}

	@Override
	public void onResume() {
		StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-6e237521728272d9615e1fe39254969d6031962271ee8a351d649543aa20051b", "ScKit-e11f7bd70c47d4c4"));
		StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-8e86e765a1b0c4ef83359536fc7cc7b3", "ScKit-e11f7bd70c47d4c4"));
		super.onResume();
		this.refreshLists();
	}

	@Override
	public void onStart() {
		StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-6e237521728272d9615e1fe39254969d6031962271ee8a351d649543aa20051b", "ScKit-e11f7bd70c47d4c4"));
		StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-5bbcc58b09a41ef757f30029fcd94962", "ScKit-e11f7bd70c47d4c4"));
		super.onStart();
		this.resumed = true;
	}

	/**
	 * Rebuilds each adapter from the cache on every call instead of updating it in place. The else
	 * branches use the lists and placeholders without null checks, so this must run only after
	 * onCreateView has assigned them. For example, with 3 saved live entries and an empty history,
	 * the live row becomes visible and the VOD grid is swapped for its placeholder.
	 */
	public void refreshLists() {
		String tag = HistoryFragment.tag;
		StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b190fb3a426bb7f6d678a0a68c36908b24b3284aac40cd27ccca8530a71c7904", "ScKit-7f9dafb64e935bde"));
		if (this.resumed && Spark.playbackCache != null) {
			if (this.liveRecycler != null && Spark.playbackCache.getSavedHistory().size() > 0) {
				// If the constructor throws, whatever liveAdapter held before, possibly null, is
				// set on the list again.
				try {
					this.liveAdapter = new app.history.HistoryAdapter(Spark.playbackCache.getSavedHistory(), PlayerConstants.ChannelKind.LIVE, getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.liveRecycler.setAdapter(this.liveAdapter);
				if (this.listType == null) {
					this.listType = PlayerConstants.ChannelKind.LIVE;
				}
				this.liveRecycler.setVisibility(View.VISIBLE);
				this.livePlaceholder.setVisibility(View.GONE);
			} else {
				this.liveRecycler.setVisibility(View.GONE);
				this.livePlaceholder.setVisibility(View.VISIBLE);
			}
			String tag2 = HistoryFragment.tag;
			new StringBuilder().append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-d1585be06463f7939af52b7252e1a3d7df675f2edd0038bcef328c6dc984a7057d6bd0d253f8ee55e62864b6379e3a74", "ScKit-7f9dafb64e935bde"))).append(this.vodRecycler != null).toString();
			// The VOD check reads getHistory, while the live check reads getSavedHistory, so the
			// two lists can be empty independently.
			if (this.vodRecycler != null && Spark.playbackCache.getHistory().size() > 0) {
				try {
					this.vodAdapter = new app.history.HistoryAdapter(Spark.playbackCache.getHistory(), PlayerConstants.ChannelKind.VOD, getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.vodRecycler.setAdapter(this.vodAdapter);
				if (this.listType == null) {
					this.listType = PlayerConstants.ChannelKind.VOD;
				}
				this.vodRecycler.setVisibility(View.VISIBLE);
				this.vodPlaceholder.setVisibility(View.GONE);
			} else {
				this.vodRecycler.setVisibility(View.GONE);
				this.vodPlaceholder.setVisibility(View.VISIBLE);
			}
			return;
		}
		String tag3 = HistoryFragment.tag;
		StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-6fe5d5ad5e682f4e4befecd385ca2772649044be675b4c3d876b57a9256b8530", "ScKit-7f9dafb64e935bde"));
	}

	/**
	 * Only redraws adapters that already exist. It does not replace adapters or toggle
	 * placeholders; refreshLists does both.
	 */
	public void notifyDataChanged() {
		String tag = HistoryFragment.tag;
		StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-3b960c35392e3234299cc7f75b01245e9f6d00711c503d54e83444778061f14e", "ScKit-7f9dafb64e935bde"));
		if (this.liveAdapter != null) {
			this.liveAdapter.notifyDataSetChanged();
		}
		if (this.vodAdapter != null) {
			this.vodAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_history, null);
		this.historyMenu = (RelativeLayout)this.rootView.findViewById(R.id.history_menu);
		this.historyMenu.setOnKeyListener((OnKeyListener)this);
		// 15 is applied on every side, and this one decoration instance is shared by both lists.
		GridSpacingDecoration spaceDecor = new GridSpacingDecoration(15, 15, 15, 15);
		this.liveRecycler = (RecyclerView)this.rootView.findViewById(R.id.history_live_rview);
		LinearLayoutManager liveLayoutManager = new LinearLayoutManager(this.getContext());
		// 0 is RecyclerView.HORIZONTAL, so live entries scroll sideways in a single row.
		liveLayoutManager.setOrientation(0);
		this.liveRecycler.setLayoutManager(liveLayoutManager);
		this.liveRecycler.addItemDecoration(spaceDecor);
		this.liveRecycler.setOnFocusChangeListener(this);
		this.liveRecycler.setOnKeyListener(this);
		this.vodRecycler = (RecyclerView)this.rootView.findViewById(R.id.history_vod_rview);
		// A vertical grid (third argument 1) with AppConfig.vodSpanCount columns.
		this.vodLayoutManager = new GridLayoutManager(this.getContext(), AppConfig.vodSpanCount, 1, false);
		this.vodRecycler.addItemDecoration(spaceDecor);
		this.vodRecycler.setLayoutManager(this.vodLayoutManager);
		this.vodRecycler.setOnFocusChangeListener(this);
		this.vodRecycler.setOnKeyListener(this);
		this.livePlaceholder = (RelativeLayout)this.rootView.findViewById(R.id.live_history_placehold);
		this.vodPlaceholder = (RelativeLayout)this.rootView.findViewById(R.id.vod_history_placehold);
		this.livePlaceholder.setOnKeyListener((OnKeyListener)this);
		this.vodPlaceholder.setOnKeyListener((OnKeyListener)this);
		// On first creation resumed is still false, so this does nothing. The lists are filled
		// here only when the view is re-created after the fragment has started.
		this.refreshLists();
		this.refreshLists();
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so this forces the hosting activity into
		// landscape.
		this.getActivity().setRequestedOrientation(0);
		return this.rootView;
	}

	public void setHistoryMenuVisibility(int visibility) {
		if (this.historyMenu != null) {
			this.historyMenu.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View view) {
		int n = view.getId();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int n = view.getId();
		// Both lists must already be assigned, since their ids are read for every focus change.
		// When a list gains focus, it asks again through requestFocusFromTouch so that focus also
		// holds in touch mode.
		if (hasFocus && n == this.liveRecycler.getId()) {
			String tag = HistoryFragment.tag;
			StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-097fc24ae40d5379e32fa8ef71a69993a7b81344b1ad8e34976671969f1db6177d6bd0d253f8ee55e62864b6379e3a74", "ScKit-7f9dafb64e935bde"));
			this.liveRecycler.requestFocus();
			this.liveRecycler.requestFocusFromTouch();
		} else if (hasFocus && n == this.vodRecycler.getId()) {
			String tag2 = HistoryFragment.tag;
			StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-d1585be06463f7939af52b7252e1a3d70120182eeaf26d13f8c52434d35363827d6bd0d253f8ee55e62864b6379e3a74", "ScKit-7f9dafb64e935bde"));
			this.vodRecycler.requestFocus();
			this.vodRecycler.requestFocusFromTouch();
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		int id = view.getId();
		boolean isPressed = false;
		if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
			isPressed = true;
		}
		String tag = HistoryFragment.tag;
		new StringBuilder().append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-a74bceac367235715b8d85b51e4d0e8b", "ScKit-7f9dafb64e935bde"))).append(keyCode).toString();
		// Only the live placeholder is special-cased. Keycode 4 is back and 21 is D-pad left, and
		// either sends message 112 to Spark.handler. Any first key-down on this view is consumed,
		// even for other keys. Key-ups and repeats fall through to BaseFragment.onKey.
		if (isPressed && id == this.livePlaceholder.getId()) {
			if (keyCode == 4 || keyCode == 21) {
				Spark.handler.sendEmptyMessage(112);
			}
			return true;
		}
		return super.onKey(view, keyCode, event);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Action 1 is MotionEvent.ACTION_UP, so a finished touch becomes a click through
		// callOnClick. Returning true consumes every touch event, so the view's own touch handling
		// does not run.
		if (event.getAction() == 1) {
			String tag = HistoryFragment.tag;
			new StringBuilder().append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-e7b67e7842ad56f3b6242baf45ea7504", "ScKit-3de18c858238ad99"))).append(event).toString();
			view.callOnClick();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
