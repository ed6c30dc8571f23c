/*
 * Drives the small account flow end to end through the shared support methods. After registration
 * the user adds a second small account from the list dialog, picks the new row and gives a real
 * name, and the login result sent to the scripts carries that account's id. A logout request then
 * clears the session.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.telmevia.sdk.base.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends SdkTestSupport {

    @Test
    public void addedSmallAccountIsPickedAndLogoutEndsTheSession() throws Exception {
        startGameAndInit();
        register(null);
        Dialog smallAccounts = ShadowDialog.getLatestDialog();
        // Adding opens a new dialog on top, so the list dialog is kept in smallAccounts for the
        // later lookups.
        click(smallAccounts, "add_xiaohao");
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, "small_account_nickname", "second");
        click(add, "confirm_add");
        ListView list = find(smallAccounts, "small_account_list");
        // The list reaches two rows only after the add request returns, so the looper runs until
        // then.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Row 1 is the added account; row 0 is the one created at registration.
        pickSmallAccountAndGiveRealName(smallAccounts, 1);
        String picked = SessionUtils.getSmallAccountId();
        assertTrue(SDKWrapper.getReceived().stream().anyMatch(m -> m.startsWith("onLoginResult true {\"userId\":\"" + picked + "\"")));

        SDKWrapper.request("logout", null);
        waitFor(() -> SDKWrapper.getReceived().contains("callJs sdkHelper.onExitRole(0)"));
        assertFalse(SessionUtils.isLogin());
        // After logout the session reads as an empty string.
        assertEquals("", SessionUtils.getSession());
    }
}
