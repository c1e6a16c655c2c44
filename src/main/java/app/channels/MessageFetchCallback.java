/*
 * Handles the reply to MessagePopup.fetchMessages. The body is parsed as MessageInfo entries and
 * their content text is joined with a fixed separator. The result is shown through MessagePopup
 * only while that popup holds no window, and DismissTask is scheduled 20 seconds later. Parse
 * errors are caught here, message 50 follows every successful reply and 651 every network error.
 */
package app.channels;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.player.StringDecoder;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.MessageInfo;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * OkGo Callback for fetching in-app messages from the server.
 * When the response arrives, the message texts are joined and shown via a popup,
 * and a follow-up task is posted to run 20 seconds later.
 */
public class MessageFetchCallback extends StringCallback {
    public final MessagePopup messagePopup;
    public final Context context;

    public MessageFetchCallback(MessagePopup messagePopup, Context context) {
        this.messagePopup = messagePopup;
        this.context = context;
    }

    @Override
    public void onError(Response<String> response) {
        // 651 matches what fetchMessages posts when building the request throws.
        Spark.handler.sendEmptyMessage(651);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String encodedText = StringDecryptor.decrypt("ScKit-fe11c1993eac0e490d0d7126db66fc7d",
                "ScKit-a772ae1e83b1ba73");
        try {
            List<MessageInfo> messages = JSON.parseArray(response.body(), MessageInfo.class);
            int count = messages.size();
            String lastMsg = null;
            // Three messages with texts A, B and C give A, separator, B, separator, C; an empty
            // list shows nothing.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    MessageInfo msg = messages.get(i);
                    if (lastMsg == null) {
                        lastMsg = messages.get(i).content.init;
                    } else {
                        lastMsg = lastMsg + StringDecryptor.decrypt(
                                "ScKit-83224eee5a763ad191e4559b042cf9d7",
                                "ScKit-a772ae1e83b1ba73") + messages.get(i).content.init;
                    }
                }
                // While MessagePopup still holds a window, this batch's joined text is discarded.
                if (lastMsg != null && MessagePopup.getPopupWindow(messagePopup) == null) {
                    StringDecoder.decrypt(encodedText);
                    MessagePopup.showMessage(messagePopup, lastMsg, context);
                    // new Handler() uses the looper of the thread running this callback, so
                    // DismissTask runs on that thread 20,000 ms later.
                    new Handler().postDelayed(new DismissTask(this), 20000L);
                }
            }
        } catch (Exception e) {
            StringDecoder.decrypt(encodedText);
            StringDecoder.decrypt(StringDecryptor.decrypt(
                    "ScKit-75c680cba275b9b08476adb58d0efd7bf24cb94ba79ad1b80cfdf44b7a35e8f7",
                    "ScKit-a772ae1e83b1ba73"));
        } finally {
            // Sent whether the list was shown, empty or failed to parse.
            Spark.handler.sendEmptyMessage(50);
        }
    }
}
