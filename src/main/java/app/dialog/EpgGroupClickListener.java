/*
 * Toggles the clicked day and returns true. That tells ExpandableListView the click is handled, so
 * its own expand or collapse doesn't run as well and undo the toggle.
 */
package app.dialog;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A click on a day header of the EPG column opens or closes that day.
 */
public class EpgGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final LiveMenuFragment owner;

    public EpgGroupClickListener(LiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true;
    }
}
