/*
 * Compares tags by getId with Integer.compare, so negative or very large ids still sort correctly.
 */
package app.channels;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

/**
 * Orders the tags inside one VOD group by id, lowest first.
 */
public class TagOrderComparator implements Comparator<ChannelBean.TagsBean> {
    public final GroupCache cache;

    public TagOrderComparator(GroupCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(ChannelBean.TagsBean a, ChannelBean.TagsBean b) {
        return Integer.compare(a.getId(), b.getId());
    }
}
