/*
 * Loads and shows rewarded videos through VideoAd, and for each show checks the events sent to C++
 * and the analytics ids, which show the network chosen by the weights. It also checks that a show
 * is refused with a low-memory event once little memory is available.
 */
package com.seltenix.advertisement;

import static com.seltenix.advertisement.AdHost.cpp;
import static com.seltenix.advertisement.AdHost.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    @Test
    public void showsARewardedVideoAndReportsCompletion() {
        Context activity = AdHost.start();
        Protocol.onCreate();
        VideoAd.Init();
        VideoAd.Load();
        // Ten seconds of looper time let the load finish before readiness and the receive event
        // are checked.
        idleFor(10);
        assertTrue(VideoAd.isVideoReady());
        assertTrue(cpp().contains("onVideoAdReceive"));

        VideoAd.setSoundEnble(true);
        // The second MobileAds log entry shows that turning sound on unmutes the app.
        assertEquals("setAppMuted false", ShadowLog.getLogsForTag("MobileAds").get(1).msg);

        ShadowLog.clear();
        VideoAd.ShowVideo();
        idleFor(0);
        assertEquals(List.of("onVideoAdDisplayed", "onVideoCompleted", "onVideoAdHidden"), cpp());

        Protocol.EnableAdViewWeight(true, 0);
        Protocol.SetAdViewWeight("Chartboost", 1);
        Protocol.SetAdViewWeight("Unity3d", 1);
        ShadowLog.clear();
        VideoAd.ShowVideo();
        idleFor(0);
        // With Chartboost and Unity3d weighted equally, the first show goes to Chartboost, and the
        // next one reports onVideoAdStart instead of onVideoAdDisplayed.
        assertEquals(List.of("onVideoAdDisplayed", "onVideoCompleted", "onVideoAdHidden"), cpp());
        assertTrue(AdHost.events().contains("Chartboost_VideoAd_onVideoCompleted"));
        ShadowLog.clear();
        VideoAd.ShowVideo();
        idleFor(0);
        assertEquals(List.of("onVideoAdStart", "onVideoCompleted", "onVideoAdHidden"), cpp());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 80L << 20 is 83,886,080 bytes, or 80 MiB; after ten more seconds the show is refused
        // with only the low-memory event.
        memory.availMem = 80L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        idleFor(10);
        ShadowLog.clear();
        VideoAd.ShowVideo();
        idleFor(0);
        assertEquals(List.of("OnShowVideoFailByLowMemorry"), cpp());

        Protocol.ClearAllAdViewWeight();
        Protocol.SetAdViewWeight("IronSource", 1);
        ShadowLog.clear();
        VideoAd.ShowVideo();
        idleFor(0);
        // With only IronSource weighted, the show completes even though the memory info is still
        // 80 MiB.
        assertEquals(List.of("onVideoAdStart", "onVideoCompleted", "onVideoAdHidden"), cpp());
        assertTrue(AdHost.events().contains("ironSource_VideoAd_onVideoCompleted"));
    }
}
