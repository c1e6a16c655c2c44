/*
 * Parses the update response into the static UpdateChecker.updateInfo and posts message 60 on
 * success. A parse failure, an unsuccessful response or a request error posts message 61 instead,
 * so each outcome ends in exactly one message.
 */
package app.channels;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.player.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.UpdateInfo;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class UpdateCallback extends StringCallback{
    public UpdateCallback(UpdateChecker checker) {}

    @Override
    public void onSuccess(Response<String> response) {
        if(response.isSuccessful()) {
            try {
                // updateInfo is assigned before message 60 is posted, so the handler of message 60
                // can read it.
                UpdateChecker.updateInfo = JSON.parseObject(response.body(), UpdateInfo.class);
                Spark.handler.sendEmptyMessage(60);
            }catch(Exception e){
                StringDecoder.decrypt(StringDecryptor.decode("ScKit-c348ea82d4e8d275ffe17f7b990f7934", "ScKit-8391727ece2268b6"));
                StringDecoder.decrypt(StringDecryptor.decode("ScKit-a9de8df953288f73f68fb368d2f210913dacdb2fdbf22573330954d70ef26bd96ab591d9c4807e7df2f853158358038e", "ScKit-8391727ece2268b6"));
                Spark.handler.sendEmptyMessage(61);
            }
        } else {
            Spark.handler.sendEmptyMessage(61);
        }
    }

    @Override
    public void onError(Response<String> response) {
        // Network and HTTP errors take the same failure path as a bad response, message 61.
        Spark.handler.sendEmptyMessage(61);
    }

}
