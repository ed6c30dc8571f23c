/*
 * Told when the user closes the real-name dialog without verifying.
 */
package com.telmevia.sdk.interf;

public interface VerifiedListener {

    void verifiedCancle(String msg);
}
