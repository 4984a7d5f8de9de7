/*
 * Protocol reads ad keys and switches from the file named by the remoteconfig.file system
 * property, and keys missing from that file get values from elsewhere. setUp writes that file,
 * sets the property, builds an activity, starts UMMobclickController and idles the main looper so
 * queued work runs before each test. The tests cover the weighted ad lists, the isOpen switches,
 * the allow-ad time and forwarding of lifecycle calls to the SDKs.
 */
package com.seltenix.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Before
    public void setUp() throws Exception {
        File config = File.createTempFile("remoteconfig", ".txt");
        config.deleteOnExit();
        // The weight list gives Admob 3, Facebook 1, Applovin 0 and Chartboost no value. Only
        // Admob and Facebook reach the banner list, so a zero or missing weight leaves a network
        // out.
        Files.write(config.toPath(), ("admob_appkey=ca-app-pub-1111111111111111/1111111111\n"
                + "ad_view_weight_enable=true\n"
                + "ad_view_weight_list=[{\"name\":\"Admob\",\"value\":3},{\"name\":\"Facebook\",\"value\":1},{\"name\":\"Applovin\",\"value\":0},{\"name\":\"Chartboost\"}]\n"
                + "enable_online_on=TRUE\nenable_online_off=false\n").getBytes());
        // Set before the activity is built, so that the rest of setUp sees this file.
        System.setProperty("remoteconfig.file", config.getPath());
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        UMMobclickController.Init();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(List<AdInfo> list) {
        List<String> names = new ArrayList<>();
        for (AdInfo info : list) names.add(info.getName());
        return names;
    }

    @Test
    public void keysAndWeightsComeFromOnlineConfigOrResources() {
        assertEquals("ca-app-pub-1111111111111111/1111111111", Protocol.sAdmobAppKey);
        assertEquals("0000000d", Protocol.sIronSourceAppKey);
        assertEquals("000000000000000_000000000000002", Protocol.sFacebookBannerId);
        idle();
        assertTrue(Protocol.isUseWeightArithmetic());
        // Weighting is on from the file, and the banner list is ordered by weight: Admob with 3
        // before Facebook with 1.
        assertEquals(List.of("Admob", "Facebook"), names(Protocol.getSortBannerAdList()));

        // Counting one show for the first full-screen entry, Admob, moves it behind Facebook in
        // that list, while the video list keeps Admob first.
        Protocol.getSortFullAdList().get(0).addShowCount();
        assertEquals(List.of("Facebook", "Admob"), names(Protocol.getSortFullAdList()));
        assertEquals(List.of("Admob", "Facebook"), names(Protocol.getSortVedioAdList()));

        // IronSource, weighted 5, goes first in the banner list, and isUseWeightArithmetic turns
        // false once weighting is disabled.
        Protocol.SetAdViewWeight("IronSource", 5);
        Protocol.EnableAdViewWeight(false, 0);
        idle();
        assertFalse(Protocol.isUseWeightArithmetic());
        assertEquals(List.of("IronSource", "Admob", "Facebook"), names(Protocol.getSortBannerAdList()));
        Protocol.ClearAllAdViewWeight();
        idle();
        // After all weights are cleared, the banner list is empty.
        assertTrue(Protocol.getSortBannerAdList().isEmpty());
    }

    @Test
    public void switchesAndAllowAdTime() {
        // When the first key is present, its value decides, and TRUE in capitals counts as on.
        // When it is absent, the second name decides: false for isUseWeightArithmetic, true when
        // it is unknown too.
        assertTrue(Protocol.isOpen("enable_online_on", "isUseWeightArithmetic"));
        assertFalse(Protocol.isOpen("enable_online_off", "no_such_key"));
        assertFalse(Protocol.isOpen("no_such_key", "isUseWeightArithmetic"));
        assertTrue(Protocol.isOpen("no_such_key", "no_such_key"));

        assertTrue(Protocol.isAllowAd());
        // Ads are refused while the allow-ad tick lies in the future and allowed once it is in the
        // past.
        Protocol.s_fAllowAdTick = Protocol.date2TimeStamp("2999-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        assertFalse(Protocol.isAllowAd());
        Protocol.s_fAllowAdTick = Protocol.date2TimeStamp("2000-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        assertTrue(Protocol.isAllowAd());
    }

    @Test
    public void lifecycleReachesChartboostAndIronSource() {
        ShadowLog.clear();
        Protocol.onCreate();
        Protocol.onStart();
        Protocol.onResume();
        Protocol.onPause();
        Protocol.onStop();
        Protocol.onDestroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Chartboost") || item.tag.equals("IronSource")) calls.add(item.tag + " " + item.msg);
        }
        // Chartboost gets every lifecycle call with the activity, and IronSource only resume and
        // pause.
        assertEquals(List.of("Chartboost onCreate Cocos2dxActivity", "Chartboost onStart Cocos2dxActivity",
                "Chartboost onResume Cocos2dxActivity", "IronSource onResume Cocos2dxActivity",
                "Chartboost onPause Cocos2dxActivity", "IronSource onPause Cocos2dxActivity",
                "Chartboost onStop Cocos2dxActivity", "Chartboost onDestroy Cocos2dxActivity"), calls);

        // the activity is recreated: the SDKs get the new one
        Cocos2dxActivity recreated = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // Calling onCreate again after a new activity is built makes that new activity
        // Protocol.sActivity.
        Protocol.onCreate();
        assertSame(recreated, Protocol.sActivity);
    }
}
