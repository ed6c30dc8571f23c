/*
 * Money shown with two decimals, and pages opened outside the SDK.
 */
package com.telmevia.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UiUtils {

    /** The amount rounded half up to two decimals, as text. */
    public static String getDoubleTwo(Double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The amount rounded half up to two decimals. */
    public static double getDoubleTwo2(Double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Whether the platform's own app is installed. */
    public static boolean isMobile_spExist(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.yyh.app") != null;
    }
}
