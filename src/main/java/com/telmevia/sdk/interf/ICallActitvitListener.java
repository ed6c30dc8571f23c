/*
 * Told when the SDK's splash screen ends.
 */
package com.telmevia.sdk.interf;

public interface ICallActitvitListener {

    void splashFinish();
}
