/*
 * Walks the login dialog from its input checks to a full login. A commit without the agreement box
 * ticked, and then one with an empty account, each only show a toast. A wrong password is reported
 * to the scripts as a failed login. After registration and a later password login, the results
 * carry the session token and the small account id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.telmevia.sdk.base.utils.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestSupport {

    @Test
    public void wrongPasswordFailsThenRegisterPickAndRealNameLogIn() throws Exception {
        startGameAndInit();
        SDKWrapper.request("login", null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        click(login, "sdk_tv_login_commit");
        // The agreement is checked before the account field, so with both missing this toast comes
        // first.
        assertEquals("请勾选用户协议后进入游戏", ShadowToast.getTextOfLatestToast());
        click(login, "sdk_agree_or_oppose_rules");
        click(login, "sdk_tv_login_commit");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        // Neither check sends a login result to the scripts.
        assertTrue(SDKWrapper.getReceived().stream().noneMatch(m -> m.startsWith("onLoginResult")));

        type(login, "sdk_et_user_account", "player01");
        type(login, "sdk_et_login_password", "secret12");
        click(login, "sdk_tv_login_commit");
        // player01 is not registered yet, so this login fails; registerAndLogIn later creates it
        // with the same password.
        waitFor(() -> SDKWrapper.getReceived().contains("onLoginResult false 账号或密码错误"));

        registerAndLogIn(null);
        String result = SDKWrapper.getReceived().stream().filter(m -> m.startsWith("onLoginResult true")).findFirst().get();
        assertTrue(result, result.contains(SessionUtils.getSession()) && result.contains(SessionUtils.getSmallAccountId()));

        logOutAndLogInWithPassword();
        // skip(1) passes over the registration's login result to reach the password login's one.
        String passwordLogin = SDKWrapper.getReceived().stream().filter(m -> m.startsWith("onLoginResult true")).skip(1).findFirst().get();
        // The password login's result names the fields token and userName, matched against the
        // session as it stands now.
        assertTrue(passwordLogin, passwordLogin.contains("\"token\":\"" + SessionUtils.getSession() + "\"")
                && passwordLogin.contains("\"userName\":\"" + SessionUtils.getSmallAccountId() + "\""));
    }
}
