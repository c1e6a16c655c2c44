/*
 * Holds one channel's programme guide as a pair of serializable beans. EpgBeans carries the
 * channel id, a playback flag and the list of programmes. Each EpgBean carries its own id, name,
 * start and end instants and catch-up address. Both classes fix serialVersionUID at 1, so copies
 * written to the cache by one build can be read back by the next.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The programme guide of one channel, as read from the EPG file. The programmes (EpgBean) are
 * kept in Spark.cache by day, so both classes are Serializable.
 */
public class EpgBeans implements Serializable {
    /**
     * Changing this value makes every EpgBeans already in the cache fail to deserialize, because
     * Java serialization rejects a stream whose UID differs from the class.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private boolean hasPlayBack;
    /**
     * Null until setEpg is called, and getEpg returns this same list object, so a caller that
     * edits the returned list edits the bean.
     */
    private List<EpgBean> epg;

    public EpgBeans() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasPlayBack() {
        return hasPlayBack;
    }

    public void setHasPlayBack(boolean hasPlayBack) {
        this.hasPlayBack = hasPlayBack;
    }

    public List<EpgBean> getEpg() {
        return epg;
    }

    public void setEpg(List<EpgBean> epg) {
        this.epg = epg;
    }

    /**
     * One programme. time and endTime are epoch milliseconds.
     */
    public static class EpgBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        /**
         * Boxed, so an unset time is null, and unboxing it (for example in a < comparison) throws
         * NullPointerException.
         */
        private Long time;
        private Long endTime;
        private String playbackUrl;

        public EpgBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }

        public void setPlaybackUrl(String playbackUrl) {
            this.playbackUrl = playbackUrl;
        }
    }
}
