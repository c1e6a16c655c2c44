/*
 * Logs each key reported by a MyKeyBoardView at error level under a fixed tag. The VodFragment
 * passed in is not stored.
 */
package app.dialog;

import android.util.Log;

import org.bitspark.android.keyboard.custom.MyKeyBoardView;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class KeyBoardLogListener implements MyKeyBoardView.KeyInputListener {
    public KeyBoardLogListener(VodFragment controller) {
    }

    @Override
    public void logKey(String key) {
        // Concatenating with "" turns a null key into the text "null" instead of passing null as
        // the log message.
        Log.e(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-e064c266f74845e12b7a2b118a8bfb45","ScKit-5cac7f3d6338faf2")), "" + key);
    }
}
