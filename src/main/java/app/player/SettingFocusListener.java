/*
 * Keeps the setting tab's background in step with its focus, and when the tab gains focus switches
 * the shared tab host of the given Spark to the setting page. Losing focus only restores the off
 * background and does not switch pages.
 */
package app.player;

import android.view.View;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class SettingFocusListener implements View.OnFocusChangeListener {
  /**
   * Holds the settingTab and tabHost fields, which are read on each focus change, so both must be
   * set before this listener is attached.
   */
  public final Spark spark;
  public SettingFocusListener(Spark spark){
    this.spark = spark;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    // Builds a message whose result is not used
    new StringBuilder().append(StringDecryptor.decrypt("ScKit-a08e2c0e7bb09b354035dc5876973d7f", "ScKit-d00bd8ef530c3f9d"))
        .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-9af8323096eea1eacec9c3aa7d8a47fb95d965aca4960685b0eb117beaccf5d4294c7b8a1d4686333055b0ade57d8d845b452e0dd4824ea3d5ffc97476717f75", "ScKit-d00bd8ef530c3f9d"))).append(hasFocus).toString();
    if (hasFocus) {
      spark.settingTab.setBackgroundResource(R.mipmap.setting_on_bg);
      spark.tabHost.switchTo(PlayerConstants.SETTING_PAGE,false);
    } else {
      spark.settingTab.setBackgroundResource(R.mipmap.setting_off_bg);
    }
  }
}
