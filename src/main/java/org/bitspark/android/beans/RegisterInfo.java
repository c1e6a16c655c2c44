/*
 * Holds the registration reply's status code and the user name the server assigned.
 */
package org.bitspark.android.beans;

/**
 * The device registration reply (fastjson; field names are the JSON keys). code 0 or -20 is
 * success.
 */
public class RegisterInfo {
    public int code;
    public String user_name;

    public RegisterInfo() {
    }
}
