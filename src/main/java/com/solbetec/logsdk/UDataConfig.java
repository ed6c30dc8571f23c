/*
 * Holds the app ID, app secret, server URL and an optional SSL socket factory used for uploads,
 * caching one instance per application context and per name. getInstance fills the cache lazily
 * under a lock, and the server URL is validated only when an entry is first created. The getters
 * for the app ID and secret throw IllegalArgumentException when the stored value is empty.
 */
package com.solbetec.logsdk;

import android.content.Context;

import com.solbetec.logsdk.utils.StringUtils;
import com.solbetec.logsdk.utils.UDataLogDebugger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class UDataConfig {
    private static final String TAG = "UDataLogSDK.UDataConfig";

    /**
     * Maps each application context to its configs, keyed by instance name with spaces removed.
     */
    private static final Map<Context, Map<String, UDataConfig>> sInstances = new HashMap<Context, Map<String, UDataConfig>>();
    private final Context mContext;
    private final String mToken;
    private final String mServerUrl;
    private final String mAppSecret;
    private volatile String name;
    private SSLSocketFactory mSSLSocketFactory;

    private UDataConfig(Context context, String token, String appSecret, String serverURL) {
        this.mContext = context.getApplicationContext();
        this.mToken = token;
        this.mAppSecret = appSecret;
        this.mServerUrl = serverURL;
    }

    /**
     * Uses the token as the instance name, so a later call with the same token returns the first
     * cached config even if the secret or URL differ. A malformed URL yields null instead of an
     * exception.
     */
    public static UDataConfig getInstance(Context context, String token, String appSecret, String serverURL) {
        try {
            return getInstance(context, token, appSecret, serverURL, token);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static UDataConfig getInstance(Context context, String token, String appSecret, String serverURL, String instance_name) {
        UDataConfig ret;
        Context appContext = context.getApplicationContext();
        synchronized (UDataConfig.sInstances) {
            Map<String, UDataConfig> instances = UDataConfig.sInstances.get(appContext);
            if (instances == null) {
                instances = new HashMap<String, UDataConfig>();
                UDataConfig.sInstances.put(appContext, instances);
            }

            // Spaces are stripped from both values, so "ab c" and "abc" map to the same cached
            // entry and store the same token.
            String packToken = token.replace(" ", "");
            String packInstanceName = instance_name.replace(" ", "");

            ret = instances.get(packInstanceName);
            if (ret == null) {
                try {
                    // Constructing a URL only checks its syntax; a malformed URL throws
                    // IllegalArgumentException and nothing is cached.
                    new URL(serverURL);
                } catch (MalformedURLException e) {
                    UDataLogDebugger.e(TAG, "Invalid server URL: " + serverURL);
                    throw new IllegalArgumentException(e);
                }
                ret = new UDataConfig(appContext, packToken, appSecret, serverURL);
                ret.setName(packInstanceName);
                instances.put(packInstanceName, ret);
            }
        }
        return ret;
    }

    private void setName(String name) {
        this.name = name;
    }

    public String getAppSecret() {
        if (!StringUtils.isEmpty(this.mAppSecret)) {
            return this.mAppSecret;
        } else {
            throw new IllegalArgumentException("App Secret is null, please call the init function to set it first!");
        }
    }

    public Context getContext() {
        if (this.mContext != null) {
            return this.mContext;
        } else {
            throw new IllegalArgumentException("Context is null, please call the init function to set it first!");
        }
    }


    public String getName() {
        return name;
    }

    /**
     * Returns null until setSSLSocketFactory receives a factory; shares the instance lock with
     * that setter.
     */
    public synchronized SSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }

    String getServerUrl() {
        return mServerUrl;
    }

    public String getToken() {
        if (!StringUtils.isEmpty(this.mToken)) {
            return this.mToken;
        } else {
            throw new IllegalArgumentException("App ID is null, please call the init function to set it first!");
        }
    }

    /**
     * A null factory is ignored, so once a factory is set it cannot be cleared; returns this for
     * chaining.
     */
    public synchronized UDataConfig setSSLSocketFactory(SSLSocketFactory factory) {
        if (factory != null) {
            mSSLSocketFactory = factory;
        }
        return this;
    }
}
