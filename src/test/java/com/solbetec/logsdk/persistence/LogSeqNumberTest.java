package com.solbetec.logsdk.persistence;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class LogSeqNumberTest {

    @Test
    public void savedNumberIsReadBackAndDefaultWhenAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        Future<SharedPreferences> prefs = new SharedPreferencesLoader().loadPreferences(context, "seq");
        assertEquals(Integer.valueOf(7), new LogSeqNumber(prefs, 7).get());
        new LogSeqNumber(prefs, 7).put(42);
        assertEquals(Integer.valueOf(42), new LogSeqNumber(prefs, 7).get());
    }
}
