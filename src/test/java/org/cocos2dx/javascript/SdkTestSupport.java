package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.ui.activity.InitdataActivity;

import localserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the local server stand-in and the game's activity, and runs the main looper while requests go out. */
public abstract class SdkTestSupport {

    protected SdkServer server;
    protected AppActivity game;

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
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent splash = shadowOf(game).getNextStartedActivity();
        ActivityController<InitdataActivity> init = Robolectric.buildActivity(InitdataActivity.class, splash).setup();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.telmevia.sdk.base.utils.ResourceUtils.getId(init.get(), "sdk_tvbutton_to_open_jurisdiction")).performClick();
        waitFor(init.get()::isFinishing);
        init.pause().stop();
        waitFor(() -> YYHWrapper.isSDKInit);
    }
}
