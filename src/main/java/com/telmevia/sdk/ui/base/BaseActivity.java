/*
 * Base of the SDK's activities: onCreateView sets the layout, then finds the views, fills them,
 * sets their listeners, starts the screen's first request and does what else it needs.
 */
package com.telmevia.sdk.ui.base;

import android.app.Activity;

import com.telmevia.sdk.base.utils.ToastUtils;

public abstract class BaseActivity extends Activity {

    protected void onCreateView(int layoutId) {
        setContentView(layoutId);
        findWidgets();
        initComponent();
        initListener();
        asyncRetrive();
        excuteOther();
    }

    protected abstract void findWidgets();

    protected void initComponent() {
    }

    protected void initListener() {
    }

    protected void asyncRetrive() {
    }

    protected void excuteOther() {
    }

    /** Called by the HTTP layer when a request of this screen fails. */
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        ToastUtils.show(errorMessage, this);
    }
}
