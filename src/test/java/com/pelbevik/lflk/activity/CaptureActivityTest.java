/*
 * Draws a 200x200 QR code for POST-0012 with ZXing into a temporary PNG. It launches
 * CaptureActivity through launchActivity with the callback name onScanned. The PNG is then fed
 * back as the result of a picture-pick request. The test listens on the default EventBus only
 * around that result, and checks that exactly one EventScan carries the callback name and the
 * decoded text.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.lflk.event.EventScan;
import com.pelbevik.lflk.utils.qrcode.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** openScan's scan page decodes a QR code from a picked image and posts it for the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {
    /**
     * Filled by on, which EventBus calls for each EventScan posted while this object is
     * registered.
     */
    final List<EventScan> events = new ArrayList<>();

    @Subscribe
    public void on(EventScan e) {
        events.add(e);
    }

    @Test
    public void qrCodeFromPickedImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        BitMatrix m = new QRCodeWriter().encode("POST-0012", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File png = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", png);

        CaptureActivity.launchActivity(app, "onScanned");
        // The launch intent comes from the application's record of started activities.
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EventBus.getDefault().register(this);
        try {
            Intent pick = new Intent(Intent.ACTION_PICK);
            // Starting the request first gives receiveResult a matching request to answer under
            // REQUEST_CODE_TAKE_PICTURE.
            a.startActivityForResult(pick, CaptureActivity.REQUEST_CODE_TAKE_PICTURE);
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            // Runs the tasks the result handling posted, before the test unregisters.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps this object off the shared default bus for later
            // tests.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals("onScanned", events.get(0).getMethodName());
        assertEquals("POST-0012", events.get(0).getScanResult());
    }
}
