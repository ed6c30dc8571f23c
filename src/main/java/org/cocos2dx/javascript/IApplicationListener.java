/*
 * Hooks an implementer receives for an application's base-context attach, creation and
 * configuration changes.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration configuration);
}
