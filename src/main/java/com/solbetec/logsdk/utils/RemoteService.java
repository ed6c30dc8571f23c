package com.solbetec.logsdk.utils;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/** Posts an upload body and returns the server's answer. */
public interface RemoteService {

    String performPostRequest(String url, String params, boolean useGzip, SSLSocketFactory socketFactory,
                              Map<String, String> headers) throws ServiceUnavailableException, IOException;

    /** The server answered that it can't take the request now (HTTP 5xx). */
    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
