/*
 * Reacts to focus moving onto or off the VOD button of a Spark screen. On focus it lights the
 * button and prepares the menu unless playback has ended. It then sends focus to the login entry
 * when the stored login state is nonzero or unset, or otherwise switches the tab host to the VOD
 * page and shows the menu panel's detail layer if it is hidden. Unlike MenuFocusListener it leaves
 * focusIndex untouched.
 */
package app.player;

import android.view.View;
import android.widget.RelativeLayout;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import app.device.PrefsHelper;

public class VodFocusListener implements View.OnFocusChangeListener {
    public final Spark spark;

    public VodFocusListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onFocusChange(final View vod, boolean hasFocus) {
        new StringBuilder().append("").append(StringDecoder.decrypt("")).append(hasFocus).toString();
        if (hasFocus) {
            spark.vodButton.setBackgroundResource(R.mipmap.vod_on_bg);
            if (!Spark.playbackEnded) {
                Spark.prepareMenu(spark);
            }
            if (PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535).intValue() != 0) {
                spark.loginEntry.requestFocus();
            } else {
                spark.tabHost.switchTo(PlayerConstants.PAGE_VOD, false);
                RelativeLayout view = spark.menuPanel.detailLayer;
                // A null detailLayer maps to 0, equal to View.VISIBLE, so showDetail(0) is skipped
                // in that case as well as when the layer is already showing.
                if ((view != null ? view.getVisibility() : 0) != View.VISIBLE) {
                    spark.menuPanel.showDetail(0);
                }
            }
        } else {
            spark.vodButton.setBackgroundResource(R.mipmap.vod_off_bg);
        }
    }
}
