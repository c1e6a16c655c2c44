/*
 * Adapts a map of groups keyed by integer id to one ListView row per group. The constructor and
 * every notifyDataSetChanged copy the map's keys into a sorted array, and all row lookups go
 * through that array, so rows appear in ascending id. Each row shows the group's name and an icon
 * chosen by lock state or type, and carries the id as its view tag.
 */
package app.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gruponexus.p2p.R;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import ui.layout.scaling.AutoLayout;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

/**
 * Lists groups in ascending key order, not in map iteration order.
 */
public class GroupListAdapter extends BaseAdapter {

  /**
   * Ascending copy of the map's keys; row n shows the group whose key is sortedIds[n]. It goes
   * stale if the map changes without a notifyDataSetChanged.
   */
  public Integer[] sortedIds;
  /**
   * Kept by reference, so keys added to the map show only after the next notifyDataSetChanged
   * re-sorts them.
   */
  public Map<Integer, Group> groups;

  public GroupListAdapter(Context context, Map<Integer, Group> groups, ListView listView) {
    super();
    this.groups = groups;
    Set<Integer> keys = this.groups.keySet();
    // The keys are copied here and again by notifyDataSetChanged, so a map the caller swaps in
    // (a favourites group added or dropped) is listed in key order too.
    sortedIds = keys.toArray(new Integer[keys.size()]);
    Arrays.sort(sortedIds);
  }

  @Override
  public void notifyDataSetChanged() {
    Set<Integer> keys = this.groups.keySet();
    sortedIds = keys.toArray(new Integer[keys.size()]);
    Arrays.sort(sortedIds);
    super.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return sortedIds.length;
  }

  @Override
  public Object getItem(int position) {
    // Auto-unboxed to int; a key removed from the map since the last sort gives null here.
    int id = sortedIds[position];
    return groups.get(id);

  }

  @Override
  public long getItemId(int position) {
    // The id is the row index. The group key is stored as the view tag instead.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = View.inflate(parent.getContext(), R.layout.group_item, null);
      // Scaling is applied only to freshly inflated views. Recycled views are already scaled.
      AutoLayout.apply(view, 3, 3);
    }

    TextView nameView = (TextView) view.findViewById(R.id.group_name);

    ImageView typeImage = (ImageView) view.findViewById(R.id.group_type_icon);
    // Visibility is reset because a recycled view may have been set to GONE for a group without an
    // icon.
    typeImage.setVisibility(View.VISIBLE);
      // Keys {5, -3, 2} sort to [-3, 2, 5], so position 0 shows group -3.
      int id = sortedIds[position];
      nameView.setText(groups.get(id).name);
      // Restricted access wins over type. Types -4 and 104 share the playback icon, and any type
      // not listed hides the icon.
      if (groups.get(id).restrictedAccess) {
        // The icon follows the global unlocked flag at bind time: lock_0 while unlocked, lock_1
        // while locked, so rows switch only when redrawn.
        if (Spark.restrictedUnlocked) {
          typeImage.setImageResource(R.mipmap.group_type_lock_0);
        } else {
          typeImage.setImageResource(R.mipmap.group_type_lock_1);
        }
      } else if (groups.get(id).type == -5) {
        typeImage.setImageResource(R.mipmap.group_type_favorite);
      } else if (groups.get(id).type == -4 || groups.get(id).type == 104) {
        typeImage.setImageResource(R.mipmap.group_type_playback);
      } else if (groups.get(id).type == -3) {
        typeImage.setImageResource(R.mipmap.group_type_all);
      } else {
        typeImage.setVisibility(View.GONE);
      }

    // The tag is set on every bind, so a recycled view never keeps the key of the group it showed
    // before.
    view.setTag(id);
    return view;

  }


}
