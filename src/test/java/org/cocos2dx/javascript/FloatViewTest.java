package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest extends SdkTestSupport {

    @Test
    public void afterLoginTheFloatMenuOpensEachPageAndTheWelfarePageGetsItsEntryAndOpensTheRechargePage() throws Exception {
        startGameAndInit();
        registerAndLogIn(null);
        String[][] pages = {
                {"yyh_sdk_float_item_user_lay", "https://api.sdk-portal.example/view/html/userCenter.html?"},
                {"yyh_sdk_float_item_gift_lay", "https://api.sdk-portal.example/view/html/giftCenter.html?"},
                {"yyh_sdk_float_item_server_lay", "https://api.sdk-portal.example/view/html/serviceCenter.html?"}};
        for (String[] page : pages) {
            floatItem(page[0]).performClick();
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(page[1], started.getStringExtra("URL"));
            gameController.pause().resume();
        }

        // A page's link to an app that is not installed is dropped.
        WebViewActivity userPage = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", pages[0][1])).setup().get();
        WebView userWeb = userPage.findViewById(ResourceUtils.getId(userPage, "sdk_webview"));
        assertTrue(followWithoutApps(userWeb, "weixin://dl/business"));

        // Dragged and let go, the button snaps to an edge; the menu is removed before the snap ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = floatButton();
        touch(button, MotionEvent.ACTION_DOWN, 5);
        touch(button, MotionEvent.ACTION_MOVE, 60);
        touch(button, MotionEvent.ACTION_UP, 60);
        YYHSDK.getInstance().removeFloatView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(floatButton());

        YYHSDK.getInstance().openActPage(game, "e42", "1");
        Intent welfare = shadowOf(game).getNextStartedActivity();
        YYHWelfareActivity page = Robolectric.buildActivity(YYHWelfareActivity.class, welfare).setup().get();
        WebView web = page.findViewById(ResourceUtils.getId(page, "yyh_sdk_webview_activity"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.welfare.example/"));
        assertTrue(url, url.contains("token=" + SessionUtils.getSession() + "&entryId=e42&entryType=1"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // The welfare site's links load in the page; another site opens outside it, away from the
        // page's "sdk" bridge, and the pay app's link without the app is dropped.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://api.welfare.example/view/gift.html");
        assertEquals("https://api.welfare.example/view/gift.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        assertEquals("https://api.welfare.example/view/gift.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(followWithoutApps(web, "weixin://wap/pay?prepayid=1"));

        // The page's script asks for the game's recharge page: the game's scripts are told and the page closes.
        Object sdk = shadowOf(web).getJavascriptInterface("sdk");
        Method openGamePayPage = sdk.getClass().getMethod("openGamePayPage");
        openGamePayPage.setAccessible(true);
        openGamePayPage.invoke(sdk);
        assertTrue(SDKWrapper.getReceived().contains("callJs sdkHelper.openRechargePage()"));
        assertTrue(page.isFinishing());
    }

    /** The page follows a link while no installed app takes it. */
    private static boolean followWithoutApps(WebView web, String link) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The menu item in the float window that is added last, the one the user sees. */
    private View floatItem(String id) {
        View found = null;
        for (View root : floatWindows().getViews()) {
            View item = root.findViewById(ResourceUtils.getId(game, id));
            if (item != null && item.hasOnClickListeners()) {
                found = item;
            }
        }
        return found;
    }

    /** The float button in the window that is added last, the collapsed one the user drags. */
    private View floatButton() {
        View found = null;
        for (View root : floatWindows().getViews()) {
            View button = root.findViewById(ResourceUtils.getId(game, "yyh_sdk_iv_float"));
            found = button != null ? button : found;
        }
        return found;
    }

    private ShadowWindowManagerImpl floatWindows() {
        return Shadow.extract((WindowManager) game.getSystemService(Context.WINDOW_SERVICE));
    }
}
