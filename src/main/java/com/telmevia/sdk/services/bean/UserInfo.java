/*
 * The verified state of the logged-in user.
 */
package com.telmevia.sdk.services.bean;

public class UserInfo {

    public int age;
    public String realName;
    public String uid;
    public String pi;
}
