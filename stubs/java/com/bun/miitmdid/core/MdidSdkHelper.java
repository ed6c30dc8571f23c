/*
 * Stand-in for the device-identifier (OAID) service, an outside SDK that no registry serves. It
 * answers at once with the OAID of the system property yyh.oaid, or that none is available.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty("yyh.oaid", "");
        listener.OnSupport(!oaid.isEmpty(), () -> oaid);
        return 0;
    }
}
