/*
 * Searches the full channel list cached under group id -10 in GroupCache, not the adapter's
 * current list, so each query starts from the complete set and can both narrow and widen the
 * results. A channel matches when its lower-cased search text contains the lower-cased constraint.
 * Per the Android Filter contract, performFiltering runs off the UI thread, and publishResults
 * then hands the matches to the adapter on the UI thread.
 */
package app.history;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import app.player.StringDecoder;
import app.channels.GroupCache;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class ChannelFilter extends Filter {
    public final ChannelAdapter adapter;

    public ChannelFilter(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<ChannelBean> filteredList = new ArrayList<>();
        // The constraint must be non-null, because toString is called on it directly.
        String filterString = constraint.toString().toLowerCase();

        // GroupCache.groupsById must hold an entry for -10 here. Its channel list is the pool that
        // every search draws from.
        List<ChannelBean> ChannelBeanList = GroupCache.groupsById.get(-10).channnels;
        String logTag = StringDecryptor.decryptWithKey("ScKit-cb1240a819cc9d092a5108a7541fe69f46d31b65823c032636b23a140fbc7c59", "ScKit-16eeb4331a05b8da");

        // Debug text, built but not used
        new StringBuilder().append(logTag).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7b9b449db74b6b411f755e6dcf7875189550bc948227c5431291ae895156d824", "ScKit-16eeb4331a05b8da"))).append(ChannelBeanList.size()).toString();

        for (int i = 0; i < ChannelBeanList.size(); i++) {
            StringBuilder builder = new StringBuilder().append(logTag).append(ChannelBeanList.get(i).getSearch());
            String delimiter = StringDecryptor.decryptWithKey("ScKit-22ea1a40db2eeca9d9f16b01afc410f6", "ScKit-16eeb4331a05b8da");
            builder.append(delimiter).append(filterString).append(delimiter).append(ChannelBeanList.get(i).getSearch().toLowerCase().indexOf(filterString)).toString();

            // This is a substring test: "news" matches "World News HD" after lower-casing. An
            // empty constraint matches every channel, because indexOf("") is 0.
            if (ChannelBeanList.get(i).getSearch().toLowerCase().indexOf(filterString) >= 0) {
                filteredList.add(ChannelBeanList.get(i));
            }
        }

        // count and values must agree, because publishResults reads values and uses it as the new
        // channel list.
        results.count = filteredList.size();
        results.values = filteredList;

        new StringBuilder().append(logTag).append(StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-5eb07fc84e3bad4f3c18b050c1f3038f6d7dd475b06c48938b8cd8de45d58bb0", "ScKit-70a8f0281c7e214d"))).append(results.count).toString();
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // This unchecked cast relies on performFiltering always storing a List of ChannelBean in
        // values. The adapter then shows the matches after the full refresh.
        adapter.channels = (List<ChannelBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
