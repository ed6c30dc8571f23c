/*
 * The IHttpService whose calls HttpProxyInvocation turns into signed posts to the server.
 */
package com.telmevia.sdk.base.utils;

import com.telmevia.sdk.services.http.HttpProxyInvocation;
import com.telmevia.sdk.services.http.IHttpService;

import java.lang.reflect.Proxy;

public class ProxyUtils {

    private static IHttpService httpProxy;

    public static IHttpService getHttpProxy() {
        if (httpProxy == null) {
            httpProxy = (IHttpService) Proxy.newProxyInstance(IHttpService.class.getClassLoader(),
                    new Class<?>[]{IHttpService.class}, new HttpProxyInvocation());
        }
        return httpProxy;
    }
}
