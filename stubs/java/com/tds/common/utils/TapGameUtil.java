/*
 * Stand-in for the game store's update helper, an outside SDK that no registry serves: it opens
 * the game's store page by its id.
 */
package com.tds.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TapGameUtil {

    public static boolean updateGameAndFailToWebInTapTap(Activity activity, String appId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tapsdk://update?app_id=" + appId)));
        return true;
    }
}
