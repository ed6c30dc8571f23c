/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class AnalyticsStoragePlugin compile and keep its four ids
 * in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Future;

/** The random id, made once. */
public class RandomId extends LoginId {

    public RandomId(Future<SharedPreferences> prefs) {
        super(prefs, "randomID");
    }

    @Override
    protected String create() {
        return UUID.randomUUID().toString();
    }
}
