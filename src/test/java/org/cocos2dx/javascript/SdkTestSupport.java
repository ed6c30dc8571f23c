package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.ui.activity.InitdataActivity;
import com.telmevia.sdk.ui.activity.PayActivity;

import localserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the local server stand-in and the game's activity, and runs the main looper while requests go out. */
public abstract class SdkTestSupport {

    protected SdkServer server;
    protected AppActivity game;
    protected ActivityController<AppActivity> gameController;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("yyh.api.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Launches the game; the user accepts the terms on the SDK's splash, and init completes. */
    protected void startGameAndInit() throws InterruptedException {
        ActivityController<InitdataActivity> init = launchAndAcceptTerms();
        waitFor(init.get()::isFinishing);
        init.pause().stop();
        waitFor(() -> YYHWrapper.isSDKInit);
    }

    /** Launches the game; the user accepts the terms on the SDK's splash, which then asks the server for init. */
    protected ActivityController<InitdataActivity> launchAndAcceptTerms() {
        gameController = Robolectric.buildActivity(AppActivity.class).setup();
        game = gameController.get();
        Intent splash = shadowOf(game).getNextStartedActivity();
        ActivityController<InitdataActivity> init = Robolectric.buildActivity(InitdataActivity.class, splash).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceUtils.getId(init.get(), "sdk_tvbutton_to_open_jurisdiction")).performClick();
        return init;
    }

    /** The game asks to pay for an order; the SDK's pay page opens. */
    protected PayActivity openPayPage(String order) throws Exception {
        SDKWrapper.request("pay", order);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, started).setup().get();
    }

    /**
     * The user registers on the login screen, by user name or, when a phone is given, by phone and
     * SMS code; then picks the small account and gives a real name.
     */
    protected void registerAndLogIn(String phone) throws Exception {
        register(phone);
        pickSmallAccountAndGiveRealName(ShadowDialog.getLatestDialog(), 0);
    }

    /** Registration up to the small account list. */
    protected void register(String phone) throws Exception {
        SDKWrapper.request("login", null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "sdk_tvbutton_fast_register") != null);
        Dialog login = ShadowDialog.getLatestDialog();
        if (!SessionUtils.getJfPrivacy()) {
            click(login, "sdk_agree_or_oppose_rules");
        }
        click(login, "sdk_tvbutton_fast_register");
        if (phone == null) {
            click(ShadowDialog.getLatestDialog(), "sdk_account_pwd_register");
            Dialog register = ShadowDialog.getLatestDialog();
            type(register, "sdk_et_register_user_name", "player01");
            type(register, "sdk_et_register_username_password", "secret12");
            type(register, "sdk_et_register_username_password_confirm", "secret12");
            click(register, "sdk_agree_or_oppose_rules");
            click(register, "sdv_tvbutton_register_login_username");
            waitFor(() -> ShadowDialog.getLatestDialog() != register);
        } else {
            Dialog register = ShadowDialog.getLatestDialog();
            type(register, "sdk_et_register_phone_number", phone);
            click(register, "sdc_tvbutton_get_register_code");
            waitFor(() -> server.smsCode(phone) != null);
            type(register, "sdk_register_phone_code", server.smsCode(phone));
            type(register, "sdk_et_register_password", "secret12");
            click(register, "sdk_agree_or_oppose_rules");
            click(register, "sdv_tvbutton_register_login");
            waitFor(() -> ShadowDialog.getLatestDialog() != register);
        }
    }

    /** On the small account list the user taps the row, then gives a real name. */
    protected void pickSmallAccountAndGiveRealName(Dialog list, int row) throws Exception {
        ListView smallAccounts = find(list, "small_account_list");
        shadowOf(smallAccounts).populateItems();
        smallAccounts.getChildAt(row).findViewById(ResourceUtils.getId(game, "small_account_name")).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog(), "sdk_et_user_realname") != null);
        Dialog realName = ShadowDialog.getLatestDialog();
        type(realName, "sdk_et_user_realname", "张三");
        type(realName, "sdk_et_user_cardnumber", "110101199001011234");
        click(realName, "sdk_tvbutton_realname_commit");
        waitFor(() -> SDKWrapper.getReceived().stream().anyMatch(m -> m.startsWith("onLoginResult true")));
    }

    /** The user logs out, then logs in again with the password of the account registered before. */
    protected void logOutAndLogInWithPassword() throws Exception {
        long logins = SDKWrapper.getReceived().stream().filter(m -> m.startsWith("onLoginResult true")).count();
        long exits = SDKWrapper.getReceived().stream().filter(m -> m.equals("callJs sdkHelper.onExitRole(0)")).count();
        SDKWrapper.request("logout", null);
        waitFor(() -> SDKWrapper.getReceived().stream().filter(m -> m.equals("callJs sdkHelper.onExitRole(0)")).count() == exits + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // the login button takes a tap 8 s after the last
        SDKWrapper.request("login", null);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog(), "sdk_tv_login_commit") != null);
        Dialog again = ShadowDialog.getLatestDialog();
        type(again, "sdk_et_user_account", "player01");
        type(again, "sdk_et_login_password", "secret12");
        click(again, "sdk_tv_login_commit");
        waitFor(() -> SDKWrapper.getReceived().stream().filter(m -> m.startsWith("onLoginResult true")).count() == logins + 1);
    }

    protected <T extends View> T find(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getId(game, id));
    }

    protected void type(Dialog dialog, String id, String text) {
        ((EditText) find(dialog, id)).setText(text);
    }

    protected void click(Dialog dialog, String id) {
        find(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
