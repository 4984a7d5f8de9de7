/*
 * Robolectric tests that drive UMMobclickController's static entry points and check what each
 * analytics SDK writes to the log, read back per tag through ShadowLog. Keys supplies the resource
 * values the controller reads, and tearDown resets it so each test starts from the build's own
 * values. The config test points the remoteconfig.file system property at a temp file, and that
 * file's key=value lines are what getConfigParams later returns. ProcessMemory fixes process
 * memory so the memory rows written during page views end in a known figure.
 */
package com.umeng.analytics;

import static com.seltenix.adpush.TestHost.*;
import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.os.Debug;

import com.google.firebase.FirebaseApp;
import com.seltenix.adpush.TestHost.GameActivity;
import com.seltenix.adpush.TestHost.Keys;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.ApplicationInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Keys.class, UMMobclickControllerTest.ProcessMemory.class})
public class UMMobclickControllerTest {
    /** The device's answer for the memory a process uses, which Robolectric does not give. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        /**
         * Fills one MemoryInfo per requested pid with dalvikPss 20480, which is in kilobytes;
         * 20480 / 1024 gives the 20.0 that the memory rows end with.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 20480;
            }
            return infos;
        }
    }

    @After
    public void tearDown() {
        // Keys.values is static and outlives a test, and the property would still name a deleted
        // temp file, so both are reset for the next test.
        Keys.values.clear();
        System.clearProperty("remoteconfig.file");
    }

    // Keeps only the message text of every entry under the tag, in log order, so whole call
    // sequences can be compared with one assertEquals.
    private static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    @Test
    public void initStartsTheKeyedSdksAndTellsCppOfTheFetchedConfig() throws Exception {
        GameActivity game = startGame();
        // A key that no fetch has supplied comes back as an empty string, not null.
        assertEquals("", UMMobclickController.getConfigParams("ad_fullscreen_interval"));

        // no TalkingData or Kochava key, no config server: Firebase alone starts, C++ hears nothing
        Keys.values.put("WelritixAppKey", "");
        Keys.values.put("kochavaAppKey", "");
        UMMobclickController.Init();
        idle();
        // Firebase is registered against the game's context even though the other SDKs are
        // skipped.
        assertFalse(FirebaseApp.getApps(game).isEmpty());
        // With no remoteconfig.file set, the first remote config log line reports a failed fetch.
        assertTrue(logs("FirebaseRemoteConfig").get(0).startsWith("fetch failed"));
        assertTrue(logs("TCAgent").isEmpty());
        assertTrue(logs("Kochava").isEmpty());
        assertTrue(logs("Cocos2dxHelper").isEmpty());
        assertEquals("", UMMobclickController.getConfigParams("ad_fullscreen_interval"));

        // With the overrides gone, the keys come from the resources, which hold the TalkingData
        // and Kochava keys seen in the next asserts.
        Keys.values.clear();
        File config = File.createTempFile("remoteconfig", ".txt");
        Files.write(config.toPath(), "ad_fullscreen_interval=30\nonline_adpush_channels=\n".getBytes());
        System.setProperty("remoteconfig.file", config.getPath());
        UMMobclickController.Init();
        idle();
        assertEquals(Arrays.asList("init 3F2504E04F8911D39A0C0305E82C3301 channel=GooglePlay"), logs("TCAgent"));
        assertEquals(Arrays.asList("configure kotemplate-android-5f3c2a7e logLevel=3"), logs("Kochava"));
        // Each successful fetch sends one onUpdateOnlineConfig event to C++; the second fetch
        // below raises the count to 2.
        assertEquals(Arrays.asList("sendCustomEventToCpp: onUpdateOnlineConfig"), logs("Cocos2dxHelper"));
        assertEquals("30", UMMobclickController.getConfigParams("ad_fullscreen_interval"));

        Files.write(config.toPath(), "ad_fullscreen_interval=45\n".getBytes());
        UMMobclickController.updateOnlineConfig();
        idle();
        assertEquals(2, logs("Cocos2dxHelper").size());
        assertEquals("45", UMMobclickController.getConfigParams("ad_fullscreen_interval"));
        // online_adpush_channels was empty in the first file and is absent from the rewritten one;
        // either way the lookup gives an empty string.
        assertEquals("", UMMobclickController.getConfigParams("online_adpush_channels"));
        config.delete();
    }

    @Test
    public void eventsAndPagesReachEverySdk() {
        startGame();
        UMMobclickController.Init();
        idle();
        // Drops the Init logs so each list below starts with the calls made after this line.
        ShadowLog.clear();
        UMMobclickController.setDebugMode(true);
        UMMobclickController.Resume();
        // An empty label is logged with no label by MobclickAgent and TCAgent, but Kochava still
        // gets "level_win " with a trailing space.
        UMMobclickController.event("level_win", "");
        UMMobclickController.event("level_win", "5");
        // TCAgent has no value call, so the value travels as the label "duration:30".
        UMMobclickController.onEventValue("coins", 30);
        UMMobclickController.beginEvent("boss");
        UMMobclickController.endEvent("boss");
        UMMobclickController.beginEventWithLabel("boss", "hard");
        UMMobclickController.endEventWithLabel("boss", "hard");
        // Only page views made while this key is "true" add memory rows.
        Keys.values.put("isShowMemory", "true");
        UMMobclickController.beginLogPageView("shop");
        UMMobclickController.endLogPageView("shop");
        Keys.values.remove("isShowMemory"); // "false" in the resources
        UMMobclickController.beginLogPageView("menu");
        UMMobclickController.Pause();
        idle();

        // Only MobclickAgent logs setDebugMode; Resume and Pause appear under the activity's
        // simple name.
        assertEquals(Arrays.asList("setDebugMode true", "onResume GameActivity", "onEvent level_win",
                "onEvent level_win label=5", "onEventValue coins {coins=30} value=30", "onEventBegin boss",
                "onEventEnd boss", "onEventBegin boss label=hard", "onEventEnd boss label=hard", "onPageStart shop",
                "onPageEnd shop", "onPageStart menu", "onPause GameActivity"), logs("MobclickAgent"));
        assertEquals(Arrays.asList("onResume GameActivity", "onEvent level_win", "onEvent level_win label=5",
                "onEvent coins label=duration:30 {coins=30}", "onEvent beginEvent_boss", "onEvent endEvent_boss",
                "onEvent boss label=hard", "onEvent boss label=hard", "onPageStart shop", "onPageEnd shop",
                "onPageStart menu", "onPause GameActivity"), logs("TCAgent"));
        assertEquals(Arrays.asList("sendEvent level_win ", "sendEvent level_win 5", "sendEvent coins 30",
                "sendEvent boss boss", "sendEvent boss boss"), logs("Kochava"));
        assertEquals(Arrays.asList("logEvent level_win {eventId=level_win}", "logEvent level_win {label=5}",
                "logEvent coins {coins=30}", "logEvent beginEvent_boss {boss=boss}", "logEvent endEvent_boss {boss=boss}",
                "logEvent boss {boss=boss}", "logEvent boss {boss=boss, label=hard}", "logEvent pageName {pageName=shop}",
                "logEvent pageName {pageName=shop}", "logEvent pageName {pageName=menu}"), logs("FirebaseAnalytics"));
        // a memory row for each page view while isShowMemory is "true", under a header line
        List<String> rows = ApplicationInfo.statisticksMemorryInfo;
        // 3 = the header plus a row as "shop" opens and one as it closes; "menu" adds none because
        // the key was removed first.
        assertEquals(3, rows.size());
        // The row ends with the 20.0 MB from ProcessMemory and the page's state.
        assertTrue(rows.get(1), rows.get(1).contains("\tshop\t") && rows.get(1).endsWith("\t20.0\topen\n"));
        assertTrue(rows.get(2), rows.get(2).contains("\tshop\t") && rows.get(2).endsWith("\t20.0\tclosed\n"));
    }
}
