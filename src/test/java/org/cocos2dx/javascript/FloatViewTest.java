package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.ui.activity.YYHWelfareActivity;
import com.telmevia.sdk.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest extends SdkTestSupport {

    @Test
    public void afterLoginTheFloatMenuOpensEachPageAndTheWelfarePageGetsItsEntryAndOpensTheRechargePage() throws Exception {
        startGameAndInit();
        registerAndLogIn(null);
        String[][] pages = {
                {"yyh_sdk_float_item_user_lay", "http://api.sdk-portal.example/view/html/userCenter.html?"},
                {"yyh_sdk_float_item_gift_lay", "http://api.sdk-portal.example/view/html/giftCenter.html?"},
                {"yyh_sdk_float_item_server_lay", "http://api.sdk-portal.example/view/html/serviceCenter.html?"}};
        for (String[] page : pages) {
            floatItem(page[0]).performClick();
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(page[1], started.getStringExtra("URL"));
            gameController.pause().resume();
        }

        YYHSDK.getInstance().openActPage(game, "e42", "1");
        Intent welfare = shadowOf(game).getNextStartedActivity();
        YYHWelfareActivity page = Robolectric.buildActivity(YYHWelfareActivity.class, welfare).setup().get();
        WebView web = page.findViewById(ResourceUtils.getId(page, "yyh_sdk_webview_activity"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("token=" + SessionUtils.getSession() + "&entryId=e42&entryType=1"));

        // The page's script asks for the game's recharge page: the game's scripts are told and the page closes.
        Object sdk = shadowOf(web).getJavascriptInterface("sdk");
        Method openGamePayPage = sdk.getClass().getMethod("openGamePayPage");
        openGamePayPage.setAccessible(true);
        openGamePayPage.invoke(sdk);
        assertTrue(SDKWrapper.getReceived().contains("callJs sdkHelper.openRechargePage()"));
        assertTrue(page.isFinishing());
    }

    /** The menu item in the float window that is added last, the one the user sees. */
    private View floatItem(String id) {
        WindowManager windows = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        View found = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View item = root.findViewById(ResourceUtils.getId(game, id));
            if (item != null && item.hasOnClickListeners()) {
                found = item;
            }
        }
        return found;
    }
}
