package app.dialog;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

/**
 * Confirm button of the group-switch dialog. It marks the switch confirmed, refreshes the group
 * list, and posts message 2 for groupId, replacing pending ones. Focus, selection and highlight
 * then return to the chosen row.
 */
public class GroupDialogClickListener implements DialogInterface.OnClickListener {
    public final GroupItemClickListener itemClickListener;
    public final int groupId;
    public final int position;
    public final View view;

    public GroupDialogClickListener(GroupItemClickListener groupItemClickListener, int groupId, int position, View view) {
        this.itemClickListener = groupItemClickListener;
        this.groupId = groupId;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Set before the adapter refresh and the message are issued.
        Spark.restrictedUnlocked = true;
        LiveMenuFragment.getGroupAdapter(this.itemClickListener.owner).notifyDataSetChanged();
        LiveMenuFragment.handler.removeMessages(2);
        Message obtain = Message.obtain(LiveMenuFragment.handler, 2, this.groupId, 0);
        LiveMenuFragment.handler.sendMessage(obtain);
        this.itemClickListener.owner.groupListView.requestFocusFromTouch();
        this.itemClickListener.owner.groupListView.setSelection(this.position);
        this.view.setBackgroundResource(R.drawable.group_focus_bg);
    }
}
