/*
 * Bundles one JSON payload with a token, app secret and server address fixed at construction, plus
 * a data point, extra JSON and two flags set later through setters.
 */
package com.solbetec.logsdk;

import org.json.JSONObject;

/**
 * 数据描述类，不暴露给外部
 */
class LogDataDescription {
    /**
     * The constructor stores the caller's object itself, so later edits to it show through get().
     */
    private final JSONObject mProperties;
    private JSONObject mExtraJsonObj;
    final String mToken;
    final String mAppSecret;
    final String mServerUrl;

    /**
     * Both flags start false, and the data point and extra object start null, until their setters
     * run.
     */
    private boolean mIsUpdate;
    private String mDataPoint;
    private boolean mIsRetryPost;

    LogDataDescription(JSONObject json, String token, String appSecret, String server) {
        mToken = token;
        mAppSecret = appSecret;
        mProperties = json;
        mServerUrl = server;

    }

    public JSONObject get() {
        return mProperties;
    }

    public String getDataPoint() {
        return mDataPoint;
    }

    public JSONObject getExtraJsonObj() {
        return mExtraJsonObj;
    }

    public boolean getIsUpdate() {
        return mIsUpdate;
    }

    public boolean isRetryPost() {
        return mIsRetryPost;
    }

    public void setDataPoint(String dataPoint) {
        this.mDataPoint = dataPoint;
    }

    public void setExtraJsonObj(JSONObject obj) {
        this.mExtraJsonObj = obj;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.mIsUpdate = isUpdate;
    }

    public void setRetryPost(boolean retryPost) {
        this.mIsRetryPost = retryPost;
    }
}
