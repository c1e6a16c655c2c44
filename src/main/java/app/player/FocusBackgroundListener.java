package app.player;

import android.view.View;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import common.util.text.log.LogUtil;

/**
 * Focus Background Changed Listener Implement<br />
 *
 */
public class FocusBackgroundListener implements View.OnFocusChangeListener {

    /**
     * Object of {@link Spark}.
     */
    public final Spark spark;

    /**
     * Object of {@link Spark}.
     */
    public FocusBackgroundListener(final Spark spark) {
        this.spark = spark;
    }

    /**
     * Focus Changed Implement.
     *
     * @param view     Object of {@link android.view.View}.
     * @param hasFocus Whether or not this view has focus.
     */
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        //Start focus changed
        LogUtil.begin("")
                .append(StringDecoder.decrypt(""))
                .append(hasFocus).toString();
        // Swap the home background depending on focus; on focus also select the home tab.
        if (hasFocus) {
            spark.homeView.setBackgroundResource(R.mipmap.home_on_bg);
            spark.tabHost.switchTo(PlayerConstants.HOME_TAB, false);
        } else {
            spark.homeView.setBackgroundResource(R.mipmap.home_off_bg);
        }
    }
}
