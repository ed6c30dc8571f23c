/*
 * Checks a forced update end to end: the server offers one with random apk bytes, the splash is
 * launched with its terms accepted, and the update tip must show the offered text and hide the
 * postpone button. After the tap on update, the splash must start an install of exactly the served
 * bytes. Init must then stay unfinished, and the plain update tip must show its own text.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.ui.activity.InitdataActivity;
import com.telmevia.sdk.ui.widget.UpdateTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends SdkTestSupport {

    @Test
    public void forcedUpdateOffersNoPostponeAndItsApkIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Seed 7 gives the same 100000 bytes on each run; they need not form a real apk, since
        // only their copy is compared.
        byte[] apk = new byte[100000];
        new java.util.Random(7).nextBytes(apk);
        server.offerUpdate("新版本修复了登录问题", true, apk);
        ActivityController<InitdataActivity> splash = launchAndAcceptTerms();
        InitdataActivity init = splash.get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("新版本修复了登录问题", ((TextView) find(tip, "game_update_info")).getText().toString());
        assertEquals(View.GONE, find(tip, "sdk_next_update").getVisibility());

        // Granted before the tap, so that the tap leads on to the download rather than to a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(tip, "sdk_update");
        // The download is polled for; peek leaves the started intent queued for the next line to
        // take.
        waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        Intent install = shadowOf(init).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a file path, so reading it back against the seeded bytes proves the
        // whole apk arrived unchanged.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));

        // The user goes to the installer and leaves the splash: the update is still pending, so init is not done.
        splash.pause().stop();
        assertFalse(YYHWrapper.isSDKInit);

        // The plain update tip shows the update's text too.
        DialogUtils.showUpdateTip(init, "新版本修复了支付问题");
        assertEquals("新版本修复了支付问题", ((TextView) find(ShadowDialog.getLatestDialog(), "game_update_info")).getText().toString());
    }
}
