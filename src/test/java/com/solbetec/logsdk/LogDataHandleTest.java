/*
 * Robolectric tests of the log SDK. The first posts an upload whose server address is "no server",
 * then polls the main looper until the handler records a reply, and checks that the reply reports
 * a failure with disconnect set. The second checks that readLogTask returns a file's lines, each
 * ending with the platform line separator.
 */
package com.solbetec.logsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solbetec.logsdk.utils.WriteLogUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LogDataHandleTest {

    @Test
    public void anUploadToAMalformedServerUrlIsReportedAsAFailure() throws Exception {
        AtomicReference<Message> reply = new AtomicReference<>();
        LogDataHandle handle = LogDataHandle.getInstance(RuntimeEnvironment.getApplication());
        handle.setMainHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Message is copied because the original is recycled once handleMessage
                // returns, and its what and obj would be cleared before the asserts read them.
                reply.set(Message.obtain(msg));
            }
        });
        LogDataDescription upload = new LogDataDescription(new JSONObject(), "token-without-config", "secret", "no server");
        upload.setExtraJsonObj(new JSONObject());
        handle.postLogData(upload);

        // Waits at most 100 polls of 50 ms, about 5 seconds. Each poll idles the main looper so a
        // reply posted by the upload is delivered.
        for (int i = 0; i < 100 && reply.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // what 2 together with a true "disconnect" flag is the failure reply this test expects.
        assertEquals(2, reply.get().what);
        assertTrue(((JSONObject) reply.get().obj).getBoolean("disconnect"));
    }

    @Test
    public void aReadLogFileKeepsItsLines() throws Exception {
        File log = File.createTempFile("udata", ".log");
        Files.write(log.toPath(), "first\nsecond\n".getBytes(StandardCharsets.UTF_8));
        String nl = System.lineSeparator();
        // The file holds "\n" endings, yet the expected text uses System.lineSeparator(), so each
        // line comes back followed by the platform separator.
        assertEquals("first" + nl + "second" + nl, WriteLogUtils.readLogTask(log.getPath(), null));
    }
}
