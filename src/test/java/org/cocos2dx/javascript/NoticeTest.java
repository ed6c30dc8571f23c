/*
 * Checks notice dialogs. A notice set on the server before start is not on top right after
 * registration but comes up after a password login, with its picture. Two more notices then show
 * one after another, closing the first brings up the second, and the second's button opens its
 * link in WebViewActivity and closes. The pictures are small PNGs drawn here, so the shown
 * bitmap's size and pixel colour can be compared with what was served.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telmevia.sdk.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends SdkTestSupport {

    @Test
    public void noticesShowWithTheirPictureAndLinkFromTheListOrTheLoginAnswer() throws Exception {
        server.notice("新服开启", "<p>S2 今日开启</p>", png(0xFF0066CC), null, false);
        startGameAndInit();
        registerAndLogIn(null);
        // Right after registration no notice dialog sits on top.
        assertNull(find(ShadowDialog.getLatestDialog(), "close_gonggao"));
        logOutAndLogInWithPassword();
        // The notice comes up some time after the password login, so the test waits for its close
        // button.
        waitFor(() -> find(ShadowDialog.getLatestDialog(), "close_gonggao") != null);
        Dialog fetched = ShadowDialog.getLatestDialog();
        assertPicture(fetched, 0xFF0066CC);
        click(fetched, "close_gonggao");
        assertFalse(fetched.isShowing());

        server.notice("停服维护", "<p>今晚 2 点停服维护</p>", png(0xFFCC0000), null, true);
        server.notice("新服活动", "<p>S2 开服活动</p>", null, "http://localhost/events/s2", true);
        logOutAndLogInWithPassword();
        // No wait here: the test expects the first of the new notices to be the latest dialog once
        // the login result has arrived.
        Dialog first = ShadowDialog.getLatestDialog();
        // It is a new dialog, not the one closed earlier.
        assertNotSame(fetched, first);
        assertPicture(first, 0xFFCC0000);
        click(first, "close_gonggao");
        // Closing the first notice shows the next one as a separate dialog.
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing() && find(second, "close_gonggao") != null);
        // The second notice has a link and no picture, and its button opens that link.
        click(second, "dianji_jinru");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The link gets a trailing "?", as the float menu's page URLs also do.
        assertEquals("http://localhost/events/s2?", page.getStringExtra("URL"));
        assertFalse(second.isShowing());
    }

    /** The notice's picture, once loaded, is the 4 x 2 image of that colour that the server served. */
    private void assertPicture(Dialog notice, int color) throws InterruptedException {
        // The picture loads after the dialog shows, so this waits until the image view holds a
        // bitmap.
        ImageView picture = find(notice, "gonggao_image");
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(2, shown.getHeight());
        // Pixel (3, 1) is the last one, the bottom-right of the 4 x 2 image.
        assertEquals(color, shown.getPixel(3, 1));
    }

    private static byte[] png(int color) throws IOException {
        // TYPE_INT_ARGB keeps the alpha byte, so an opaque 0xFF colour reads back unchanged
        // through getPixel.
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                // Every pixel gets the colour, so whichever pixel the assert reads must match.
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
