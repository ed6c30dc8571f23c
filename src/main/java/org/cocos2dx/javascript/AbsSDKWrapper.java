/*
 * Base class giving every ISDKWrapperListener method an empty body, so a subclass overrides only
 * the actions it supports and the rest do nothing.
 */
package org.cocos2dx.javascript;

import org.json.JSONObject;

public abstract class AbsSDKWrapper implements ISDKWrapperListener {
    @Override
    public void exit() {

    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void submit(final String dataStr) {

    }

    @Override
    public void pay(JSONObject serviceOrderInfo) {

    }

    @Override
    public void switchAccount() {

    }


    @Override
    public void openKefu() {

    }
}
