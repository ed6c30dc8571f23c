/*
 * Short toasts; show(String) uses the context that init was given.
 */
package com.telmevia.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * This holds the application context rather than the one passed in, so keeping it in a static
     * field holds no Activity.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        // Until init runs, sContext is null, so the message is dropped without an error.
        show(msg, sContext);
    }

    public static void show(String msg, Context context) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
