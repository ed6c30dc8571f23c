/*
 * Entry point of the packaged HTTP and image helpers: Ext.init keeps the application, http() posts
 * forms off the main thread and answers on it, image() loads a picture into an ImageView.
 */
package com.telmevia.sdk.xutils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telmevia.sdk.xutils.common.Callback;
import com.telmevia.sdk.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class x {

    /**
     * Null until Ext.init is called; app() returns whatever was stored last.
     */
    private static Application app;
    /**
     * One cached pool serves both http() and image(). It creates threads as needed and reuses idle
     * ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final HttpManager HTTP = new HttpManager();
    private static final ImageManager IMAGE = new ImageManager();

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ImageManager image() {
        return IMAGE;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }

    public static class HttpManager {

        /**
         * The Handler is bound to the main looper, not the caller's looper, so the callbacks run
         * on the main thread whichever thread calls post. Because toFormBody returns "" even with
         * no parameters, request always POSTs here.
         */
        public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    // The answer is decoded as UTF-8 whatever charset the server declares.
                    final String result = new String(request(params.getUri(), params.toFormBody()), StandardCharsets.UTF_8);
                    main.post(() -> {
                        try {
                            callback.onSuccess(result);
                        } finally {
                            callback.onFinished();
                        }
                    });
                } catch (final IOException e) {
                    main.post(() -> {
                        // Passes false because the failure came from the network or a non-2xx
                        // status, not from inside a callback. Only IOException takes this path.
                        callback.onError(e, false);
                        callback.onFinished();
                    });
                }
            });
        }
    }

    public static class ImageManager {

        public void bind(final ImageView view, final String url) {
            // A null or empty URL returns at once, with no request and no change to the view.
            if (url == null || url.isEmpty()) {
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    byte[] data = request(url, null);
                    // decodeByteArray returns null for bytes that are not an image. In that case
                    // nothing is posted and the view keeps its picture.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        main.post(() -> view.setImageBitmap(bitmap));
                    }
                } catch (IOException ignored) {
                    // the view keeps its placeholder
                }
            });
        }
    }

    /** GETs the URL, or POSTs the form body when there is one, and returns the answer's bytes. */
    static byte[] request(String url, String formBody) throws IOException {
        // request is shared by HttpManager (with a form body) and ImageManager (with null).
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both the connect and the read wait up to 15 seconds. A timeout surfaces as an
        // IOException, so post reports it through onError.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // A null body leaves the default GET. An empty string still sends a POST with an empty
            // body.
            if (formBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException. For example 204 passes, while
            // 302 or 404 throws with the code and URL in the message.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // The whole answer is buffered in memory before it is returned.
                return bytes.toByteArray();
            }
        } finally {
            // disconnect runs on success and on every thrown error.
            connection.disconnect();
        }
    }
}
