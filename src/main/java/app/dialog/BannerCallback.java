/*
 * Handles the reply to the banner request from HomeFragment.loadBanner. A successful body is
 * parsed as a JSON array of EventBean, and a non-empty result replaces the fragment's banner: a
 * new adapter and page listener over the list, then the indicator from the fragment layout with
 * its sizes and colours, then start(). A failed parse, an empty array or an error response leaves
 * the banner as it was.
 */
package app.dialog;

import com.alibaba.fastjson.JSON;
import com.gruponexus.p2p.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.List;

import org.bitspark.android.beans.EventBean;

import app.player.StringDecoder;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;
import common.util.text.log.LogUtil;

public class BannerCallback extends StringCallback {
    /**
     * Source of both the banner and the root view; its onCreateView must have run before a reply
     * arrives, because both are read from fields that method sets.
     */
    public final HomeFragment fragment;

    public BannerCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response<String> response) {
        List<EventBean> parseArray;
        String tag = StringDecryptor.decrypt("ScKit-2532f23f4692a96c9cae3139e4a1d05ebf730e96ccdd4603cbe029e239ea0f78",
                "ScKit-b543e83ab41145c2");
        LogUtil.log(tag).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-48494a37a966bd629daa52600b28b3fd0bb739fe04a2a6afc326fdb5a25ee002",
                "ScKit-0e78bdc5a5c5b9fe"))).append(response.body()).toString();
        try {
            // A body that is not a JSON array of EventBean throws here and is then handled the
            // same way as an empty list.
            parseArray = JSON.parseArray(response.body(), EventBean.class);
        } catch (Exception e) {
            StringDecoder.decrypt(tag);
            e.toString();
            parseArray = null;
        }
        // Returning here keeps whatever the banner already shows, such as the single placeholder
        // item set in onCreateView.
        if (parseArray == null || parseArray.isEmpty()) {
            return;
        }
        LogUtil.log(tag).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-48494a37a966bd629daa52600b28b3fd1e06175c64ed456652774ee67f2b9ac6",
                "ScKit-0e78bdc5a5c5b9fe"))).append(parseArray).toString();
        HomeFragment.getBanner(this.fragment).setAdapter(new HomeBannerAdapter(this, parseArray));
        HomeFragment.getBanner(this.fragment).addOnPageChangeListener(new BannerPageListener(this, parseArray));
        RectangleIndicator rectangleIndicator = (RectangleIndicator) HomeFragment.getRootView(this.fragment).findViewById(R.id.indicator);
        // The indicator sits elsewhere in the fragment layout, so false keeps it there rather than
        // attaching it into the banner.
        HomeFragment.getBanner(this.fragment).setIndicator(rectangleIndicator, false);
        // Normal width 10 and selected width 100, so the current page's mark is drawn ten times
        // wider than the others.
        HomeFragment.getBanner(this.fragment).setIndicatorWidth(10, 100);
        HomeFragment.getBanner(this.fragment).setIndicatorNormalColor(this.fragment.getResources().getColor(R.color.home_banner_indicator_normal));
        HomeFragment.getBanner(this.fragment).setIndicatorSelectedColor(this.fragment.getResources().getColor(R.color.home_banner_indicator_selected));
        HomeFragment.getBanner(this.fragment).setIndicatorHeight(10);
        HomeFragment.getBanner(this.fragment).start();
    }

    @Override
    public void onError(Response<String> response) {
    }
}
