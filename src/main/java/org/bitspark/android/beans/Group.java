/*
 * Describes one second-level group and its channels as public mutable fields; serializing it also
 * serializes every ChannelBean in channnels, so those must be serializable too.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A second-level group: a live group (a channel tag, or a built-in one such as favourites -5,
 * playback -4, A-Z -3) or a VOD group (a tag of a server group, Popular -10, Favorites -5).
 * The list field is spelled channnels, as the code uses it.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String url;
    public int type;
    public boolean restrictedAccess;
    public List<ChannelBean> channnels;

    public Group() {
    }
}
