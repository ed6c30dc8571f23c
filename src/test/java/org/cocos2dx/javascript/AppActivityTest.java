/*
 * Starts the game through the terms splash and checks that init reaches the scripts as
 * loadPhoneInfoResult. It also checks that the init answer is handled exactly once, counted by log
 * lines tagged YYHSDKInitdataActivity that start with refreshInit, and that the login real-name
 * switch is on while the pay one is off.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telmevia.sdk.base.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends SdkTestSupport {

    @Test
    public void gameStartsAndSdkInitReachesTheScripts() throws Exception {
        startGameAndInit();
        assertTrue(SDKWrapper.getReceived().stream().anyMatch(m -> m.contains("loadPhoneInfoResult")));
        // Init is asked for and handled once; its login and pay real-name switches are kept apart.
        assertEquals(1, ShadowLog.getLogsForTag("YYHSDKInitdataActivity").stream().filter(l -> l.msg.startsWith("refreshInit")).count());
        // The same init answer must turn on the real-name page for login and leave it off for pay.
        assertTrue(SessionUtils.isLoginOpenRealNamePage());
        assertFalse(SessionUtils.isPayOpenRealNamePage());
    }
}
