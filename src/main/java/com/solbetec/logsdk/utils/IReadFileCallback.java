/*
 * Receives the text of a file once its reading is done.
 */
package com.solbetec.logsdk.utils;

public interface IReadFileCallback {
    void readFileFinished(String content);
}
