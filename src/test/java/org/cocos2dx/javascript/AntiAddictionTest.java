/*
 * Checks the play-time limit tip. The server is told to answer player01 with code 905 and LIMIT,
 * so after picking the account and giving a real name the tip dialog shows that text. Its confirm
 * button only closes it. A later heartbeat shows the tip again, and its exit button closes it and
 * tells the scripts onExitRole(1).
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.telmevia.sdk.base.utils.HeartbeatTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest extends SdkTestSupport {

    private static final String LIMIT = "您今日游戏时间已用完";

    @Test
    public void limitedAccountGetsTheTipWhoseConfirmClosesItAndWhoseExitEndsTheGame() throws Exception {
        startGameAndInit();
        register(null);
        // The limit is set before the pick, so the first answer after login already carries it.
        server.limit("player01", 905, LIMIT);
        pickSmallAccountAndGiveRealName(ShadowDialog.getLatestDialog(), 0);
        Dialog tip = healthyTip();
        assertEquals(LIMIT, ((TextView) find(tip, "healthy_tip_info")).getText().toString());
        click(tip, "tip_confirm");
        assertFalse(tip.isShowing());

        // Five minutes on, the timer's next heartbeat gets the same answer; the user exits the game.
        new HeartbeatTask().run();
        Dialog again = healthyTip();
        click(again, "sdk_exit_game");
        assertFalse(again.isShowing());
        assertTrue(SDKWrapper.getReceived().contains("callJs sdkHelper.onExitRole(1)"));
    }

    private Dialog healthyTip() throws InterruptedException {
        // For a while the latest dialog may be another screen, so this waits until the top dialog
        // both shows and has the tip's text view.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog(), "healthy_tip_info") != null);
        return ShadowDialog.getLatestDialog();
    }
}
