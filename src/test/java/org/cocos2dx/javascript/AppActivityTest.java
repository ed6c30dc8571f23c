package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends SdkTestSupport {

    @Test
    public void gameStartsAndSdkInitReachesTheScripts() throws Exception {
        startGameAndInit();
        assertTrue(SDKWrapper.getReceived().stream().anyMatch(m -> m.contains("loadPhoneInfoResult")));
    }
}
