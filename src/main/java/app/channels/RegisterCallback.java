/*
 * Handles the registration response. When the parsed code is 0 or -20, it stores the user name, a
 * fixed token value and login type 2 in preferences, then posts message 11 to Spark.handler. Any
 * other code shows a toast and posts message 12. An unsuccessful response does nothing.
 */
package app.channels;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.device.PrefsHelper;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.RegisterInfo;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class RegisterCallback extends StringCallback{
    /**
     * The argument is not kept.
     */
    public RegisterCallback(EpgUrlSource urlConfig) {}

    @Override
    public void onSuccess(Response<String> response) {
        if(response.isSuccessful()) {
            RegisterInfo info = JSON.parseObject(response.body(), RegisterInfo.class);
            if(info.code == 0 || info.code == -20) {
                PrefsHelper.putStringPreference(PlayerConstants.usernameKey, info.user_name);
                PrefsHelper.putStringPreference(PlayerConstants.KEY_LOGIN_TOKEN, StringDecoder.decrypt(StringDecryptor.decode("ScKit-8f8a6f19c33e7fd648b425453d699522", "ScKit-0f400538bac8faee")));
                // The preferences are written before message 11 is sent, so its handler can read
                // them.
                PrefsHelper.putIntPreference(PlayerConstants.loginTypeKey, 2);
                Spark.handler.sendEmptyMessage(11);
            } else {
                Spark.showToast(StringDecoder.decrypt(StringDecryptor.decode("ScKit-ea68b82212af099d23a30ec845731aef1120e0703ee3bb8da25418981161f27e33142690967ab2f1c6b65dcdbe6b3754", "ScKit-0f400538bac8faee")), 0);
                Spark.handler.sendEmptyMessage(12);
            }
        }
    }
}
