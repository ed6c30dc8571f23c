/*
 * Server answer to the version check: result tells that a newer game version is out.
 */
package com.telmevia.sdk.services.bean;

public class VersionBean extends ServerAnswer<VersionBean.Data> {

    public static class Data {
        private boolean result;

        public boolean isResult() {
            return result;
        }
    }
}
