/*
 * Fetches the game's notices and shows the first one; the time of the fetch is kept so that
 * notices are asked for once a day.
 */
package com.telmevia.sdk.base.utils;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.services.bean.GongGaoList;

public class GonggaoUtil {

    private static final GonggaoUtil INSTANCE = new GonggaoUtil();

    public static GonggaoUtil getInstance() {
        return INSTANCE;
    }

    public void getGongGaoData() {
        ProxyUtils.getHttpProxy().getGonggao(this, "notice/list", SessionUtils.getChannelId(YYHSDK.getInstance().getContext()));
    }

    private void refreshGonggaoList(GongGaoList list) {
        SessionUtils.putGonggaoTime(System.currentTimeMillis());
        if (list.getData() != null && !list.getData().isEmpty()) {
            DialogUtils.showGonggao(YYHSDK.getInstance().getContext(), list.getData(), 0);
        }
    }

    private void showErrorMessage(Integer code, String msg) {
    }
}
