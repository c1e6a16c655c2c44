/*
 * Reacts to focus on the history button of the Spark screen. On gaining focus it loads history if
 * Spark.historyLoaded is false and sets the button background to its on state. It then either
 * moves focus to the user tab or opens and refreshes the menu panel's replay page. On losing focus
 * it only switches the background back to off.
 */
package app.player;

import android.view.View;
import android.widget.RelativeLayout;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import app.device.PrefsHelper;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * 历史记录焦点监听类
 * 处理历史记录按钮的焦点变化事件
 */
public class HistoryFocusListener implements View.OnFocusChangeListener {

    public final Spark spark;

    public HistoryFocusListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.newBuilder(StringDecryptor.decode("ScKit-d14ba8089ac493aa7a42fe36822989fa", "ScKit-85fba79b7aee9719")).append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-919a5ddef37a1d5d5dd47ce7e075d89903d241790b408012cd5866e8650f9be7effc7e40d01893818cc69c7fbfbd3fa198ffbda267aac7b070bc2e931c5e7d2b", "ScKit-85fba79b7aee9719"))).append(hasFocus).toString();

        if (hasFocus) {
            // The loaded flag keeps repeated focus changes from loading history more than once.
            if(!Spark.historyLoaded) {
                Spark.loadHistory(spark);
            }
            spark.historyButton.setBackgroundResource(R.mipmap.history_on_bg);
            // 偏好标志非零时直接聚焦，否则刷新历史面板
            if (PrefsHelper.getIntPreference(PlayerConstants.KEY_LOGIN_STATE, -65535) != 0) {
                spark.userTab.requestFocus();
            } else {
                // The replay page is shown with false as the second argument, then the panel's
                // content is refreshed.
                spark.menuPanel.show(PlayerConstants.REPLAY_PAGE, false);
                spark.menuPanel.refresh();
                // 布局存在但不可见时切回第 0 页
                RelativeLayout programLayout = spark.menuPanel.programLayout;
                if ((programLayout != null ? programLayout.getVisibility() : View.VISIBLE) != View.VISIBLE) {
                    spark.menuPanel.showPage(0);
                }
            }
        } else {
            // Losing focus changes only the background; the panel and history state are left
            // untouched.
            spark.historyButton.setBackgroundResource(R.mipmap.history_off_bg);
        }
    }
}
