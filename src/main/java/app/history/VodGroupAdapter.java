/*
 * Shows GroupL1 groups from a SparseArray as RecyclerView rows ordered by key, and styles the row
 * at the inherited selectedPosition. When a bind finds that the selection has moved, it posts the
 * selected group's subgroups to the supplied Handler as message 2. lastPosition records the last
 * selection sent, which keeps a rebind of the same row from posting again. Clicks go to a
 * VodGroupClickListener built with this adapter.
 */
package app.history;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gruponexus.p2p.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bitspark.android.beans.GroupL1;

import app.player.StringDecoder;
import ui.layout.scaling.AutoLayout;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class VodGroupAdapter extends SelectAdapter {
    public SparseArray<GroupL1> groups;
    /**
     * Computed once in the constructor, so groups must keep the same keys for as long as this
     * adapter is used.
     */
    public final Integer[] keys;
    public Context context;
    public Handler handler;
    public static final String tag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ade760c41049225635789d2a059d85e97c7060f7e6aeead2499f1820bb2572d9",
            "ScKit-c031e3ce6b9c21a3"));
    /**
     * Starts at 0, so if row 0 is the first selection, no subgroups message is sent for it.
     */
    public int lastPosition = 0;

    public VodGroupAdapter(SparseArray<GroupL1> groups, Context context, Handler handler) {
        super(context, 1);
        context.getResources().getDrawable(R.drawable.group_l1_bg);
        context.getResources().getDrawable(R.drawable.dialog_btn_bg_focused);
        this.context = context;
        this.handler = handler;
        this.groups = groups;
        Set<Integer> keys = new HashSet<>();
        Integer key;
        for (int i = 0; i < groups.size(); i++) {
            key = groups.keyAt(i);
            keys.add(key);
            // debug text is built but not written anywhere
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ade760c41049225635789d2a059d85e97c7060f7e6aeead2499f1820bb2572d9",
                    "ScKit-c031e3ce6b9c21a3"));
            String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-26096f8cbb4b9f67c7117ad4db5d20c0809586c694e2a2d17c29f1f87a6b359f",
                    "ScKit-c031e3ce6b9c21a3")) + key;
        }
        // keyAt already yields unique keys in ascending order, so the set and the sort keep that
        // order. For example, keys 3, 7 and 10 put group 7 on row 1.
        this.keys = keys.toArray(new Integer[keys.size()]);
        Arrays.sort(this.keys);
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ade760c41049225635789d2a059d85e97c7060f7e6aeead2499f1820bb2572d9",
                "ScKit-c031e3ce6b9c21a3"));
        String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-fb6bfa097870317f2c124fb13c3da903533bcd06ee38d49a8e9802d589372187",
                "ScKit-c031e3ce6b9c21a3")) + this.keys.length;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        GroupViewHolder holder = (GroupViewHolder) u;
        boolean isSelected = (i == selectedPosition);
        if (isSelected) {
            int target = targetPosition;
        }
        holder.itemView.setSelected(isSelected);
        // keys[i] maps the row index to the SparseArray key the group is stored under.
        int key = keys[i];
        // debug text is built but not written anywhere
        String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b92b2130a94d45b4eb779cacd15f1708f4b5d2921dd6698825924644fd4cdce1",
                "ScKit-c031e3ce6b9c21a3")) + groups.size()
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-11e18ddd2c764814972911ce03b3ad21809586c694e2a2d17c29f1f87a6b359f",
                "ScKit-c031e3ce6b9c21a3")) + key
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-2a9b116884b3f4956ff830a41a6f0cb5809586c694e2a2d17c29f1f87a6b359f",
                "ScKit-c031e3ce6b9c21a3")) + groups.get(key).name;
        holder.nameView.setText(groups.get(key).name);
        // The key is kept as the name view's tag, so code holding only the view can find its
        // group.
        holder.nameView.setTag(key);
        if (isSelected) {
            holder.nameView.setTextColor(Color.WHITE);
            // A negative targetPosition gives the selected row the last-focus background instead
            // of the focused one.
            if (targetPosition >= 0) {
                holder.nameView.setBackgroundResource(R.drawable.dialog_btn_bg_focused);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.dialog_btn_bg_last_focus);
            }
            // Example: when the selection moves from row 0 to row 2, row 2's subgroups are sent
            // once and lastPosition becomes 2. Further binds of row 2 send nothing.
            if (lastPosition != selectedPosition) {
                // Dropping pending message-2 items means only the newest selection's subgroups
                // reach the handler.
                handler.removeMessages(2);
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringDecoder.decrypt(app.dialog.MessageHandler.KEY_SUBGROUPS), groups.get(key).groups);
                msg.setData(bundle);
                handler.sendMessage(msg);
                lastPosition = selectedPosition;
            }
        } else {
            // Unselected names use white with alpha 0x8f, so they look dimmed beside the selected
            // one.
            holder.nameView.setTextColor(0x8fffffff);
            holder.nameView.setBackgroundResource(R.drawable.group_l1_bg);
        }
        // A new listener is attached on every bind.
        holder.itemView.setOnClickListener(new VodGroupClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.vod_group_l1_item, viewGroup, false);
        return new GroupViewHolder(v);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public GroupViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.group_l1_name);
            AutoLayout.apply(v, 3, 2);
        }
    }
}
