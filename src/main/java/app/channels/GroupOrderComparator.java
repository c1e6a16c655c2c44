/*
 * Compares groups by group_id with Integer.compare, which cannot overflow the way subtracting two
 * ids could.
 */
package app.channels;

import java.util.Comparator;

import org.bitspark.android.beans.GroupBeanModel;

/**
 * Orders the server's VOD groups by group_id, lowest first. VodFragment counts the level-1 rows
 * in this order (Recommend first, then the groups).
 */
public class GroupOrderComparator implements Comparator<GroupBeanModel> {
    public final GroupCache cache;

    public GroupOrderComparator(GroupCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(GroupBeanModel a, GroupBeanModel b) {
        // For example, ids 3 and 1 give a positive result, so group 1 sorts first.
        return Integer.compare(a.group_id, b.group_id);
    }
}
