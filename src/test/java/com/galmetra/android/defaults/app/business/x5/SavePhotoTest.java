/*
 * Tests the bridge's savePhotoFormUrl, which fetches a picture by URL and writes it under external
 * storage, against a loopback HttpServer that serves one generated PNG. setUp logs in and starts
 * both servers, and tearDown stops both. Each test sets the storage state, opens a page and calls
 * the bridge. It then polls until a toast appears, because the outcome arrives later than the
 * call.
 */
package com.galmetra.android.defaults.app.business.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.app.business.WebPage;
import com.galmetra.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** A page saves a picture from a URL to the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class SavePhotoTest {

    private StubServer server;
    private HttpServer images;
    private String pictureUrl;

    @Before
    public void setUp() throws Exception {
        server = WebPage.login("zhangsan", "Passw0rd1");
        // An 8×6 image with one pixel set gives a small, valid PNG body.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0x1E6FD9);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below to build pictureUrl.
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/poster.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The exact body length is sent with the headers before the bytes are written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        images.start();
        pictureUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/poster.png";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the image server at once.
        images.stop(0);
        server.stop();
    }

    @Test
    public void thePictureIsSavedToStorageAndTheUserToldWhere() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebPage page = WebPage.open("url", "/mto/poster.do");

        page.bridge.savePhotoFormUrl(pictureUrl);
        // The toast only comes after the download and write, so the test waits for it rather than
        // asserting straight away.
        Await.until(() -> ShadowToast.getLatestToast() != null);

        String dir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/TbcDownload";
        assertEquals("图片已成功保存到" + dir, ShadowToast.getTextOfLatestToast());
        File[] saved = new File(dir).listFiles();
        // Exactly one file lands in TbcDownload, named .jpg even though PNG bytes were served, and
        // it is not empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void withoutStorageTheUserIsToldSo() {
        // With storage unmounted, the toast carries the no-storage message instead of a saved
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        WebPage page = WebPage.open("url", "/mto/poster.do");

        page.bridge.savePhotoFormUrl(pictureUrl);
        Await.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("SD卡不存在或者不可读写", ShadowToast.getTextOfLatestToast());
    }
}
