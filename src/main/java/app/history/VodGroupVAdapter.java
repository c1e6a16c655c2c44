/*
 * Shows GroupL1 groups from a SparseArray as RecyclerView rows in ascending key order, inflating
 * vod_group_l1_v_item rows and passing 11 to SelectAdapter. The row at the inherited
 * selectedPosition gets white text and a focus background. When that selection differs from the
 * last one reported, the selected group's subgroups are posted to the supplied Handler as message
 * 2. lastPosition remembers what was last posted. Row clicks go to a VodGroupClickListener holding
 * this adapter.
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

public class VodGroupVAdapter extends SelectAdapter {
    public SparseArray<GroupL1> groups;
    /**
     * Built once in the constructor, so the set of group keys must stay the same for as long as
     * this adapter is used.
     */
    public final Integer[] keys;
    public Context context;
    public Handler handler;
    public static final String tag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6b7eab771a7180e4e16510a9ce416cfee96d9fa2768a59bc2bb842d2efbce1e7",
            "ScKit-5fb672c27b89da94"));
    /**
     * Initial value 0 means a first selection of row 0 posts no subgroups message.
     */
    public int lastPosition = 0;

    public VodGroupVAdapter(SparseArray<GroupL1> groups, Context context, Handler handler) {
        super(context, 11);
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
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6b7eab771a7180e4e16510a9ce416cfee96d9fa2768a59bc2bb842d2efbce1e7",
                    "ScKit-5fb672c27b89da94"));
            String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a4a3f38a51f0dc75a166eb1844db91a655d34d7772ee517135b402ee3dfddea0",
                    "ScKit-5fb672c27b89da94")) + key;
        }
        // Because keyAt returns unique keys in ascending order, the set and the sort keep that
        // order. For example, keys 4, 9 and 15 place group 15 on row 2.
        this.keys = keys.toArray(new Integer[keys.size()]);
        Arrays.sort(this.keys);
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6b7eab771a7180e4e16510a9ce416cfee96d9fa2768a59bc2bb842d2efbce1e7",
                "ScKit-5fb672c27b89da94"));
        String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b68d446a382dd0ad2cc5c81a132b69bcc239b0f249dc110c5d33f8005275e97f",
                "ScKit-5fb672c27b89da94")) + this.keys.length;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        GroupVViewHolder holder = (GroupVViewHolder) u;
        boolean isSelected = (i == selectedPosition);
        holder.itemView.setSelected(isSelected);
        // Translates the row index into the SparseArray key that holds the group.
        int key = keys[i];
        // debug text is built but not written anywhere
        String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-9b6c0b5f731aee27a2762d37f825142de54acaf39ab5dd566d5f38b9547834c7",
                "ScKit-527a0e148847f96b")) + groups.size()
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b7dc5fa04f33fd2baa857cbed629da9aff3df6167448c33effc8d1673f798171",
                "ScKit-527a0e148847f96b")) + key
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-acc991102f484f4dc6ef4a49bcdd113cff3df6167448c33effc8d1673f798171",
                "ScKit-527a0e148847f96b")) + groups.get(key).name;
        holder.nameView.setText(groups.get(key).name);
        // Tagging the name view with the key lets code holding only that view look the group up.
        holder.nameView.setTag(key);
        if (isSelected) {
            holder.nameView.setTextColor(Color.WHITE);
            // With a negative targetPosition the selected row shows the last-focus background
            // rather than the focused one.
            if (targetPosition >= 0) {
                holder.nameView.setBackgroundResource(R.drawable.dialog_btn_bg_focused);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.dialog_btn_bg_last_focus);
            }
            // Example: when the selection goes from row 1 to row 3, row 3's subgroups are posted
            // once and lastPosition becomes 3. Rebinding row 3 then posts nothing.
            if (lastPosition != selectedPosition) {
                // Removing queued message-2 items first ensures the handler receives only the
                // latest selection's subgroups.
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
            // Alpha 0x8f on white dims the names of unselected rows.
            holder.nameView.setTextColor(0x8fffffff);
            holder.nameView.setBackgroundResource(R.drawable.group_l1_bg);
        }
        // The listener is replaced on every bind, including for recycled rows.
        holder.itemView.setOnClickListener(new VodGroupClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.vod_group_l1_v_item, viewGroup, false);
        return new GroupVViewHolder(v);
    }

    class GroupVViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public GroupVViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.group_l1_v_name);
            AutoLayout.apply(v, 3, 2);
        }
    }
}
