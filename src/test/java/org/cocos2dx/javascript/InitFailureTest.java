/*
 * Checks that init with the server down is reported as a failure. The server is stopped before the
 * game starts, and the user accepts the terms on the splash. The test then waits for the
 * VelocitySDK log to carry the connect-failure message and checks that isSDKInit stayed false. It
 * builds the activities itself because startGameAndInit waits for init to succeed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.ui.activity.InitdataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InitFailureTest extends SdkTestSupport {

    @Test
    public void unreachableServerReportsInitFailureToTheGame() throws Exception {
        // Stopping first makes the very first init request fail with a connection error.
        server.stop();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent splash = shadowOf(game).getNextStartedActivity();
        ActivityController<InitdataActivity> init = Robolectric.buildActivity(InitdataActivity.class, splash).setup();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(ResourceUtils.getId(init.get(), "sdk_tvbutton_to_open_jurisdiction")).performClick();
        // This is the message HttpResponseHandlerTest expects for a ConnectException, with code
        // 456.
        waitFor(() -> ShadowLog.getLogsForTag("VelocitySDK").stream().anyMatch(l -> l.msg.equals("与服务器请求失败，请重试")));
        assertFalse(YYHWrapper.isSDKInit);
    }
}
