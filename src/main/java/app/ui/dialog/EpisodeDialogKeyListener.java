/*
 * Handles keys for the episode dialog and acts only on the first press of a key. Back dismisses
 * the shared dialog. Menu sends message 100 to Spark.handler and then hides the dialog. Every
 * other key, every repeat and every release returns false, so the dialog's default handling still
 * runs.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.player.StringDecoder;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class EpisodeDialogKeyListener implements DialogInterface.OnKeyListener {


    public EpisodeDialogKeyListener(EpisodeDialog.EpisodeDialogBuilder builder) {
        super();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean down = false;
        // A held key repeats with a growing count and a release arrives as ACTION_UP; both leave
        // down false.
        if (keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            down = true;
        }
        String tag = EpisodeDialog.logTag;
        String keyInfo = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ff0a1647a86f0c8ecf5fb114f97c287fa8adfa1b31c5d237477da51e4ad39e4b1e6161469eb5bfbbb75a5f015773c980",
                "ScKit-6575794ea7850883")) + keyCode
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-491c77137265ea25b1e6968e30b444fb",
                "ScKit-6575794ea7850883")) + keyEvent
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ebe3d378aca63422a929d5d5608d728d18b4e9e281289220b6381e66eb88799f",
                "ScKit-6575794ea7850883")) + down;
        if (!down) return false;
        switch (keyCode) {
            // Fully dismisses the static dialog, unlike the menu path, which only hides it through
            // dismissCurrent.
            case KeyEvent.KEYCODE_BACK: // keycode4
                String backTag = EpisodeDialog.logTag;
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ff0a1647a86f0c8ecf5fb114f97c287fa8adfa1b31c5d237477da51e4ad39e4b96295900b8ff73951a73bbc42abe34156cd7ba2cd4bcc0a996142d19dc9064a518b4e9e281289220b6381e66eb88799f",
                        "ScKit-6575794ea7850883"));
                EpisodeDialog.EpisodeDialogBuilder.instance.dismiss();
                return true;

            case KeyEvent.KEYCODE_MENU:
                Spark.handler.sendEmptyMessage(100);
                EpisodeDialog.EpisodeDialogBuilder.dismissCurrent();
                return true;

            default:
                break;
        }
        return false;
    }
}
