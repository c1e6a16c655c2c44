/*
 * Dispatches the live menu's messages by their what code; arg1 carries the group or channel, and
 * unknown codes are ignored.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ExpandableListAdapter;

/**
 * The live menu's handler on the main looper. 1 fills the menu again after "clear data", 2 shows
 * the channels of group arg1 and 3 shows the EPG of channel arg1.
 */
public class LiveMenuHandler extends Handler {
    public final LiveMenuFragment owner;

    public LiveMenuHandler(LiveMenuFragment owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The groups were rebuilt: drop the adapters so the columns fill again from them.
                if (owner.groupListView != null) {
                    owner.groupListView.setAdapter(null);
                    owner.channelListView.setAdapter(null);
                    // The cast picks ExpandableListView's setAdapter(ExpandableListAdapter)
                    // overload, since a bare null would be ambiguous with setAdapter(ListAdapter).
                    owner.epgListView.setAdapter((ExpandableListAdapter) null);
                }
                // Nulled so the next fill creates new adapters rather than reusing ones built from
                // the old groups.
                owner.channelAdapter = null;
                owner.epgAdapter = null;
                owner.populateGroups();
                break;
            case 2:
                LiveMenuFragment.loadChannelsOf(owner, message.arg1);
                break;
            case 3:
                LiveMenuFragment.loadEpg(owner, message.arg1);
                break;
        }
    }
}
