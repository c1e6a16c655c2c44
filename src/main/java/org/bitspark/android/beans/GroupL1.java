/*
 * Holds one first-level VOD group as an id, a name and the ids of its child groups; the HashSet
 * keeps each child id only once.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.HashSet;

/**
 * A first-level VOD group. groups holds the ids of its second-level groups; it is sent whole in
 * a Bundle (putSerializable) and read back as a HashSet.
 */
public class GroupL1 implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public HashSet<Integer> groups;

    public GroupL1() {
    }
}
