/*
 * Calls from the SDK's pages into the game, such as opening its recharge page.
 */
package com.telmevia.sdk.interf;

public interface YYHActivityCallBack {

    void openRechargePage();
}
