/*
 * Starts an activity with string extras, given as name, value, name, value ... or as a list of
 * ParamUtils.NameValue.
 */
package com.telmevia.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IntentUtils {

    public static void startAty(Context context, Class<?> cls, String... nameValues) {
        Intent intent = new Intent(context, cls);
        // The pairs are read two at a time; an odd trailing name with no value is dropped, so five
        // values give two extras.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            intent.putExtra(nameValues[i], nameValues[i + 1]);
        }
        // This goes through start so that a non-Activity context gets the new-task flag.
        start(context, intent);
    }

    public static void startAty(Context context, Class<?> cls, List<ParamUtils.NameValue> nameValues) {
        start(context, putExtras(new Intent(context, cls), nameValues));
    }

    /**
     * No flag is added here, because startActivityForResult is only called on an Activity.
     */
    public static void startAtyForResult(Activity activity, Class<?> cls, String name, String value, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtra(name, value), requestCode);
    }

    public static void startAtyForResult(Activity activity, Class<?> cls, List<ParamUtils.NameValue> nameValues, int requestCode) {
        activity.startActivityForResult(putExtras(new Intent(activity, cls), nameValues), requestCode);
    }

    /**
     * Extras are added in list order; a repeated name keeps its last value.
     */
    private static Intent putExtras(Intent intent, List<ParamUtils.NameValue> nameValues) {
        for (ParamUtils.NameValue nameValue : nameValues) {
            intent.putExtra(nameValue.name, nameValue.value);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
