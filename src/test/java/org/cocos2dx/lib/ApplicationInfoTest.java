/*
 * Tests ApplicationInfo's static helpers against a Robolectric Cocos2dxActivity built in setUp
 * with external storage marked mounted, so the open UDID and install record can be kept as files
 * on the SD card. The app name, version, package and dialog text come from the build's resources.
 * ShadowProcessMemory fixes this process's memory at 20 MB, which feeds DeviceInfo,
 * getCurrentMemorry and the memory rows. The UDID and install tests edit those SD files directly
 * to stand for tampering, a reinstall and an upgrade.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApplicationInfoTest.ShadowProcessMemory.class)
public class ApplicationInfoTest {
    private Cocos2dxActivity activity;

    @Before
    public void setUp() {
        // Marks external storage mounted so the files under getExternalStorageDirectory that these
        // tests read and edit can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * Resolves a path against the external storage root, where ApplicationInfo keeps its files.
     */
    private static File sd(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    @Test
    public void appAndDeviceInfo() throws Exception {
        assertEquals("Template", ApplicationInfo.getApplicationName());
        assertEquals("1.0", ApplicationInfo.getAppVersion());
        assertEquals(1, ApplicationInfo.getAppVersionCode());
        assertEquals("com.seltenix.template", ApplicationInfo.getPackageName());
        // The store URL is the Play details URL with the package name as its id.
        assertEquals("https://play.google.com/store/apps/details?id=com.seltenix.template", ApplicationInfo.getStoreUrl());
        assertEquals("Do you want to quit the game?", ApplicationInfo.getInfoByKey("custom_dialog_title"));
        // Unknown keys give an empty string rather than null.
        assertEquals("", ApplicationInfo.getInfoByKey("no_such_key"));
        assertEquals("US", ApplicationInfo.getInfoByKey("Country"));
        assertEquals("US", ApplicationInfo.getPhoneCountry());

        JSONObject device = new JSONObject(ApplicationInfo.getInfoByKey("DeviceInfo"));
        assertEquals("com.seltenix.template", device.getString("package"));
        assertEquals("1", device.getString("versioncode"));
        assertEquals("False", device.getString("IsWife"));
        // The shadow's 20 * 1024 kB becomes "20.0MB".
        assertEquals("20.0MB", device.getString("currentMerryInfo"));
        // Resolution is two numbers joined by " × ", with a multiplication sign.
        assertTrue(device.getString("Resolution").matches("\\d+ × \\d+"));
        assertEquals(ApplicationInfo.getCurrentTimeZone(), device.getString("timeZone"));
        assertEquals(new JSONObject(ApplicationInfo.getPhoneInfo()).getString("Phone.Model"), device.getString("Phone.Model"));

        String[] memory = ApplicationInfo.getTotalMemory(activity);
        // Both figures are numbers with a unit suffix from B up to GB.
        assertTrue(memory[0], memory[0].matches("[0-9.]+(B|KB|MB|GB)"));
        assertTrue(memory[1], memory[1].matches("[0-9.]+(B|KB|MB|GB)"));

        TimeZone zone = TimeZone.getDefault();
        try {
            // The zone's offset is written as sign, two-digit hours, colon and minutes: GMT+05:30
            // gives "+05:30".
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            assertEquals("+05:30", ApplicationInfo.getCurrentTimeZone());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-08:00"));
            assertEquals("-08:00", ApplicationInfo.getCurrentTimeZone());
        } finally {
            // Restores the JVM-wide default zone so later tests see the original one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void networkState() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ApplicationInfo.isNetConnected());
        // The test calls getIsWifi before each isWifi check, so isWifi is read after a fresh look
        // at the active network.
        ApplicationInfo.getIsWifi();
        assertTrue(ApplicationInfo.isWifi());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ApplicationInfo.getIsWifi();
        assertFalse(ApplicationInfo.isWifi());

        // No active network at all counts as not connected.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ApplicationInfo.isNetConnected());
    }

    @Test
    public void openUdidIsKeptOnSdCardAndATamperedFileIsNotTrusted() throws Exception {
        String udid = ApplicationInfo.getOpenUDID();
        // The id is 32 lowercase hex characters.
        assertTrue(udid, udid.matches("[0-9a-f]{32}"));
        File file = sd("com/seltenix/temp.txt");
        String saved = new String(Files.readAllBytes(file.toPath()));
        // The SD file holds the id, then "*", then the check it must match.
        assertTrue(saved, saved.startsWith(udid + "*"));

        // the SD card copy wins over the app's own cache
        activity.getSharedPreferences("openudid_prefs", 0).edit().putString("openudid", "fromprefs").commit();
        assertEquals(udid, ApplicationInfo.getOpenUDID());
        // The overload taking a context gives the same id.
        assertEquals(udid, ApplicationInfo.getOpenUDID(activity));

        // an edited id no longer matches its check: the cached id comes back and is saved again
        Files.write(file.toPath(), saved.replace(udid, "0123456789abcdef0123456789abcdef").getBytes());
        assertEquals("fromprefs", ApplicationInfo.getOpenUDID());
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("fromprefs*"));
    }

    @Test
    public void installInfoCountsReinstallsAndUpgrades() throws Exception {
        InstallInfo first = ApplicationInfo.getInstallInfo();
        // On a first run both counts are "0" and the last install version is the version code 1.
        assertEquals("0", first.getReInstallCount());
        assertEquals("0", first.getUpgradeCount());
        assertEquals("1", first.getLastInstallVersion());
        File file = sd("com.seltenix.template/INIF.txt");
        // The install record is kept on the SD card under a folder named after the package.
        assertTrue(file.exists());

        InstallInfo again = ApplicationInfo.getInstallInfo();
        assertEquals("0", again.getReInstallCount());
        assertEquals(first.getFirstInstallTime(), again.getFirstInstallTime());

        // reinstall: the app's data is gone, the SD card record stays
        activity.getSharedPreferences("install_prefs", 0).edit().clear().commit();
        InstallInfo reinstalled = ApplicationInfo.getInstallInfo();
        // A missing prefs file with the SD record still present counts as one reinstall; the first
        // install time is kept.
        assertEquals("1", reinstalled.getReInstallCount());
        assertEquals(first.getFirstInstallTime(), reinstalled.getFirstInstallTime());

        // upgrade: the record names an older version code
        String record = new String(Files.readAllBytes(file.toPath()));
        // Rewriting "**1" as "**0" makes the record name version code 0, older than the running 1.
        Files.write(file.toPath(), record.replace("**1", "**0").getBytes());
        InstallInfo upgraded = ApplicationInfo.getInstallInfo();
        // The older version counts as one upgrade, the last version becomes 1, and the reinstall
        // count stays at 1.
        assertEquals("1", upgraded.getUpgradeCount());
        assertEquals("1", upgraded.getLastInstallVersion());
        assertEquals("1", upgraded.getReInstallCount());
        // The record is written back with "%%1" in it.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("%%1"));
    }

    /** The device's figure for this process: 20 MB. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        /**
         * Returns a single entry whatever pids are asked for, with dalvikPss 20 * 1024 kB, which
         * is 20.0 MB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 20 * 1024;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Test
    public void memoryFigures() {
        // Each call adds a row; the first call also adds the header, so two calls give 3 entries.
        ApplicationInfo.getMemeryInfo(activity, "MainScene", "open");
        ApplicationInfo.getMemeryInfo(activity, "MainScene", "closed");
        assertEquals(3, ApplicationInfo.statisticksMemorryInfo.size());
        assertTrue(ApplicationInfo.statisticksMemorryInfo.get(0).startsWith("时间\t"));
        String row = ApplicationInfo.statisticksMemorryInfo.get(1);
        // A row carries the version name, package, pid and scene name, tab-separated.
        assertTrue(row, row.contains("\t1.0\tcom.seltenix.template\t" + android.os.Process.myPid() + "\tMainScene\t"));
        assertTrue(row, row.endsWith("\t20.0\topen\n"));
        // The current memory uses the same 20.0 MB figure with an MB suffix.
        assertEquals("20.0MB", ApplicationInfo.getCurrentMemorry(activity));
    }
}
