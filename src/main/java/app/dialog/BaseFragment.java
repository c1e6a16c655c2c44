/*
 * Republishes the fragment's Android lifecycle callbacks as FragmentEvent values on a
 * BehaviorSubject, so RxLifecycle transformers from bindToLifecycle or bindUntilEvent can end
 * streams at the matching event. Creation-side events are emitted after the super call and
 * teardown events before it. Subscribers therefore see a state only once the fragment is in it,
 * and are released before it leaves. It also gives subclasses a shared onKey that treats a first
 * back press as an exit request.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.player.StringDecoder;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import app.device.PrefsHelper;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class BaseFragment extends androidx.fragment.app.Fragment implements LifecycleProvider<FragmentEvent> {

	/**
	 * A BehaviorSubject replays the latest event to new subscribers, so bindToLifecycle can pick
	 * the right end event even for a stream bound late.
	 */
	public final BehaviorSubject<FragmentEvent> lifecycle;

	public BaseFragment() {
		this.lifecycle = BehaviorSubject.create();
	}

	@Override
	public void onDestroyView() {
		lifecycle.onNext(FragmentEvent.DESTROY_VIEW);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		lifecycle.onNext(FragmentEvent.DETACH);
		super.onDetach();
	}

	@Override
	public void onPause() {
		lifecycle.onNext(FragmentEvent.PAUSE);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycle.onNext(FragmentEvent.RESUME);
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycle.onNext(FragmentEvent.START);
	}

	@Override
	public void onStop() {
		lifecycle.onNext(FragmentEvent.STOP);
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		lifecycle.onNext(FragmentEvent.ATTACH);
	}

	/**
	 * keyCode 4 is KeyEvent.KEYCODE_BACK and action 0 is ACTION_DOWN. Only the first down of a
	 * back press is consumed and passed to PrefsHelper.handleExit. Repeats, key-ups and all other
	 * keys return false, so the view handles them normally.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		int n = view.getId();
		boolean isExit = false;
		if (event.getRepeatCount() == 0 && event.getAction() == 0) {
			isExit = true;
		}
		if (isExit && keyCode == 4) {
			StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2878279d8b730846e3224cea1092900130b1502c42d1500defb5313ca908a528", "ScKit-c96e0cadda1069d0"));
			StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-462546f262c526936f53de73f5d7f21da1b2ebb4b04f70b1572be1a4ac7170f5", "ScKit-c96e0cadda1069d0"));
			PrefsHelper.handleExit(this.getContext());
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		lifecycle.onNext(FragmentEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		lifecycle.onNext(FragmentEvent.CREATE_VIEW);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycle.onNext(FragmentEvent.CREATE);
	}

	@Override
	public Observable<FragmentEvent> lifecycle() {
		// hide() returns the subject as a plain Observable, so callers can subscribe but cannot
		// push events into it.
		return lifecycle.hide();
	}

	@Override
	public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
		return RxLifecycle.bindUntilEvent(lifecycle, event);
	}

	@Override
	public <T> LifecycleTransformer<T> bindToLifecycle() {
		return RxLifecycleAndroid.bindFragment(lifecycle);
	}
}
