/*
 * Turns a channel-list response body into ChannelBean objects on a worker thread and hands the
 * list to VodFragment.handler through ChannelsRunnable. A parsed list is stored in the owner's
 * channelCache under the request id, unless the request URL contains the search marker. Search
 * results are therefore shown but never cached.
 */
package app.dialog;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class ChannelParser implements Runnable {
    public final ChannelRequestCallback callback;
    public final Response response;

    public ChannelParser(ChannelRequestCallback k1, Response response) {
        this.callback = k1;
        this.response = response;
    }

    @Override
    public void run() {
        List<ChannelBean> beans;
        try {
            beans = JSON.parseArray((String)response.body(), ChannelBean.class);
        } catch (Exception e) {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-25cbec821a6744067498d0e8891ccfb9","ScKit-e3364eed4f985c90"));
            e.toString();
            // A failure shows an empty page but is not cached as a result.
            VodFragment.handler.post(new ChannelsRunnable(this, new ArrayList<ChannelBean>()));
            return;
        }
        // A null parse result becomes an empty list, so ChannelsRunnable never gets null.
        if (beans == null) {
            beans = new ArrayList<>();
        }
        if (!callback.url.contains(StringDecoder.decrypt(VodFragment.SEARCH_MARKER))) {
            com.google.common.cache.Cache<String, List<ChannelBean>> cache = this.callback.owner.channelCache;
            // The key is the request id as text, so id 7 is stored as "7". A later request with
            // the same id replaces the cached list.
            cache.put(String.valueOf(this.callback.requestId), beans );
        }
        VodFragment.handler.post(new ChannelsRunnable(this, beans));
    }
}
