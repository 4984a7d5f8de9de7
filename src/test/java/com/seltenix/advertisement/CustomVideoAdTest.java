/*
 * Tests the custom video ads against a local HTTP server that answers each path with the text
 * "video <path>", counts every request in hits, and answers 404 with no body for paths ending in
 * missing.mp4. MyAdView.loadAd saves files into the myAd folder on external storage and records
 * each successful url in shared preferences under "urls". The downloads finish on other threads,
 * so the tests poll that record or sleep. Showing a video starts MyAdActivity, which play() builds
 * from the started intent.
 */
package com.seltenix.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.seltenix.MyAdActivity;
import com.seltenix.controller.MyAdView;
import com.seltenix.util.Constant;
import com.seltenix.util.SharePreferenceTools;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CustomVideoAdTest {
    private HttpServer server;
    private String base;
    private final AtomicInteger hits = new AtomicInteger();
    private Cocos2dxActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean missing = exchange.getRequestURI().getPath().endsWith("missing.mp4");
            byte[] body = ("video " + exchange.getRequestURI().getPath()).getBytes();
            // A length of -1 sends the 404 with no body; the 200 is sent with the exact length of
            // the text.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/";
        // External storage must be reported as mounted before the activity starts, or there is no
        // folder for the videos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = AdHost.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private File adDir() {
        return new File(Environment.getExternalStorageDirectory(), "com/seltenix/myAd");
    }

    /**
     * Reads the record every 10 ms, at most 500 times, which is about five seconds, until at least
     * size urls are there. It returns the last read, which may be null or short, and leaves the
     * failure to the assertion.
     */
    private List<String> recorded(int size) throws InterruptedException {
        List<String> urls = null;
        for (int i = 0; i < 500 && (urls == null || urls.size() < size); i++) {
            Thread.sleep(10);
            urls = new SharePreferenceTools(activity).getModels("urls", String.class);
        }
        return urls;
    }

    /**
     * Checks that the next started activity is MyAdActivity and runs that activity through setup
     * with the same intent.
     */
    private MyAdActivity play() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyAdActivity.class, intent).setup().get();
    }

    /**
     * Only the key-down of back is sent, and that alone is expected to close the activity.
     */
    private static void back(MyAdActivity ad) {
        ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void downloadsTheVideosAndPlaysTheNextUnplayedOne() throws Exception {
        VideoAd.Init();
        assertFalse(VideoAd.isMyCustomAdVideoReady());
        MyAdView view = new MyAdView(activity);
        List<String> urls = Arrays.asList(base + "first.mp4", base + "second.mp4");
        view.loadAd(urls);
        // Both urls are recorded, the first file holds the server's text for its path, the second
        // file exists, and VideoAd reports a custom video ready.
        assertTrue(recorded(2).containsAll(urls));
        assertEquals("video /ads/first.mp4", new String(java.nio.file.Files.readAllBytes(new File(adDir(), "first.mp4").toPath())));
        assertTrue(new File(adDir(), "second.mp4").exists());
        assertTrue(VideoAd.isMyCustomAdVideoReady());

        view.loadAd(Arrays.asList(base + "third.mp4"));
        // Loading a third url records it without dropping the first two.
        assertTrue(recorded(3).containsAll(urls));
        view.loadAd(urls);
        // Loading the first two again makes no new request: after 200 ms the server has seen
        // three, one for each distinct file.
        Thread.sleep(200);
        assertEquals(3, hits.get());

        VideoAd.ShowMyCustomAdVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        MyAdActivity first = play();
        // The first play is expected to show this toast, and the back key then finishes the
        // activity.
        assertEquals("Play is Finish", ShadowToast.getTextOfLatestToast());
        back(first);
        assertTrue(first.isFinishing());

        view.showVideo();
        play();
        // The second show plays a video the first did not, and both are listed in
        // Constant.hasPlayVideos.
        assertEquals(2, Constant.hasPlayVideos.size());
        assertNotEquals(Constant.hasPlayVideos.get(0), Constant.hasPlayVideos.get(1));
    }

    @Test
    public void failedDownloadIsNotRecordedAndNoFolderMeansNotReady() throws Exception {
        MyAdView view = new MyAdView(activity);
        view.loadAd(Arrays.asList(base + "missing.mp4"));
        // Waits until the server has seen the request, then 200 ms more for the 404 to be handled,
        // before checking that nothing was recorded or saved.
        for (int i = 0; i < 500 && hits.get() == 0; i++) Thread.sleep(10);
        Thread.sleep(200);
        assertEquals(null, new SharePreferenceTools(activity).getModels("urls", String.class));
        assertFalse(new File(adDir(), "missing.mp4").exists());
        assertFalse(view.isVideoCanShow());

        view.showVideo();
        MyAdActivity ad = play();
        // With no video on disk, the activity shows "Ad is not ready!" and finishes at once.
        assertEquals("Ad is not ready!", ShadowToast.getTextOfLatestToast());
        assertTrue(ad.isFinishing());

        // a file where the ad folder should be cannot be listed: the activity closes
        adDir().getParentFile().mkdirs();
        // createNewFile returns true only when nothing existed at that path, so this also confirms
        // that no folder was there.
        assertTrue(adDir().createNewFile());
        view.showVideo();
        assertTrue(play().isFinishing());
    }
}
