/*
 * Sends the update-check POST request to the update URL from EpgUrlSource, with the app token as a
 * header and app and device details as form parameters, including the version passed in. The
 * response goes to UpdateCallback, which fills updateInfo and posts message 60 or 61. An empty URL
 * returns at once with no request and no message.
 */
package app.channels;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import app.player.App;
import app.player.AppConfig;
import app.player.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.UpdateInfo;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class UpdateChecker {
    public static UpdateInfo updateInfo;
    public static final String logTag = StringDecoder.decrypt(StringDecryptor.decode("ScKit-3bf69c8803e0bd7ec63979e16afe725a", "ScKit-c57da282a5e9833e"));

    public void checkUpdate(String infoVersion) {
        final String __header = StringDecryptor.decode("ScKit-e1aa575e67b5a936cfebe9c704cbe2aef521b9553975e3c06fa775dd9027ab62", "ScKit-c57da282a5e9833e");
        final String updateUrl = EpgUrlSource.getUrl(EpgUrlSource.UrlKey.update);
        // Returning here sends no message, so a caller waiting for 60 or 61 gets neither.
        if(updateUrl.isEmpty()) {
            return;
        }

        try {
            // The header is removed before it is set so that the request carries one value for it,
            // App.appToken. Tagging with this checker lets OkGo cancel the request by tag.
            // NO_CACHE always sends the request instead of using a cached reply.
            PostRequest request = new PostRequest<String>(updateUrl)
                    .removeHeader(StringDecoder.decrypt(__header))
                    .headers(StringDecoder.decrypt(__header), App.appToken)
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE);

            request.params(StringDecoder.decrypt(StringDecryptor.decode("ScKit-008c53dcb01d67874847219a0766696b", "ScKit-c57da282a5e9833e")), App.paramAppId)
                    .params(StringDecoder.decrypt(StringDecryptor.decode("ScKit-69f1f2849129cc8850b086d9b55f07a3", "ScKit-c57da282a5e9833e")), AppConfig.paramChannel)
                    .params(StringDecoder.decrypt(StringDecryptor.decode("ScKit-a1f3e1a5ace96a8e222d94a272bfd0bf", "ScKit-c57da282a5e9833e")), infoVersion)
                    .params(StringDecoder.decrypt(StringDecryptor.decode("ScKit-d62dd8d27a9678167e1489f5883c9b6df521b9553975e3c06fa775dd9027ab62", "ScKit-c57da282a5e9833e")), App.paramDeviceId)
                    .params(StringDecoder.decrypt(StringDecryptor.decode("ScKit-b532913fe19d37a2cecc9b46dee0d17af521b9553975e3c06fa775dd9027ab62", "ScKit-c57da282a5e9833e")), App.paramOs)
                    .params(StringDecoder.decrypt(StringDecryptor.decode("ScKit-1a40bae826a412196db2e15ab5184430f521b9553975e3c06fa775dd9027ab62", "ScKit-c57da282a5e9833e")), App.paramModel)
                    .params(StringDecoder.decrypt(StringDecryptor.decode("ScKit-12a7f43d1c1f4a65829262218a4f1e1af521b9553975e3c06fa775dd9027ab62", "ScKit-c57da282a5e9833e")), App.paramBuild)
                    .execute(new UpdateCallback(this));
        }catch(Exception e) {
            // An exception while building or sending the request posts 61, the same failure
            // message UpdateCallback uses.
            StringDecoder.decrypt(StringDecryptor.decode("ScKit-97691a51778bf6f705b67b3fbbd7b7092edfa374eb37e9ea95443f3b1a5fc982", "ScKit-756f83c7d0b45910"));
            Spark.handler.sendEmptyMessage(61);
        }
    }
}
