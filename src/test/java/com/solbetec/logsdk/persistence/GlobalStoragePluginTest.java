/*
 * Checks that GlobalStoragePlugin starts with the default sequence number and a 16-character
 * lowercase hex device id. It then checks that a saved sequence number and the same device id are
 * read back by a fresh instance built on the same Context.
 */
package com.solbetec.logsdk.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalStoragePluginTest {

    @Test
    public void deviceIdAndSequenceNumberSurviveARestartOfTheStorage() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalStoragePlugin first = new GlobalStoragePlugin(context);
        assertEquals(Integer.valueOf(GlobalStoragePlugin.DEFAULT_LOG_SEQ_NUMBER), first.get(LocalStorageType.LOG_SEQ_NUMBER));
        String deviceId = first.get(LocalStorageType.DEVICE_ID);
        // The id is passed as the assert message, so a failure shows the value that did not match.
        assertTrue(deviceId, deviceId.matches("[0-9a-f]{16}"));
        first.save(LocalStorageType.LOG_SEQ_NUMBER, 42);

        // A new object over the same Context, so 42 and the id can only come from storage, not
        // from the first object's fields.
        GlobalStoragePlugin restarted = new GlobalStoragePlugin(context);
        assertEquals(Integer.valueOf(42), restarted.get(LocalStorageType.LOG_SEQ_NUMBER));
        assertEquals(deviceId, restarted.get(LocalStorageType.DEVICE_ID));
    }
}
