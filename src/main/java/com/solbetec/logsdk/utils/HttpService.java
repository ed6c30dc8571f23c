/*
 * Sends one POST whose body is the text in UTF-8, with the given headers, and returns the response
 * body as text. A 5xx status throws, and a 4xx status returns the error body instead of throwing.
 */
package com.solbetec.logsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** RemoteService on HttpURLConnection; the one caller sends bodies unzipped (useGzip false). */
public class HttpService implements RemoteService {

    @Override
    public String performPostRequest(String url, String params, boolean useGzip, SSLSocketFactory socketFactory,
                                     Map<String, String> headers) throws ServiceUnavailableException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The socket factory applies only to HTTPS connections; for a plain http URL it is
            // ignored.
            if (socketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            // Connect waits at most 10 s and each read at most 15 s; a timeout surfaces as an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The stream is closed before getResponseCode, so the whole body has been written when
            // the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status of 500 or above becomes ServiceUnavailableException, so callers can tell
            // server failure apart from an answer.
            if (code >= 500) {
                throw new ServiceUnavailableException("Service unavailable with response code: " + code);
            }
            // For 4xx, getInputStream would throw, so the body is read from the error stream
            // instead.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // The error stream can be null when there is no body; the result is then an empty
            // string.
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        answer.write(buffer, 0, n);
                    }
                }
            }
            return answer.toString("UTF-8");
        } finally {
            // Disconnecting in finally frees the connection on exceptions too.
            connection.disconnect();
        }
    }
}
