/*
 * Reacts to focus moving onto or off the menu button of a Spark screen. Gaining focus prepares the
 * menu unless playback has ended, lights the button and sets focusIndex to 100. It then either
 * sends focus to the login entry or, when the stored login state is 0, styles the menu header,
 * switches the tab host to the live tab, refreshes the menu panel and shows its info layer if
 * needed. Losing focus only swaps the button back to its off background.
 */
package app.player;

import android.view.View;
import android.widget.RelativeLayout;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import app.device.PrefsHelper;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class MenuFocusListener implements View.OnFocusChangeListener {
    public final Spark spark;

    public MenuFocusListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onFocusChange(final View menu, boolean hasFocus) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-aa9fcb89bab9aa77b8d510989de93056", "ScKit-9096383cf44a75ee")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-46b2a98edaf056704dafac98bb0b6d29817853b7d22d9a1699a52f4494f53112bc912ff7bb1df5e98b6a4aba7b06cf1bb14d65cea21dc3baf0f32a0f4c5fc538", "ScKit-9096383cf44a75ee"))).append(hasFocus).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8b87b9be0dd450f9cf417c8df20902dadd4c86ac3942f4e272ec9b0132835bc0", "ScKit-1882140286890913"))).append(Spark.focusIndex).toString();
        if (hasFocus) {
            if (!Spark.playbackEnded) {
                Spark.prepareMenu(spark);
            }
            spark.menuButton.setBackgroundResource(R.mipmap.menu_on_bg);
            Spark.focusIndex = 100;
            // The default -65535 makes an unset preference count as a nonzero state, so focus goes
            // to loginEntry.
            if (PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535).intValue() != 0) {
                spark.loginEntry.requestFocus();
            } else {
                if (Spark.isPlaybackDisabled()) {
                    // 16777215 is 0x00FFFFFF as an ARGB int, a color with zero alpha.
                    spark.menuPanel.header.setBackgroundColor(16777215);
                } else {
                    spark.menuPanel.header.setBackgroundResource(R.mipmap.loginsuccess_2);
                }
                spark.tabHost.switchTo(PlayerConstants.LIVE_TAB, false);
                spark.menuPanel.refresh();
                RelativeLayout listToastInfoLayer = spark.menuPanel.infoLayer;
                // A null infoLayer maps to 0, which equals View.VISIBLE, so showLayer(0) runs only
                // when the layer exists and is hidden.
                if ((listToastInfoLayer != null ? listToastInfoLayer.getVisibility() : 0) != View.VISIBLE) {
                    spark.menuPanel.showLayer(0);
                }
            }
        } else {
            spark.menuButton.setBackgroundResource(R.mipmap.menu_off_bg);
        }
    }
}
