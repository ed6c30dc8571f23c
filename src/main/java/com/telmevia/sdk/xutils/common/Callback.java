/*
 * Callback types of the packaged HTTP helper: a request reports one of onSuccess, onError or
 * onCancelled, then onFinished, on the main thread.
 */
package com.telmevia.sdk.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
