/*
 * Keeps a HomeFragment's banner caption in step with the banner's current page. On each scroll
 * callback it reads the EventBean at the reported position in items and stores it as the
 * fragment's current event. It then writes that event's title into the home_banner_title TextView,
 * but only if the fragment's root view and that view both exist. items must hold EventBean objects
 * at every index the banner reports.
 */
package app.dialog;

import android.widget.TextView;

import app.player.StringDecoder;
import common.util.text.log.LogUtil;

import com.gruponexus.p2p.R;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

import org.bitspark.android.beans.EventBean;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class BannerPageListener implements OnPageChangeListener {

    /**
     * Supplies the HomeFragment whose current event and root view are read and updated.
     */
    public final BannerCallback holder;
    public final List items;

    public BannerPageListener(BannerCallback holder, List items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onPageSelected(final int position) {
        LogUtil.a(StringDecryptor.decryptWithKey("ScKit-93b05d9e962e96c246601625fcb1d51c5cc522f19a40b32e10172e8185ac3006", "ScKit-514f62b57bbf22e9"))
                .append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-979b9b092bb1d1542c62fee9c616bfe0708ed7c4dfd5ae91b031068f84646618", "ScKit-514f62b57bbf22e9"))).append(((EventBean)items.get(position)).title).toString();
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        HomeFragment.setCurrentEvent(holder.fragment, (EventBean)items.get(position));
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-93b05d9e962e96c246601625fcb1d51c5cc522f19a40b32e10172e8185ac3006", "ScKit-514f62b57bbf22e9"));
        new StringBuilder().append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-979b9b092bb1d1542c62fee9c616bfe0708ed7c4dfd5ae91b031068f84646618", "ScKit-514f62b57bbf22e9"))).append(HomeFragment.getCurrentEvent(holder.fragment).title).toString();
        if (HomeFragment.getRootView(holder.fragment) == null)
            return;
        final TextView textView = HomeFragment.getRootView(holder.fragment).findViewById(R.id.home_banner_title);
        if (textView == null)
            return;
        textView.setText(HomeFragment.getCurrentEvent(holder.fragment).title);
    }
}
