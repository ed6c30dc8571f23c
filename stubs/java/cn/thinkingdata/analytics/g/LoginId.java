/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class AnalyticsStoragePlugin compile and keep its four ids
 * in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/** The login id; also the base of the other ids kept as plain strings. */
public class LoginId extends PreferenceStorage<String> {

    public LoginId(Future<SharedPreferences> prefs) {
        this(prefs, "loginID");
    }

    protected LoginId(Future<SharedPreferences> prefs, String key) {
        super(prefs, key);
    }

    @Override
    protected String create() {
        return null;
    }

    @Override
    protected String parse(String stored) {
        return stored;
    }
}
