/*
 * Moves the group selection to the clicked card and marks it active through targetPosition.
 * Non-restricted groups stop there; the handler message then comes from GroupAdapter's bind. For a
 * restricted group, a click while unlocked relocks every restricted group and posts message 3 with
 * the group id to VodFragment's handler. A click while locked opens the password dialog instead.
 */
package app.history;

import android.os.Message;
import android.view.View;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.player.StringDecoder;
import app.dialog.VodFragment;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * OnClickListener — selects the clicked group.
 * For a restricted group it locks the group again or shows the password dialog.
 */
public class GroupClickListener implements View.OnClickListener {
    public final GroupAdapter.GroupViewHolder holder;
    public final int groupId;
    public final GroupAdapter adapter;

    public GroupClickListener(GroupAdapter adapter, int groupId, GroupAdapter.GroupViewHolder holder) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Debug text, built but not used
        new StringBuilder().append(StringDecryptor.decryptWithKey("ScKit-fbdeca0d844af8b113da732ef23a9904a10d985103daf19d6cee69cbe179fe61", "ScKit-e70737418082174b")).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-27398d9b367b4fb65c8e41d91d4dd504", "ScKit-e70737418082174b"))).append(adapter.recyclerView.getChildLayoutPosition(v)).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b0e003313b4706c77f3cfb922e1a1107", "ScKit-e70737418082174b"))).toString();

        // Update selected position
        adapter.notifyItemChanged(adapter.selectedPosition);
        // The old selection is notified before the two positions move, and the new one after, so
        // both cards are restyled. Setting targetPosition gives the new card the active style.
        adapter.targetPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.selectedPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.notifyItemChanged(adapter.selectedPosition);

        // Looks up the group by the id captured at bind time. The cast is needed because the
        // accessor returns a raw SparseArray.
        Group group = (Group) GroupAdapter.getGroups(adapter).get(groupId);
        if (!group.restrictedAccess) {
            return;
        }

        if (Spark.restrictedUnlocked) {
            // Lock the restricted groups again
            Spark.restrictedUnlocked = false;
            adapter.notifyItemChanged(adapter.selectedPosition);
            // Updates the captured holder's icon straight away, without waiting for the rebind.
            holder.icon.setImageResource(R.mipmap.group_type_lock_1);

            // Removing queued 3 messages first leaves only this group's message pending.
            VodFragment.handler.removeMessages(3);
            Message msg = Message.obtain(VodFragment.handler, 3, groupId, 0);
            VodFragment.handler.sendMessage(msg);
        } else {
            // Show password dialog
            adapter.showLockDialog(holder, groupId);
        }
    }
}
