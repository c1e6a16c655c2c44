/*
 * Carries one banner entry as four public fields that fastjson fills by name; the three-argument
 * constructor builds a local entry and leaves tag at 0.
 */
package org.bitspark.android.beans;

/**
 * A home banner event (fastjson; field names are the JSON keys). image is a drawable resource id
 * (Integer) for a local event or an image URL (String) from the server; type 1 marks a local
 * event. tag is the id of the live group or VOD tag the event opens, 0 for none.
 */
public class EventBean {
    public Object image;
    public String title;
    public int type;
    public int tag;

    public EventBean() {
    }

    public EventBean(Object image, String title, int type) {
        this.image = image;
        this.title = title;
        this.type = type;
    }
}
