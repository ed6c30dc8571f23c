package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.telmevia.sdk.base.utils.ResourceUtils;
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
        assertEquals("请勾选用户协议后进入游戏", ShadowToast.getTextOfLatestToast());
        click(login, "sdk_agree_or_oppose_rules");
        click(login, "sdk_tv_login_commit");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(SDKWrapper.getReceived().stream().noneMatch(m -> m.startsWith("onLoginResult")));

        type(login, "sdk_et_user_account", "player01");
        type(login, "sdk_et_login_password", "secret12");
        click(login, "sdk_tv_login_commit");
        waitFor(() -> SDKWrapper.getReceived().contains("onLoginResult false 账号或密码错误"));

        click(login, "sdk_tvbutton_fast_register");
        click(ShadowDialog.getLatestDialog(), "sdk_account_pwd_register");
        Dialog register = ShadowDialog.getLatestDialog();
        type(register, "sdk_et_register_user_name", "player01");
        type(register, "sdk_et_register_username_password", "secret12");
        type(register, "sdk_et_register_username_password_confirm", "secret12");
        click(register, "sdk_agree_or_oppose_rules");
        click(register, "sdv_tvbutton_register_login_username");
        waitFor(() -> ShadowDialog.getLatestDialog() != register);

        ListView smallAccounts = find(ShadowDialog.getLatestDialog(), "small_account_list");
        shadowOf(smallAccounts).populateItems();
        smallAccounts.getChildAt(0).findViewById(ResourceUtils.getId(game, "small_account_name")).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog(), "sdk_et_user_realname") != null);
        Dialog realName = ShadowDialog.getLatestDialog();
        type(realName, "sdk_et_user_realname", "张三");
        type(realName, "sdk_et_user_cardnumber", "110101199001011234");
        click(realName, "sdk_tvbutton_realname_commit");
        waitFor(() -> SDKWrapper.getReceived().stream().anyMatch(m -> m.startsWith("onLoginResult true")));
        String result = SDKWrapper.getReceived().stream().filter(m -> m.startsWith("onLoginResult true")).findFirst().get();
        assertTrue(result, result.contains(SessionUtils.getSession()) && result.contains(SessionUtils.getSmallAccountId()));
    }

    private <T extends android.view.View> T find(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getId(game, id));
    }

    private void type(Dialog dialog, String id, String text) {
        ((EditText) find(dialog, id)).setText(text);
    }

    private void click(Dialog dialog, String id) {
        find(dialog, id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
