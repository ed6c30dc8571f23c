/*
 * One saved login of this device.
 */
package com.telmevia.sdk.services.bean;

/**
 * The class is a plain pair of a name and a password string with getters and setters, and neither
 * is checked.
 */
public class LoginHistoryBean {

    private String username;
    private String userpwd;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }
}
