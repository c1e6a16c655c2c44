/*
 * Holds the channel catalogue in static volatile fields that every thread reads, and rebuilds it
 * from server JSON. requestChannels sends the GET; ChannelListCallback hands the body to
 * loadChannels, which starts a ChannelParseThread that sets channelList and then calls
 * buildGroups. buildGroups reloads favorite ids from preferences, indexes channels by chid and by
 * positive sid, and sorts them into tag groups plus built-in groups keyed -5 (favorites), -4
 * (playback, only when enabled) and -3 (channels below level 18, in list order). channelList must
 * be set before buildGroups runs, because buildGroups reads nothing else for channels.
 */
package app.channels;

import com.gruponexus.p2p.R;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import app.device.PrefsHelper;
import app.player.App;
import app.player.AppConfig;
import app.player.StringDecoder;

import common.util.text.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Central manager for channel data and group organization.
 * Fetches the channel list from the server via OkGo, parses it,
 * and builds groups by tag plus favorites, playback and A-Z groups.
 */
public class ChannelManager {

    public static final String logTag = StringDecoder.decrypt(
            StringDecryptor.decrypt("ScKit-e758b4aa617387a9a8c0b9e5c5be5d24",
                    "ScKit-53cf4da31e0f33e7"));

    /**
     * Keyed by tag id plus the negative ids -5, -4 and -3 of the built-in groups; buildGroups
     * replaces the whole map rather than editing it.
     */
    public static volatile HashMap<Integer, Group> groupsById;
    public static volatile HashMap<Integer, ChannelBean> channelsById;
    /**
     * Holds only channels whose sid is above zero; a later channel with the same sid replaces an
     * earlier one.
     */
    public static volatile HashMap<Integer, ChannelBean> channelsBySid;
    /**
     * Null until the first parse; ChannelParseThread assigns it just before calling buildGroups.
     */
    public static volatile List<ChannelBean> channelList;
    /**
     * Reloaded from preferences on every buildGroups; entries are compared against each channel's
     * chid turned into text.
     */
    public static volatile Set<String> favoriteIds;
    // Preference key of favoriteIds, also written by the live menu's long press.
    public static final String KEY_FAV = StringDecryptor.decrypt("ScKit-517da8509eb832e292b758e59052d469466b886cf61f95a9ad889c0b9169ba32",
            "ScKit-53cf4da31e0f33e7");

    public ChannelManager() {
    }

    /**
     * Request the channel list from the server. On failure, falls back to cached data.
     * After parsing, all channels are organized into groups.
     */
    public void requestChannels() {
        // Locking on the instance serialises concurrent calls on one manager, but execute is
        // asynchronous, so the lock covers only building and sending the request, not the
        // response.
        synchronized (this) {
            String postUrl = EpgUrlSource.getUrl(EpgUrlSource.UrlKey.CHANNELS);
            // No configured URL: nothing is requested and message 20 is posted, the same code
            // ChannelParseThread sends when a parse ends.
            if (postUrl.isEmpty()) {
                StringDecoder.decrypt(
                        StringDecryptor.decrypt("ScKit-f2271b6d4cc1e48f509249c77b28acbdc4aba71af8842f135806b885df9a07d3c78fa4ef9ef8a4dd4763f341c92d65ccdf72b8c3facdd61d79ed3d7b6c3f0347",
                                "ScKit-423f5914679b47cc"));
                Spark.handler.sendEmptyMessage(20);
                return;
            }
            try {
                String authHeader = StringDecryptor.decrypt("ScKit-edb00c8076bd4c044484514ea847d4c88635715393c7df6ecde14e6d771f5df2", "ScKit-423f5914679b47cc");
                String headerKey = StringDecryptor.decrypt("ScKit-4cfc964f30553328952273d7c8377bfa4cb04af801c37749534bb19b43d32d87", "ScKit-601c6cefede292e6");
                // The header named by authHeader is dropped and the one named by headerKey is set
                // to App.headerValue; NO_CACHE bypasses OkGo's own cache, so the only fallback is
                // the Spark.cache copy kept by ChannelListCallback.
                new GetRequest<String>(postUrl)
                        .removeHeader(StringDecoder.decrypt(authHeader))
                        .headers(StringDecoder.decrypt(headerKey), App.headerValue)
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new ChannelListCallback(this));
            } catch (Exception e) {
                StringDecoder.decrypt(
                        StringDecryptor.decrypt("ScKit-4ee7a8c8f5f16fadc8e673e4cfc2ae446f1ea915ceff1b6db42dbe62b5ae37924cb04af801c37749534bb19b43d32d87",
                                "ScKit-601c6cefede292e6"));
                // Any exception while building or sending the request posts 21, the same code
                // ChannelListCallback posts when no cached copy exists.
                Spark.handler.sendEmptyMessage(21);
            }
        }
    }

    public static void buildGroups() {
        Group aZGroup;
        // Wrapping the preference result in a new HashSet gives buildGroups a set of its own.
        favoriteIds = new HashSet<>(PrefsHelper.getStringSetPreference(
                StringDecoder.decrypt(KEY_FAV),
                new HashSet<>()));
        String favoritesText = StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-825b298e9f8be9b45e44d38dea5105e73127889a12e15fa73f7e13cd1d4d1fc76a375578cbe9bbbad52e78376fb662b4",
                        "ScKit-53cf4da31e0f33e7")) + favoriteIds.toString();
        // The maps are filled as locals of the same names and handed out only once complete, so
        // a reader on another thread never sees one half-built.
        HashMap<Integer, ChannelBean> channelsById = new HashMap<>();
        HashMap<Integer, Group> groupsById = new HashMap<>();
        HashMap<Integer, ChannelBean> channelsBySid = new HashMap<>();
        // A null or empty list hands out the empty maps, clearing all earlier channels and groups.
        if (channelList == null || channelList.size() == 0) {
            StringDecoder.decrypt(
                    StringDecryptor.decrypt("ScKit-17ecbbbdf68abb221ef1a96ea0ee2e1debe0265cb44f162ee79cdfc681778077d457c8fed2a2a3ded5a5aa9b8a511d66beb0bcfff7d77090e89c44ad43edad4833d331ebae7a4881984f79de1b743c6f0cd5de895cc643663e9ad382d8e8d4c28635715393c7df6ecde14e6d771f5df2",
                            "ScKit-423f5914679b47cc"));
            ChannelManager.channelsById = channelsById;
            ChannelManager.groupsById = groupsById;
            ChannelManager.channelsBySid = channelsBySid;
            return;
        }
        // Built-in groups go in first, so a server tag whose id is -5, -4 or -3 falls into the
        // existing-group branch and adds to that built-in group.
        Group favoritesGroup = new Group();
        favoritesGroup.name = SpkApplication.getInstance().getString(R.string.Favorites_live);
        favoritesGroup.type = -5;
        favoritesGroup.channnels = new ArrayList<>();
        groupsById.put(-5, favoritesGroup);
        if (AppConfig.playbackEnabled) {
            Group playbackGroup = new Group();
            playbackGroup.name = SpkApplication.getInstance().getString(R.string.Playback);
            playbackGroup.type = -4;
            playbackGroup.channnels = new ArrayList<>();
            groupsById.put(-4, playbackGroup);
        }
        aZGroup = new Group();
        aZGroup.name = SpkApplication.getInstance().getString(R.string.All_A_Z);
        aZGroup.type = -3;
        aZGroup.channnels = new ArrayList<>();
        groupsById.put(-3, aZGroup);
        for (ChannelBean channel : channelList) {
            List<ChannelBean.TagsBean> groups = channel.getTags();
            channelsById.put(channel.getChid(), channel);
            if (channel.getSid() > 0) {
                channelsBySid.put(channel.getSid(), channel);
            }
            // A channel of level 18 is added only to groups whose restrictedAccess is true, and
            // tags of type 104 are skipped while AppConfig.excludeTagType104 is set.
            for (ChannelBean.TagsBean group : groups) {
                if (groupsById.get(group.getId()) != null) {
                    if ((!groupsById.get(group.getId()).restrictedAccess && channel.getLevel() == 18)
                            || (AppConfig.excludeTagType104 && group.getType() == 104)) {
                        continue;
                    }
                    groupsById.get(group.getId()).channnels.add(channel);
                } else {
                    Group newGroup = new Group();
                    // Name and restrictedAccess come from the tag that first creates the group;
                    // later channels with the same tag id reuse that group and its flag.
                    newGroup.name = group.getName().getInit();
                    newGroup.restrictedAccess = group.isRestrictedAccess();
                    // When the first channel seen for a tag is filtered out, no group is made, so
                    // the next channel with that tag id creates it. The continue also skips the
                    // favorite check: a level-18 channel tagged only with unrestricted tag 7 never
                    // enters group 7 or favorites, even if its chid is saved.
                    if ((!newGroup.restrictedAccess && channel.getLevel() == 18)
                            || (AppConfig.excludeTagType104 && group.getType() == 104)) {
                        continue;
                    }
                    newGroup.type = group.getType();
                    newGroup.channnels = new ArrayList<>();
                    newGroup.channnels.add(channel);
                    groupsById.put(group.getId(), newGroup);
                }
                // Checked once per tag that survives the filter; indexOf stops a favorite with
                // several tags from being added twice, and a channel with no tags never reaches
                // this check.
                if (favoriteIds.contains(LogUtil.newBuilder("").append(channel.getChid()).toString())) {
                    if (groupsById.get(-5).channnels.indexOf(channel) < 0) {
                        groupsById.get(-5).channnels.add(channel);
                    }
                }
            }
            // Level 18 and above reach neither -3 nor -4. The playback check repeats
            // AppConfig.playbackEnabled, the same flag that decides whether group -4 was created.
            if (channel.getLevel() < 18) {
                groupsById.get(-3).channnels.add(channel);
                if (channel.isHasPlayBack() && AppConfig.playbackEnabled) {
                    groupsById.get(-4).channnels.add(channel);
                }
            }

        }
        // The favorites group is dropped when it ends empty unless AppConfig.keepEmptyFavorites is
        // set, so callers must allow for -5 being absent.
        if (!AppConfig.keepEmptyFavorites) {
            if (groupsById.get(-5) != null) {
                if (groupsById.get(-5).channnels != null) {
                    if (groupsById.get(-5).channnels.size() == 0) {
                        groupsById.remove(-5);
                    }
                }
            }
        }
        String groupsText = StringDecoder.decrypt(
                StringDecryptor.decrypt("ScKit-17ecbbbdf68abb221ef1a96ea0ee2e1db8908a261613a25cbe494174d0da036d262c50ccbb59c24e65063b943791c281",
                        "ScKit-423f5914679b47cc")) + groupsById.size();
        // Each volatile assignment is atomic, but the three run one after another, so a reader
        // between them can see new channels alongside the previous groups.
        ChannelManager.channelsById = channelsById;
        ChannelManager.groupsById = groupsById;
        ChannelManager.channelsBySid = channelsBySid;
    }

    /**
     * Parse the channel JSON on a background thread, then build groups.
     *
     * @param contentString the JSON string containing the channel list
     */
    public static void loadChannels(ChannelManager channelManager, String contentString) {
        // Returns at once; results arrive through the static fields and message 20 from the parse
        // thread.
        channelManager.parseChannels(contentString);
    }

    /**
     * Start a thread that parses the channel JSON and builds groups.
     */
    public final void parseChannels(String contentString) {
        // Each call starts its own thread; nothing orders two such threads, so whichever writes
        // the static fields last decides what is held.
        new ChannelParseThread(this, contentString).start();
    }
}
