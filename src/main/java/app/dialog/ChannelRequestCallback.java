/*
 * Receives the HTTP result of one channel-page request for a VodFragment and keeps the URL and
 * request id that ChannelParser uses for caching. Cache hits and errors are handed straight to
 * VodFragment.handler. A successful response is parsed on a new named thread, so JSON parsing does
 * not run on the thread that called onSuccess.
 */
package app.dialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class ChannelRequestCallback extends StringCallback {
    public final VodFragment owner;
    public final String url;
    public final int requestId;

    public ChannelRequestCallback(VodFragment p, String s, int i) {
        this.owner = p;
        this.url=s;
        this.requestId=i;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-e0434c0525ee5bc22667d867991c131c","ScKit-78fcbfba65f5435d"));
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-057df4516030d3799502cb3a7e64f8301c87be7f18fea5dc5225bf3764d89e76495ce365b2254a973550c9777b885a39","ScKit-78fcbfba65f5435d"));
        VodFragment.handler.post(new CacheSuccessRunnable(this));
    }

    @Override
    public void onError(Response<String> response) {
        VodFragment.handler.post(new ErrorRunnable(this));
    }

    @Override
    public void onSuccess(Response<String> response) {
        // ChannelParser is given this callback so it can read url, requestId and owner from it.
        Thread thread = new Thread(new ChannelParser(this, response));
        thread.setName(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-8920f28e70d1618a225f23c8470098c9f3dc0fc2ec3e9545535d9a045ec0b1c8","ScKit-78fcbfba65f5435d")));
        thread.start();
    }
}
