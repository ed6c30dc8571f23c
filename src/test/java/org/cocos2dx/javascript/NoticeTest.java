package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends SdkTestSupport {

    @Test
    public void noticesShowAfterLoginOneAfterTheOther() throws Exception {
        server.notice("停服维护", "<p>今晚 2 点停服维护</p>");
        server.notice("新服开启", "<p>S2 今日开启</p>");
        startGameAndInit();
        registerAndLogIn(null);

        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing() && find(first, "close_gonggao") != null);
        click(first, "close_gonggao");
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing() && find(second, "close_gonggao") != null);
        click(second, "close_gonggao");
        assertFalse(second.isShowing());
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
