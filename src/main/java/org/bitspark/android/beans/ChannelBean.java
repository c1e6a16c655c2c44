/*
 * Mirrors the channel JSON as a tree of Serializable beans. A channel holds ids, flags and text,
 * and points to a NameBean for its title, a LogoBean that wraps an ImageBean with two URLs, and
 * lists of tags and sources. fastjson builds the tree through the no-argument constructors and
 * setters, and Java serialization writes the whole tree to disk, so every nested type must itself
 * be Serializable. Nothing validates or copies the data, and any nested object or list is null
 * when its key is absent from the JSON.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A live channel or a VOD title, parsed by fastjson from the channel list and from the VOD pages
 * (property names are the JSON keys). Serializable because Spark.cache keeps channels on disk
 * (PlaybackCache, FavoritesStore).
 */
public class ChannelBean implements Serializable {
    /**
     * This is fixed at 1 so that channels already on disk still load after a rebuild. Changing it
     * makes every stored channel fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int chid;
    private int sid;
    private int epgSameAs;
    private int level;
    private boolean hasPlayBack;
    private NameBean name;
    private String description;
    private String search;
    private LogoBean logo;
    /**
     * Both lists stay null, not empty, when their keys are missing, so callers must check before
     * iterating.
     */
    private List<TagsBean> tags;
    private List<SourcesBean> sources;

    /**
     * fastjson calls this constructor and then the setter for each key it finds. Keys with no
     * matching setter are skipped.
     */
    public ChannelBean() {
    }

    public int getChid() {
        return chid;
    }

    /**
     * fastjson pairs the key chid with this setter by its name, so renaming a setter changes which
     * JSON key gets read.
     */
    public void setChid(int chid) {
        this.chid = chid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getEpgSameAs() {
        return epgSameAs;
    }

    public void setEpgSameAs(int epgSameAs) {
        this.epgSameAs = epgSameAs;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * For a boolean property, fastjson and bean introspection pair the getter isHasPlayBack with
     * the property hasPlayBack. Renaming the getter breaks that pairing.
     */
    public boolean isHasPlayBack() {
        return hasPlayBack;
    }

    public void setHasPlayBack(boolean hasPlayBack) {
        this.hasPlayBack = hasPlayBack;
    }

    public NameBean getName() {
        return name;
    }

    public void setName(NameBean name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    /**
     * This returns the stored list itself, so any change a caller makes also shows in this bean
     * and in what gets serialized next.
     */
    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * This also returns the live list. Sorting or filtering it in place alters the channel that is
     * kept in the cache.
     */
    public List<SourcesBean> getSources() {
        return sources;
    }

    public void setSources(List<SourcesBean> sources) {
        this.sources = sources;
    }

    /**
     * A display name; init is the text shown. Used for the channel's name and a tag's name.
     */
    public static class NameBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * This stays null when the JSON carries no init key, so display code needs its own
         * fallback text.
         */
        private String init;

        public NameBean() {
        }

        public String getInit() {
            return init;
        }

        public void setInit(String init) {
            this.init = init;
        }
    }

    public static class LogoBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * To reach a URL a caller goes through getLogo().getImage().getSmall(), and any link in
         * that chain may be null.
         */
        private ImageBean image;

        public LogoBean() {
        }

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        /**
         * Logo URLs; small is preferred, big is the fallback.
         */
        public static class ImageBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String small;
            private String big;

            public ImageBean() {
            }

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            public String getBig() {
                return big;
            }

            public void setBig(String big) {
                this.big = big;
            }
        }
    }

    /**
     * A tag of the channel: a live group, or a VOD group's entry. url is read as a field
     * (VodFragment), the other properties through their getters.
     */
    public static class TagsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private NameBean name;
        private int type;
        /**
         * This is false when the key is absent, so an unmarked tag never counts as restricted.
         */
        private boolean restrictedAccess;
        /**
         * fastjson can fill a public field directly, without a setter, and serialization stores it
         * just like the private fields.
         */
        public String url;

        public TagsBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public NameBean getName() {
            return name;
        }

        public void setName(NameBean name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isRestrictedAccess() {
            return restrictedAccess;
        }

        public void setRestrictedAccess(boolean restrictedAccess) {
            this.restrictedAccess = restrictedAccess;
        }
    }

    /**
     * One playable source (a live stream or a VOD episode). duration is in seconds.
     */
    public static class SourcesBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String subTitle;
        private String address;
        /**
         * The value is in seconds. For example, 5400 means a 90-minute title, which is 5,400,000
         * ms if a player needs milliseconds. It is 0 when the JSON omits the key.
         */
        private long duration;

        public SourcesBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * A subtitle or audio track: language code, track type and URL ("" for an embedded track).
         */
        public static class SubtitlesBean implements Serializable {
            /**
             * Being a static nested class, this holds no reference to an enclosing SourcesBean, so
             * it can be created and serialized on its own.
             */
            private static final long serialVersionUID = 1L;

            private String code;
            private String type;
            private String url;

            public SubtitlesBean() {
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
