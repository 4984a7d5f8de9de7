/*
 * Checks the frame utilities against Robolectric's application. The DB mapper round-trips an
 * AdpushData and a class of number fields through a database file. Log.init makes log calls also
 * land in a file on external storage. FileUtils saves, reads and copies files, and JsonUtils reads
 * string fields from JSON.
 */
package com.seltenix.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.seltenix.adpush.AdpushData;
import com.seltenix.frame.database.DB;
import com.seltenix.frame.utils.FileUtils;
import com.seltenix.frame.utils.JsonUtils;
import com.seltenix.frame.utils.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dbStoresAndReadsBackByIdWithBlobsAndReplaces() {
        String dir = app.getFilesDir().getPath() + "/seltenix/";
        DB db = DB.create(app, dir, "adpush.db");
        AdpushData data = new AdpushData();
        // The id holds a quote, which the where clause below must double as 'it''s'. The byte
        // array holds a 0 and a negative byte to check that blobs come back byte for byte.
        data.setId("it's");
        data.setUrl("http://first");
        data.setBitmapByteArray(new byte[]{1, 0, 2, -1});
        data.setLastModifyTime(42L);
        // Replacing the same id twice leaves a row that reads back with the second url. It is read
        // through a second DB instance, so it was stored and not only held in memory.
        db.replace(data);
        data.setUrl("http://second");
        db.replace(data);

        AdpushData read = DB.create(app, dir, "adpush.db").findOneByWhere(AdpushData.class, "id='it''s'");
        assertEquals("http://second", read.getUrl());
        assertArrayEquals(new byte[]{1, 0, 2, -1}, read.getBitmapByteArray());
        // A byte array field never set reads back as null, not as an empty array.
        assertNull(read.getHorizontalBitmapByteArray());
        assertEquals(42L, read.getLastModifyTime());
        // A where clause that matches no row gives null.
        assertNull(db.findOneByWhere(AdpushData.class, "id='other'"));

        // Numbers holds one field of each remaining primitive type, as plain package-private
        // fields with no setters. 2.75 and 0.5 are exact in binary, so a zero delta holds.
        Numbers numbers = new Numbers();
        numbers.d = 2.75;
        numbers.f = 0.5f;
        numbers.s = 300;
        numbers.b = -7;
        numbers.c = 'x';
        db.replace(numbers);
        Numbers back = db.findOneByWhere(Numbers.class, "id=1");
        assertEquals(2.75, back.d, 0);
        assertEquals(0.5f, back.f, 0);
        assertEquals(300, back.s);
        assertEquals(-7, back.b);
        assertEquals('x', back.c);
    }

    public static class Numbers {
        int id = 1;
        double d;
        float f;
        short s;
        byte b;
        char c;
    }

    @Test
    public void logInitWritesLinesToTheLogFile() {
        // Storage is mounted first because the log file goes under the external storage directory,
        // in a folder named after the package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Log.init(app, "debug");
        Log.d("FrameTest", "debug line");
        Log.e("FrameTest", "error line");
        String log = FileUtils.readFile(Environment.getExternalStorageDirectory().getPath() + "/"
                + app.getPackageName() + "/AndroidLog.log");
        assertTrue(log, log.contains("debug line") && log.contains("error line"));
        assertEquals(app, Log.getsContext());
    }

    @Test
    public void fileUtilsSavesReadsAndCopies() {
        String dir = app.getFilesDir().getPath() + "/cache";
        // The second save to the same name leaves "hello", so an existing file is kept.
        FileUtils.saveFileCache("hello".getBytes(), dir, "a.txt");
        FileUtils.saveFileCache("ignored".getBytes(), dir, "a.txt");
        assertEquals("hello", FileUtils.readFile(dir + "/a.txt").trim());
        File copy = new File(dir, "b.txt");
        FileUtils.copyFile(new File(dir, "a.txt"), copy);
        assertEquals("hello", FileUtils.readFile(copy.getPath()).trim());
        // getFile creates the file inside the folder that getFolder gives for the same name, as
        // exists() confirms.
        File made = FileUtils.getFile("made", "c.txt");
        assertEquals(FileUtils.getFolder("made"), made.getParentFile());
        assertTrue(made.exists());
    }

    @Test
    public void jsonUtilsReadsTheAdpushFields() {
        JsonUtils json = new JsonUtils("{\"loadurl\":\"http://h/p/index.html\",\"pageid\":\"7\",\"verticalImgcrc\":\"abc\"}");
        assertEquals("http://h/p/index.html", json.getString("loadurl"));
        assertEquals("7", json.getString("pageid"));
        assertEquals("abc", json.getString("verticalImgcrc"));
        // A missing key yields an empty string, and text that is not JSON yields a length of 0.
        assertEquals("", json.getString("horizontalImgcrc"));
        assertEquals(0, new JsonUtils("<html>").length());
    }
}
