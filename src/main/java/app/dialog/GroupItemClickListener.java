/*
 * A click on a group row focuses and highlights it, records RELOAD_DATA as the owner's focus
 * state, and posts message 2 with the group id in arg1 to LiveMenuFragment.handler. A group
 * flagged restrictedAccess first needs a password dialog unless Spark.restrictedUnlocked is set.
 * That unlock lasts for one click: the flag and restrictedToastCount reset before the group loads.
 */
package app.dialog;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gruponexus.p2p.R;

import org.bitspark.android.Spark;

import app.player.StringDecoder;
import app.player.PlayerConstants;
import app.ui.dialog.PasswordPromptDialog;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;
import common.util.text.log.LogUtil;

public class GroupItemClickListener implements AdapterView.OnItemClickListener {
    public final LiveMenuFragment owner;

    public GroupItemClickListener(LiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String str = StringDecryptor.decrypt("ScKit-f1b7b17b083caa2e0750e7082b5c06b3",
                "ScKit-68c1c8ecdb49d156");
        // Debug text, built and discarded
        LogUtil.newBuilder(str)
                .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-989c40b25f0face7688b8c3aff5c8282dfbb1b50b41954d47e3e43121d7d3daa",
                        "ScKit-68c1c8ecdb49d156"))).append(position).toString();
        owner.groupListView.requestFocusFromTouch();
        owner.groupListView.setSelection(position);
        owner.focusState = PlayerConstants.ActionKind.RELOAD_DATA;
        owner.groupFocusView = view;
        LogUtil.newBuilder(str).append(String.valueOf(view.isSelected()))
                .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-539388b6ee6f2daa42123439a364ac7e",
                        "ScKit-68c1c8ecdb49d156"))).append(view.getTag()).toString();
        // The tag is unboxed as the group id. A row without a tag only gets the highlight.
        if (view.getTag() != null) {
            int gid = (int) view.getTag();
            // A null group map, or a gid missing from it, counts as unrestricted and loads
            // directly.
            if (LiveMenuFragment.getGroups(this.owner) != null && LiveMenuFragment.getGroups(this.owner).get(gid) != null
                    && LiveMenuFragment.getGroups(this.owner).get(gid).restrictedAccess) {
                if (Spark.restrictedUnlocked) {
                    LiveMenuFragment.restrictedToastCount = 0;
                    Spark.restrictedUnlocked = false;
                    LiveMenuFragment.getGroupAdapter(this.owner).notifyDataSetChanged();
                    // Removing queued message 2 first keeps only the newest group load pending
                    // when clicks come quickly.
                    LiveMenuFragment.handler.removeMessages(2);
                    // Message.obtain takes a pooled message with what 2, arg1 gid and arg2 0.
                    Message message = Message.obtain(LiveMenuFragment.handler, 2, gid, 0);
                    LiveMenuFragment.handler.sendMessage(message);
                } else {
                    // Restricted group: ask for the password first
                    PasswordPromptDialog.PasswordDialogBuilder builder = new PasswordPromptDialog.PasswordDialogBuilder(this.owner.getActivity());
                    // This path posts no message here; the dialog's confirm listener receives this
                    // listener, gid, position and view.
                    builder.confirmListener = new GroupDialogClickListener(this, gid, position, view);
                    PasswordPromptDialog passwordDialog = builder.build();
                    passwordDialog.show();
                }
            } else {
                LiveMenuFragment.handler.removeMessages(2);
                Message message = Message.obtain(LiveMenuFragment.handler, 2, gid, 0);
                LiveMenuFragment.handler.sendMessage(message);
                LiveMenuFragment.getGroupAdapter(this.owner).notifyDataSetChanged();
            }
        }
        // The highlight is applied on every path, including while the password dialog is still
        // open.
        view.setBackgroundResource(R.drawable.group_focus_bg);
    }
}
