/*
 * Holds the listener that the splash screen tells when it ends.
 */
package com.telmevia.sdk.base.utils;

import com.telmevia.sdk.interf.ICallActitvitListener;

public class CallBackManager {

    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static final CallBackManager INSTANCE = new CallBackManager();
    /**
     * Null until setActivityCallBack runs; only one listener is held, and each set replaces the
     * previous one.
     */
    private ICallActitvitListener activityCallBack;

    public static CallBackManager getInstance() {
        return INSTANCE;
    }

    public ICallActitvitListener getActivityCallBack() {
        return activityCallBack;
    }

    public void setActivityCallBack(ICallActitvitListener activityCallBack) {
        this.activityCallBack = activityCallBack;
    }
}
