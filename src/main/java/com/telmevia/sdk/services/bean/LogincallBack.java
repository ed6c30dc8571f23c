/*
 * The logged-in user handed to the game's SDKEventListener.onLoginSuccess.
 */
package com.telmevia.sdk.services.bean;

/**
 * The fields are public and have setters, so the game can read the fields directly.
 */
public class LogincallBack {

    public String userId;
    public String token;
    public String userName;
    /**
     * isAuthenticated is false until setAuthenticated sets it.
     */
    public boolean isAuthenticated;
    public String pi;
    /**
     * age is 0 until setAge sets it.
     */
    public int age;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
