/*
 * Lists the groups held in a SparseArray, ordered by ascending id, and maps each adapter position
 * to a group id once, in the constructor. Binding picks the lock or favorite icon, styles the
 * selected card, and posts message 3 (arg1 the group id, obj the group url) to the handler. That
 * message is sent only when the selected position differs from the last one reported.
 * GroupClickListener and LockDialogListener change selectedPosition, targetPosition and
 * Spark.restrictedUnlocked, then request rebinds here.
 */
package app.history;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.layout.scaling.AutoLayout;

import com.gruponexus.p2p.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.player.StringDecoder;
import app.ui.dialog.PasswordPromptDialog.PasswordDialogBuilder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Group list adapter — shows the groups sorted by id and tells the handler
 * when another group gets selected.
 */
public class GroupAdapter extends SelectAdapter {
    public static final String tag = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b1b7a8185f09f28a54c3a3e0a72d2a726b4423bd096837043306bf0e4c6a393e", "ScKit-66df4517303e8e43"));
    /**
     * Maps positions to group ids in ascending order. It is filled only in the constructor.
     */
    public final Integer[] groupIds;
    public Context context;
    public SparseArray<Group> groups;
    public Handler handler;
    /**
     * Records the last position reported to the handler. Because it starts at 0, an initial
     * selection of position 0 posts no message.
     */
    public int selectedItem = 0;

    public GroupAdapter(SparseArray<Group> groups, Context context, Handler handler) {
        super(context, 2);
        this.context = context;
        this.handler = handler;
        this.groups = groups;

        Set<Integer> groupIdSet = new HashSet<>();
        int i = 0;
        while (i < groups.size()) {
            groupIdSet.add(groups.keyAt(i));
            i++;
        }
        // The HashSet loses order, so the sort restores ascending ids. Position 0 gets the
        // smallest id, so for example -10 comes before -5, which comes before 3.
        groupIds = groupIdSet.toArray(new Integer[groupIdSet.size()]);
        Arrays.sort(groupIds);
    }

    /**
     * Raw-typed accessor used by GroupClickListener, which casts the values it reads back to
     * Group.
     */
    public static SparseArray getGroups(GroupAdapter adapter) {
        return adapter.groups;
    }

    public int getItemCount() {
        return groups.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        boolean isSelected = position == selectedPosition;
        boolean hasTarget = isSelected && targetPosition >= 0;
        groupViewHolder.itemView.setSelected(isSelected);

        int groupId = groupIds[position];
        String TAG = GroupAdapter.tag;
        // Debug text, built but not used
        String logMsg = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-ae87e9118920ac97b7a64b0217d2b9e8d9084cd99aca793a1ddcf2fd162ef012", "ScKit-66df4517303e8e43")) + groups.size() + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-43b38cc17713e133203717ff18ac410f875a6881ae8e691d682bb643be8b36aa", "ScKit-66df4517303e8e43")) + groupId + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-b71d81968e95e2ab248b0b2f27212a5c875a6881ae8e691d682bb643be8b36aa", "ScKit-66df4517303e8e43")) + groups.get(groupId).name;

        // Removes every match of a pattern from the name before it is displayed. The raw name is
        // left unchanged in the group.
        String groupName = groups.get(groupId).name.replaceAll(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c39fa16053e90fac89137c2a13e56346", "ScKit-66df4517303e8e43")), "");
        String source = groups.get(groupId).url;

        // Show lock/favorite icon
        groupViewHolder.icon.setVisibility(View.VISIBLE);
        // Restricted groups show lock_0 while Spark.restrictedUnlocked is true and lock_1
        // otherwise. Group -5 shows the favorite icon, and any other group hides the icon with
        // GONE, which also frees its space.
        if (groups.get(groupId).restrictedAccess) {
            if (Spark.restrictedUnlocked) {
                groupViewHolder.icon.setImageResource(R.mipmap.group_type_lock_0);
            } else {
                groupViewHolder.icon.setImageResource(R.mipmap.group_type_lock_1);
            }
        } else if (groupId == -5) {
            groupViewHolder.icon.setImageResource(R.mipmap.group_type_favorite);
        } else {
            groupViewHolder.icon.setVisibility(View.GONE);
        }

        groupViewHolder.nameLabel.setText(groupName);
        // The label's tag carries the group id of the card it belongs to.
        groupViewHolder.nameLabel.setTag(Integer.valueOf(groupId));

        if (isSelected) {
            // A non-negative targetPosition marks the selection as active, with a white underline
            // and a zoom. Otherwise the card gets a gray underline and its scale is reset.
            if (targetPosition >= 0) {
                groupViewHolder.underline.setImageResource(R.mipmap.underline);
                AutoLayout.zoom(groupViewHolder.nameLabel, 1.25f, 1.1f);
            } else {
                groupViewHolder.underline.setImageResource(R.mipmap.underline_gray);
                groupViewHolder.nameLabel.setScaleY(1.0f);
                groupViewHolder.nameLabel.setScaleX(1.0f);
            }
            // -1 is the ARGB color 0xFFFFFFFF, which is opaque white.
            groupViewHolder.nameLabel.setTextColor(-1);

            // Notify the handler once per newly selected group
            if (selectedItem != selectedPosition) {
                // Removing queued 3 messages first means that fast selection changes deliver only
                // the latest group.
                this.handler.removeMessages(3);
                Message msg = Message.obtain(this.handler, 3, groupId, 0);
                msg.obj = source;
                this.handler.sendMessage(msg);
                selectedItem = selectedPosition;
            }
        } else {
            // -1879048193 is the ARGB color 0x8FFFFFFF, which is white at about 56% opacity, used
            // for unselected groups.
            groupViewHolder.nameLabel.setTextColor(-1879048193);
            groupViewHolder.underline.setImageResource(0);
        }

        // A new listener is attached on every bind, so it captures the current group id and
        // holder.
        groupViewHolder.itemView.setOnClickListener(new GroupClickListener(this, groupId, groupViewHolder));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.vod_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Show password dialog to unlock a restricted group.
     */
    public void showLockDialog(GroupViewHolder holder, int groupId) {
        PasswordDialogBuilder builder = new PasswordDialogBuilder(context);
        // Confirming the dialog runs LockDialogListener, which unlocks the restricted groups.
        builder.confirmListener = new LockDialogListener(this, holder, groupId);
        builder.build().show();
    }

    /**
     * GroupViewHolder — layout: group icon, group name, underline.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameLabel;
        public ImageView underline;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.group_type_icon);
            this.nameLabel = (TextView) itemView.findViewById(R.id.group_name);
            this.underline = (ImageView) itemView.findViewById(R.id.underline);
            itemView.findViewById(R.id.root_vod_child);
            AutoLayout.apply(itemView, 3, 2);
        }
    }
}
