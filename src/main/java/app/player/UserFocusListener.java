/*
 * Keeps the user tab's background in step with its focus, and when the tab gains focus switches
 * the shared tab host of the given Spark to the user page. Losing focus only restores the off
 * background and does not switch pages.
 */
package app.player;

import android.view.View;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class UserFocusListener implements View.OnFocusChangeListener {
  /**
   * Holds the userTab and tabHost fields, which are read on each focus change, so both must be set
   * before this listener is attached.
   */
  public final Spark spark;
  public UserFocusListener(Spark spark){
    this.spark = spark;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    // Builds a message whose result is not used
    new StringBuilder().append(StringDecryptor.decrypt("ScKit-a18e96242a2970f81ac02b456779a002", "ScKit-8a8f0c5b18c0de5d"))
        .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7c693fcb46bf82487c7c0d30d79f972d8601d8e5cdab3d2723c59d3d0663bbd6e65734bd63605de0e36b3c0caca2c6ec7010c5cee6c8f8a5cd6da044508f43db", "ScKit-20780872ae5eb484"))).append(hasFocus).toString();
    if (hasFocus) {
      spark.userTab.setBackgroundResource(R.mipmap.user_on_bg);
      spark.tabHost.switchTo(PlayerConstants.USER_PAGE,false);
    } else {
      spark.userTab.setBackgroundResource(R.mipmap.user_off_bg);
    }
  }
}
