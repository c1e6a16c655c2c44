/*
 * Wraps one server message; fastjson builds both content and its nested ContentBean through their
 * no-argument constructors.
 */
package org.bitspark.android.beans;

/**
 * A server message (fastjson; field names are the JSON keys); content.init is its text.
 */
public class MessageInfo {
    public ContentBean content;

    public MessageInfo() {
    }

    public static class ContentBean {
        public String init;

        public ContentBean() {
        }
    }
}
