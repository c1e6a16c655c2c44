/*
 * Keeps the apps tab's background in step with its focus, and when the tab gains focus switches
 * the shared tab host of the given Spark to the apps page. Losing focus only restores the off
 * background and does not switch pages.
 */
package app.player;

import android.view.View;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class AppsFocusListener implements View.OnFocusChangeListener {
  /**
   * Holds the appsTab and tabHost fields, which are read on each focus change, so both must be set
   * before this listener is attached.
   */
  public final Spark spark;
  public AppsFocusListener(Spark spark){
    this.spark = spark;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    // Builds a message whose result is not used
    new StringBuilder().append(StringDecryptor.decrypt("ScKit-9f3ed8912806dbbea7a6e71dc3db5a95", "ScKit-8f1d18d52892399c"))
        .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a57f749bab3b2d8b8cbdb32f3c815543d0a7e6445c78a3249f3f89601e5f2a6b5ff2fd999a0d5500b8961665b4ac326133b9d27a2647e2876ac93d71f1918b67", "ScKit-02f2075f1f848a7e"))).append(hasFocus).toString();
    if (hasFocus) {
      spark.appsTab.setBackgroundResource(R.mipmap.apps_on_bg);
      spark.tabHost.switchTo(PlayerConstants.APPS_PAGE,false);
    } else {
      spark.appsTab.setBackgroundResource(R.mipmap.apps_off_bg);
    }
  }
}
