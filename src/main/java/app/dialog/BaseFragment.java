package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.player.StringDecoder;
import app.device.PrefsHelper;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class BaseFragment extends androidx.fragment.app.Fragment implements b.i.a.d_2 {

	public final f.c.b_2<b.i.a.c_2> lifecycle;

	public BaseFragment() {
		this.lifecycle = f.c.b_2.a();
	}

	@Override
	public void A() {
		lifecycle.a(b.i.a.c_2.h);
		this.F = true;
	}

	@Override
	public void B() {
		lifecycle.a(b.i.a.c_2.j);
		super.B();
	}

	@Override
	public void C() {
		lifecycle.a(b.i.a.c_2.f);
		this.F = true;
	}

	@Override
	public void D() {
		this.F = true;
		lifecycle.a(b.i.a.c_2.e_4);
	}

	@Override
	public void E() {
		super.E();
		lifecycle.a(b.i.a.c_2.d);
	}

	@Override
	public void F() {
		lifecycle.a(b.i.a.c_2.g);
		super.F();
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		lifecycle.a(b.i.a.c_2.a);
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		int n = view.getId();
		boolean isExit = false;
		if (event.getRepeatCount() == 0 && event.getAction() == 0) {
			isExit = true;
		}
		if (isExit && keyCode == 4) {
			StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2878279d8b730846e3224cea1092900130b1502c42d1500defb5313ca908a528", "ScKit-c96e0cadda1069d0"));
			StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-462546f262c526936f53de73f5d7f21da1b2ebb4b04f70b1572be1a4ac7170f5", "ScKit-c96e0cadda1069d0"));
			PrefsHelper.handleExit(this.k());
			return true;
		}
		return false;
	}

	@Override
	public void y() {
		lifecycle.a(b.i.a.c_2.i);
		super.y();
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		lifecycle.a(b.i.a.c_2.c);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		this.F = true;
		this.c(savedInstanceState);
		// creates the child fragments if they have not been created yet
		if (u_2.x < 1) {
			u_2.i();
		}
		lifecycle.a(b.i.a.c_2.b);
	}
}
