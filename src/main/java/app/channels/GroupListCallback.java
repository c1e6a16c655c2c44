/*
 * Receives the asynchronous result of GroupCache.fetchGroups and routes the body into
 * GroupCache.applyGroups for the instance that started the request.
 */
package app.channels;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.player.StringDecoder;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Handles the group list response. Success and failure both end with message 22 to Spark.handler,
 * success through the finally in parseGroups. Cache hits apply nothing and post nothing;
 * fetchGroups requests NO_CACHE.
 */
public class GroupListCallback extends StringCallback {
    /**
     * The instance whose fetchGroups built the request. applyGroups parses into it, though the
     * tables it fills are static.
     */
    public final GroupCache cache;
    public GroupListCallback(GroupCache cache) {
        this.cache = cache;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6ab6f249741bd06b509a7daba8daebf156d27626d03a94c7e1ca1b3781dc3744", "ScKit-7e83ac8518f081e5"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-baaa07cba3f60c425b84f9674fd391646fcb490ca59ea5906d34d814287ea07632a388ab60aabed263950c88610b6ab2", "ScKit-7e83ac8518f081e5"));
    }

    @Override
    public void onError(Response<String> response) {
        // No body is parsed, so groupModels and the lookup tables keep their previous contents.
        Spark.handler.sendEmptyMessage(22);
    }

    @Override
    public void onSuccess(Response<String> response) {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6ab6f249741bd06b509a7daba8daebf156d27626d03a94c7e1ca1b3781dc3744", "ScKit-7e83ac8518f081e5"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-baaa07cba3f60c425b84f9674fd39164d537b7e5df4e27e38be22d49f8153c1bb551a6e551564c734e6e6133a79c06c6", "ScKit-7e83ac8518f081e5"));
        // The body is not checked here. One that cannot be parsed and sorted ends in the catch of
        // parseGroups, whose finally still posts message 22.
        GroupCache.applyGroups(cache, response.body());
    }
}
