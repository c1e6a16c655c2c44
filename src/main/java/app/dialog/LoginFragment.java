/*
 * Builds the user page as a two-page pager holding a login page and a logged-in page, placed at
 * the positions given by PlayerConstants.PAGE_INDEXES. The stored login state picks the first page
 * shown: 0 or -12 opens the logged-in page. Any other value, including the -65535 passed as the
 * default to getIntPreference, opens the login page. The fragment also consumes every touch it is
 * registered to receive.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.view.MyViewPager;

import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.device.PrefsHelper;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class LoginFragment extends BaseFragment implements View.OnTouchListener {
	public static final String TAG = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-eab467ffe0adb8e3b5ed18c4fb7737f9","ScKit-137c53f23d690903"));
	public app.history.LoginPagerAdapter pagerAdapter;
	public List<Fragment> fragments;
	public app.userpage.LoginFragment firstPage ;
	public app.userpage.LoggedInFragment secondPage;
	public MyViewPager pager;


	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(com.gruponexus.p2p.R.layout.fragment_user,null);
		pager = (MyViewPager) view.findViewById(com.gruponexus.p2p.R.id.page_login);
		firstPage=new app.userpage.LoginFragment();
		secondPage=new app.userpage.LoggedInFragment();
		fragments =new ArrayList<Fragment>();
		// ArrayList.add(index, item) needs index to be at most the current size, so
		// PAGE_INDEXES[0] must be 0 and PAGE_INDEXES[1] must be 0 or 1. Any other value throws
		// IndexOutOfBoundsException here.
		fragments.add(PlayerConstants.PAGE_INDEXES[0].intValue(), firstPage);
		fragments.add(PlayerConstants.PAGE_INDEXES[1].intValue(), secondPage);
		pagerAdapter = new app.history.LoginPagerAdapter(getChildFragmentManager(),fragments);
		pager.setAdapter(pagerAdapter);
		// With a limit of 2, the pager keeps both page fragments alive while switching instead of
		// recreating them.
		pager.setOffscreenPageLimit(2);
		String message = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-3d244ba8563ddaab4cdc7a823178e5cb74cb60e7626a4b367872c26958ab11cd69a2e0420ff600b56caa2224f27a313d","ScKit-137c53f23d690903")) + PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535);
		// For example, a stored state of -12 selects PAGE_INDEXES[1], while 5 selects
		// PAGE_INDEXES[0].
		if(PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535)==0||PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535)==-12) {

			pager.setCurrentItem(PlayerConstants.PAGE_INDEXES[1]);
		} else{
			pager.setCurrentItem(PlayerConstants.PAGE_INDEXES[0]);

		}

		return view;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch event given to this listener, so the event goes no
		// further.
		return true;
	}

}
