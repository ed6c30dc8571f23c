/*
 * Actions one SDK wrapper exposes: exit, login, logout, account switch, openKefu, payment with a
 * JSON order, and data submission.
 */
package org.cocos2dx.javascript;

import org.json.JSONObject;

public interface ISDKWrapperListener {
    public void exit();
    public void login();
    public void logout();
    public void switchAccount();

    public void openKefu();

    public void pay(JSONObject orderInfo);

    public void submit(final String dataStr);


}
