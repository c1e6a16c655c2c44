/*
 * Keeps the channel-group catalogue as static state shared across the app: the sorted list of
 * GroupBeanModel and lookup tables derived from it. fetchGroups sends an uncached GET to the
 * GROUP_LIST URL with ClientSession.token in a header. GroupListCallback passes the body to
 * applyGroups, which parses and sorts the groups. rebuildIndex then replaces every table with new
 * ones built from groupModels. The fields stay null until the first successful parse, so readers
 * such as findTag check for null.
 */
package app.channels;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.gruponexus.p2p.R;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import app.dialog.VodFragment;
import app.player.ClientSession;
import app.player.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.GroupL1;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class GroupCache {
    public static final String tag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-33e4f2dd16db7d8a7b1cab6e8f52c979383853c5562c1a8d26969a49b3e28f2a", "ScKit-adc900208eaa9075"));

    /**
     * Snapshot of Spark.favorites taken on each rebuild. It is an empty set when no FavoritesStore
     * exists.
     */
    public static volatile Set<String> favoriteIds;
    /**
     * Level-1 entries keyed by id: 0 for Recommend, plus one per server group_id whose set holds
     * only that id.
     */
    public static volatile SparseArray<GroupL1> groupL1ById;
    /**
     * Groups keyed by id: -10 Popular and -5 Favorites, both with empty channel lists, plus one
     * per server group.
     */
    public static volatile SparseArray<Group> groupsById;
    public static HashMap<String, Integer> groupIdByName;
    /**
     * Filled in rebuildIndex only from the favourite channels, keyed by getChid.
     */
    public static volatile HashMap<Integer, ChannelBean> channelsById;
    /**
     * Sorted by GroupOrderComparator, with each model's items sorted by TagOrderComparator.
     */
    public static volatile List<GroupBeanModel> groupModels;
    static {
        String dateFormatPattern = StringDecryptor.decrypt("ScKit-dab5c1fd2a175d7419ff0d25e438fb3a86136912573fcc9cf0e879cc24d200b1c87c2d2115b6325387a3ce0963fb4fab", "ScKit-70f2783c2e40d993");
        StringDecoder.decrypt(dateFormatPattern);
        SimpleDateFormat scDateFormat = new SimpleDateFormat(StringDecoder.decrypt(dateFormatPattern), Locale.getDefault());
    }
    public GroupCache() {
    }
    public static void applyGroups(GroupCache cache, String body) {
        cache.parseGroups(body);
    }
    public final void parseGroups(String body) {
        try {
            // groupModels is assigned only after sorting. If a sort throws, for example on a null
            // list or null items, the catch swallows the exception and groupModels keeps the list
            // that the maps index.
            List<GroupBeanModel> models = JSON.parseArray(body, GroupBeanModel.class);
            // Both comparators receive this instance, and the items of every model are sorted
            // before the list is published.
            Collections.sort(models, new GroupOrderComparator(this));
            for (GroupBeanModel model : models) {
                Collections.sort(model.items, new TagOrderComparator(this));
            }
            groupModels = models;
            if (groupModels != null) {
                rebuildIndex();
            }
            String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a82906dff89df6a8e590af3bed3e5d87386226867d81aa034fc882f4969a7b94", "ScKit-d23dd78be17d372f")) + body;
        } catch (Exception e) {
            String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-6beedffd32c5c6b4105079a9c1d3ccbf00cdd950f2b8a1a9ffcea81d345967fc441566df6c86c46cd0ecef5c1d89fae8", "ScKit-d23dd78be17d372f")) + e.toString();
        } finally {
            // Posted whether parsing succeeded or threw, so a listener must check groupModels
            // itself to tell the two apart.
            Spark.handler.sendEmptyMessage(22);
        }
    }
    /**
     * The lock covers only building and sending the request. OkGo's execute delivers the response
     * later, so two calls can still yield two overlapping responses.
     */
    public void fetchGroups(String clientVodToken) {
        synchronized (this) {
            final String groupEndpoint = EpgUrlSource.getUrl(EpgUrlSource.UrlKey.GROUP_LIST);
            // With no URL no request is made, and message 22 still lets listeners see the fetch
            // end.
            if (!groupEndpoint.isEmpty()) {
                try {
                    // Removing the header before setting it leaves exactly one value, the current
                    // ClientSession.token. tag(this) lets OkGo cancel the request by this
                    // instance.
                    new GetRequest<String>(groupEndpoint)
                            .removeHeader(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-2ac914d7ab787e28f79794c89259fecf2c00efd78cad92e8cff5fc9507410086", "ScKit-d23dd78be17d372f")))
                            .headers(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-2ac914d7ab787e28f79794c89259fecf2c00efd78cad92e8cff5fc9507410086", "ScKit-d23dd78be17d372f")), ClientSession.token)
                            .tag(this)
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new GroupListCallback(this));
                } catch (Exception ex) {
                    StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-be75c8ebf1665b58c13409a79ffb1dbeebec1906dd046d7d37dca6a5586afa3e6fd1b5b3726ae1b463419052e86b638d", "ScKit-d23dd78be17d372f"));
                    Spark.handler.sendEmptyMessage(22);
                }
            } else {
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-dc5437d0f60414c3c6471cff20828cbbdc360c97b16b78f9c2432925017ed68cd3a9d861db3cc85725042df4f16cd7a12e640e0de4481bdeab7220c383eb0ad8", "ScKit-d23dd78be17d372f"));
                Spark.handler.sendEmptyMessage(22);
            }
        }
    }
    /**
     * Returns at once when groupModels is null, so the previous tables survive. Otherwise every
     * table is replaced by a new object before it is filled.
     */
    public static void rebuildIndex() {
        Date lastFetchDate;
        if (groupModels == null) {
			return;
		}
        lastFetchDate = new Date();
        String fetchMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-f94ba010d11a5a89c989ffeed38bee3a10d08f5ce6c3e1a17d64302688fef97f99d01969f9c9b186bc9053c3ea73dccc", "ScKit-70f2783c2e40d993")) + lastFetchDate.getTime();
        favoriteIds = new HashSet<>();
        FavoritesStore favoritesStore = Spark.favorites;
        // Without a FavoritesStore, favoriteIds stays the empty set created above and no channels
        // are added at the end.
        if (favoritesStore != null) {
            favoriteIds = favoritesStore.getFavoriteIds();
        }
        String favoritesMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c61724c69440bf5c857e3ba1410d8c2dab41e7f443ec549a670ae53e021da5d24bdd352f39fcf115459437ec65c642fd", "ScKit-70f2783c2e40d993")) + favoriteIds.toString();
        groupsById = new SparseArray<>();
        groupIdByName = new HashMap<>();
        groupL1ById = new SparseArray<>();
        /* GENERATE L1 */
        GroupL1 groupL1 = new GroupL1();
        // A server group with group_id 0 later overwrites Recommend in groupL1ById, because put on
        // an existing key replaces the value.
        groupL1.id = 0;
        groupL1.name = SpkApplication.getInstance().getString(R.string.Recommend);
        groupL1.groups = new HashSet<>();
        groupL1ById.put(groupL1.id, groupL1);
        groupIdByName.put(groupL1.name, groupL1.id);
        /* Add popular group */
        Group popularGroup = new Group();
        popularGroup.name = SpkApplication.getInstance().getString(R.string.Popular);
        // The -10 and -5 entries would likewise be replaced by server groups using those ids.
        // Recommend's set would then point at the server group.
        popularGroup.id = -10;
        popularGroup.channnels = new ArrayList<>();
        groupsById.put(popularGroup.id, popularGroup);
        groupL1.groups.add(popularGroup.id);

        Group favoriteGroup = new Group();
        favoriteGroup.name = SpkApplication.getInstance().getString(R.string.Favorites);
        favoriteGroup.id = -5;
        favoriteGroup.channnels = new ArrayList<>();
        groupsById.put(favoriteGroup.id, favoriteGroup);
        groupL1.groups.add(favoriteGroup.id);
        String searchMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a31c5543ddf8881dc13bcb0931f6ebe3f402c33d701fa6abf27d7b08e4ac1d6c92a284c8d58c1fc39fc92bb83dea3ee1a1d0b8773a12e9417062f7389dc98d5d", "ScKit-70f2783c2e40d993")) + VodFragment.isSearching;
        channelsById = new HashMap<>();
        for (GroupBeanModel groupBeanModel : groupModels) {
            // While searching, every server group is skipped. Only Recommend remains in
            // groupL1ById, and channelsById holds only the favourites.
            if (VodFragment.isSearching) {
				continue;
			}
            int groupId = groupBeanModel.group_id;
            String groupName = groupBeanModel.group_name;
            boolean groupAdult = groupBeanModel.restrictedAccess;
            List<ChannelBean.TagsBean> groupChannels = new ArrayList<>();
            /* Each server group also becomes a top-level group of its own */
            groupL1 = new GroupL1();
            groupL1.name = groupBeanModel.group_name;
            groupL1.id = groupBeanModel.group_id;
            groupL1.groups = new HashSet<>();
            groupL1.groups.add(groupBeanModel.group_id);
            groupL1ById.put(groupL1.id, groupL1);
            // A duplicate name overwrites the earlier id in groupIdByName, so the last group in
            // sort order wins.
            groupIdByName.put(groupL1.name, groupL1.id);
            // The group itself, for the level-2 list; its pages are fetched by tag.
            Group group = new Group();
            group.id = groupId;
            group.name = groupName;
            group.restrictedAccess = groupAdult;
            group.channnels = new ArrayList<>();
            // A duplicate group_id keeps only the later model in both arrays, with order given by
            // GroupOrderComparator.
            groupsById.put(groupId, group);
        }
        // The favourite titles are the channels known before any page loads.
        if (favoritesStore != null) {
            for (ChannelBean channel : favoritesStore.getFavorites()) {
                // With duplicate chid values the last favourite returned wins.
                channelsById.put(channel.getChid(), channel);
            }
        }
    }

    /**
     * Поиск тега по ID
     *
     * @param id - tag`s id
     */
    public static ChannelBean.TagsBean findTag(int id) {
        // Scans every item of every model in sorted order and returns the first match. With
        // duplicate ids the earliest in sort order is returned. Gives null when groupModels is
        // unset or nothing matches.
        if(groupModels == null)
        {
            return null;
        }
        for (GroupBeanModel model : groupModels) {
            for (ChannelBean.TagsBean tag : model.items) {

                if (tag.getId() == id) {
                    return tag;
                }
            }
        }
        return null;
    }
}
