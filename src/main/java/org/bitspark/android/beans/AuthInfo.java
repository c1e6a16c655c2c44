/*
 * Holds the sign-in reply as beans with public fields that fastjson fills by key name. One nested
 * bean describes the service and one describes the account.
 */
package org.bitspark.android.beans;

/**
 * The sign-in reply: the service the account belongs to and the account itself (fastjson; field
 * names are the JSON keys).
 */
public class AuthInfo {
    public ServiceBean service;
    public UserBean user;

    /**
     * fastjson creates each of these beans through its public no-argument constructor and then
     * sets the fields it finds.
     */
    public AuthInfo() {
    }

    /**
     * type 1 is a demo service.
     */
    public static class ServiceBean {
        public String name;
        public String reseller;
        public String telephone;
        public String website;
        public String logo;
        /**
         * A key missing from the JSON leaves this at 0, which is not the demo value.
         */
        public int type;
        public boolean enabledLive;
        public boolean enabledVoD;

        public ServiceBean() {
        }
    }

    /**
     * user_status: -1 registered, 0 disabled, otherwise enabled. EndTime is the end of the
     * subscription in epoch milliseconds, 0 or less for no limit.
     */
    public static class UserBean {
        public String user_name;
        public int user_status;
        /**
         * This is a long because epoch milliseconds overflow an int. For example,
         * 1,700,000,000,000 is far above 2,147,483,647.
         */
        public long EndTime;

        public UserBean() {
        }
    }
}
