/*
 * Stand-in for part of an outside analytics library (not served by any registry): the smallest
 * replacement that lets the project's class f compile and keep its four ids in SharedPreferences.
 */
package cn.thinkingdata.analytics.g;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/** The login id. */
public class o extends i<String> {

    public o(Future<SharedPreferences> prefs) {
        super(prefs, "loginID");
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
