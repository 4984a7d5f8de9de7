/*
 * Checks ApplicationInfo.zipAndUpLoadFile against a local UploadServer. Crash logs under
 * com/seltenix/crash on external storage are zipped into com/zip/log.zip and deleted, then posted
 * with udid, version, name and pack fields. A successful post keeps one copy under
 * com/seltenix/upload. The upload URL is read from the uploadUrl string resource, which a wrapped
 * context overrides to point at the test server. The upload finishes after the call returns and
 * reports its outcome only as a log message, so waitForLog polls for it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.seltenix.template.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private Cocos2dxActivity activity;
    private UploadServer server;
    private File sd;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        server = new UploadServer(0);
        sd = Environment.getExternalStorageDirectory();
        // The crash directory is set up with two logs before each test, and both tests read it.
        File crash = new File(sd, "com/seltenix/crash");
        crash.mkdirs();
        Files.write(new File(crash, "a.log").toPath(), "crash a".getBytes());
        Files.write(new File(crash, "b.log").toPath(), "crash b".getBytes());
    }

    @After
    public void tearDown() {
        // The unreachable-server test already stops the server itself, so stop is called twice in
        // that case.
        server.stop();
    }

    // The caller's context, whose uploadUrl setting points at url
    private Context withUploadUrl(final String url) {
        Resources base = activity.getResources();
        // Only getString for R.string.uploadUrl is changed, and every other resource lookup goes
        // to the activity's real resources.
        final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.uploadUrl ? url : super.getString(id);
            }
        };
        // The wrapper passes everything except getResources on to the activity, so ApplicationInfo
        // sees the real package and files.
        return new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, which is at least 10 seconds. Each round idles the
     * main looper so posted callbacks run, then matches the message as a prefix of any log under
     * the given tag.
     */
    private boolean waitForLog(String message) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("测试")) {
                if (item.msg.startsWith(message)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void crashLogsAreZippedPostedAndKept() throws Exception {
        Context context = withUploadUrl(server.url());
        // Zipping and deleting the logs finish before this returns, as the asserts right after
        // show. The transfer result only arrives later.
        ApplicationInfo.zipAndUpLoadFile(context);

        File zip = new File(sd, "com/zip/log.zip");
        assertTrue(zip.exists());
        assertTrue(ApplicationInfo.isZip());
        assertFalse(new File(sd, "com/seltenix/crash/a.log").exists());
        assertFalse(new File(sd, "com/seltenix/crash/b.log").exists());
        assertTrue(waitForLog("传输成功"));

        byte[] zipBytes = Files.readAllBytes(zip.toPath());
        assertEquals("log.zip", server.fileName);
        // The server received the same bytes as the zip left on disk, under the file name log.zip.
        assertArrayEquals(zipBytes, server.file);
        assertEquals(ApplicationInfo.getOpenUDID(context), server.fields.get("udid"));
        assertEquals("1.0", server.fields.get("version"));
        assertEquals("log.zip", server.fields.get("name"));
        assertEquals("com.seltenix.template", server.fields.get("pack"));

        Map<String, String> entries = new HashMap<>();
        // The posted zip is unpacked to check that each crash log is an entry named after its file
        // and holds its text.
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(server.file));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            entries.put(e.getName(), new String(in.readAllBytes()));
        }
        assertEquals("crash a", entries.get("a.log"));
        assertEquals("crash b", entries.get("b.log"));

        assertTrue(ApplicationInfo.isUpload());
        File[] kept = new File(sd, "com/seltenix/upload").listFiles();
        // Exactly one file is kept after one successful upload, and it is byte for byte the posted
        // zip.
        assertEquals(1, kept.length);
        assertTrue(kept[0].getName().endsWith(".zip"));
        assertArrayEquals(zipBytes, Files.readAllBytes(kept[0].toPath()));

        // crash logs written after that upload are zipped and posted in their turn
        Files.write(new File(sd, "com/seltenix/crash/c.log").toPath(), "crash c".getBytes());
        // The log is cleared so that the success message from the first upload cannot satisfy the
        // second wait.
        ShadowLog.clear();
        ApplicationInfo.zipAndUpLoadFile(context);
        assertTrue(waitForLog("传输成功"));
        in = new ZipInputStream(new ByteArrayInputStream(server.file));
        // The second zip holds only c.log, because a.log and b.log were deleted by the first run.
        assertEquals("c.log", in.getNextEntry().getName());
        assertEquals(null, in.getNextEntry());
        assertFalse(new File(sd, "com/seltenix/crash/c.log").exists());
    }

    @Test
    public void unreachableServerReachesOnError() throws Exception {
        String url = server.url();
        // The server is stopped before the call so that the URL refuses connections.
        server.stop();
        ApplicationInfo.zipAndUpLoadFile(withUploadUrl(url));
        assertTrue(waitForLog("传输失败"));
        assertFalse(ApplicationInfo.isUpload());
        // A failed upload creates no upload directory, and the server never receives a file.
        assertFalse(new File(sd, "com/seltenix/upload").exists());
        assertEquals(null, server.file);
    }
}
