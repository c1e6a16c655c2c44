/*
 * Maps one entry of the server's VOD group list; fastjson fills the public fields by name through
 * the no-argument constructor.
 */
package org.bitspark.android.beans;

import java.util.List;

/**
 * A VOD group from the server's group list (fastjson; field names are the JSON keys). items are
 * its entries, each a tag with the URL of its page.
 */
public class GroupBeanModel {
    public int group_id;
    public String group_name;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items;

    public GroupBeanModel() {
    }
}
