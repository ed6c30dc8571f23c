/*
 * The float menu button that the SDK shows over the game after login.
 */
package com.telmevia.sdk.interf;

public interface IFloatView {

    void showFloat();

    void hideFloat();

    void removeFloat();

    void hideIdentify();

    void openUCenter();
}
