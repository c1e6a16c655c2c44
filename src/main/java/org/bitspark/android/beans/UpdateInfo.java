/*
 * Groups the update reply so one fastjson parse fills both the release details and the version
 * floor; release stays null when the reply has no release object.
 */
package org.bitspark.android.beans;

/**
 * The update check reply (fastjson; field names are the JSON keys). Versions up to
 * incompatibleVersion must update.
 */
public class UpdateInfo {
    public ReleaseBean release;
    public int incompatibleVersion;

    public UpdateInfo() {
    }

    /**
     * The newest release; url is the APK to download.
     */
    public static class ReleaseBean {
        public int versionCode;
        public String versionName;
        public String changeLog;
        public String url;

        public ReleaseBean() {
        }
    }
}
