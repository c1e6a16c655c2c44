/*
 * On the dialog's button click, sets Spark.restrictedUnlocked, shows the unlocked icon on the
 * captured holder, rebinds the selected card, and posts message 3 with the group id to
 * VodFragment's handler, after removing any queued 3.
 */
package app.history;

import android.content.DialogInterface;
import android.os.Message;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import app.dialog.VodFragment;

/**
 * OnClickListener for the password lock dialog — on confirm: unlock group.
 */
public class LockDialogListener implements DialogInterface.OnClickListener {
    public final GroupAdapter.GroupViewHolder holder;
    public final int groupId;
    public final GroupAdapter adapter;

    public LockDialogListener(GroupAdapter adapter, GroupAdapter.GroupViewHolder holder, int groupId) {
        this.adapter = adapter;
        this.holder = holder;
        this.groupId = groupId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before the rebind so that GroupAdapter's bind picks lock_0 for restricted groups.
        Spark.restrictedUnlocked = true;
        holder.icon.setImageResource(R.mipmap.group_type_lock_0);
        adapter.notifyItemChanged(adapter.selectedPosition);

        VodFragment.handler.removeMessages(3);
        Message msg = Message.obtain(VodFragment.handler, 3, groupId, 0);
        VodFragment.handler.sendMessage(msg);
    }
}
