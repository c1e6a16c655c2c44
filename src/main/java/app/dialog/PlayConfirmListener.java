/*
 * Sets the shared Spark.restrictedUnlocked flag, then calls playChannel. The order matters: the
 * flag must already be true when playChannel checks it, or the channel would not play.
 */
package app.dialog;

import android.content.DialogInterface;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

/**
 * Confirm button of the password dialog for an adult channel. Runs only after a correct password:
 * unlocks the adult level and plays the channel.
 */
public class PlayConfirmListener implements DialogInterface.OnClickListener {
    public final LiveMenuFragment owner;
    public final ChannelBean channel;

    public PlayConfirmListener(LiveMenuFragment owner, ChannelBean channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same flag playChannel checks, so this call goes on to message 80.
        Spark.restrictedUnlocked = true;
        owner.playChannel(channel);
    }
}
