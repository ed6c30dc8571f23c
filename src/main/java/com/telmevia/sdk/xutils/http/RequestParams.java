/*
 * A request's URL and its form body parameters, kept in the order they were added.
 */
package com.telmevia.sdk.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    /**
     * A LinkedHashMap keeps the parameters in insertion order. Adding a name a second time
     * replaces its value but keeps its first position.
     */
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    /** The body as application/x-www-form-urlencoded text. */
    public String toFormBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are encoded as UTF-8, with a space becoming "+". A null value
                // becomes empty. Example: a = "1 2" and b = null give "a=1+2&b=". With no
                // parameters the body is "".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
