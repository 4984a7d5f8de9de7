/*
 * Drives FullscreenAd within one activity: after Init and Load it must be ready and must have told
 * C++ that it received an ad. Show is then checked against the interval and the allow-ad time, and
 * the analytics event ids show which network served each show as the weights move from none to
 * Chartboost to Unity3d.
 */
package com.seltenix.advertisement;

import static com.seltenix.advertisement.AdHost.cpp;
import static com.seltenix.advertisement.AdHost.events;
import static com.seltenix.advertisement.AdHost.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdTest {
    private static final String ADMOB_OPENED = "com_google_lib_InterstitialAd_onAdOpened";

    @Test
    public void loadsAndShowsWithinTheInterval() {
        AdHost.start();
        FullscreenAd.Init();
        idleFor(0);
        FullscreenAd.Load();
        idleFor(1);
        assertTrue(FullscreenAd.IsReady());
        assertTrue(cpp().contains("onFullScreenAdReceive"));

        ShadowLog.clear();
        FullscreenAd.SetInterval(60);
        FullscreenAd.Show();
        idleFor(0);
        // One Show with a 60-second interval opens, closes and reloads the AdMob interstitial, in
        // that order.
        assertEquals(List.of(ADMOB_OPENED, "com_google_lib_InterstitialAd_onAdClosed", "com_google_lib_InterstitialAd_onAdLoaded"), events());
        FullscreenAd.Show();
        idleFor(0);
        // A second Show within the interval opens nothing, while ForcedShow ignores the interval
        // and opens the ad again.
        assertEquals(1, events().stream().filter(ADMOB_OPENED::equals).count());
        FullscreenAd.ForcedShow();
        idleFor(0);
        assertEquals(2, events().stream().filter(ADMOB_OPENED::equals).count());

        ShadowLog.clear();
        FullscreenAd.SetInterval(0);
        // With no interval but an allow-ad time far in the future, Show logs no event at all.
        Protocol.s_fAllowAdTick = Protocol.date2TimeStamp("2999-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        FullscreenAd.Show();
        idleFor(0);
        assertEquals(List.of(), events());

        // Setting the tick back to 0 allows ads again; with only Chartboost weighted, the show
        // logs the generic show event and then Chartboost's open, close and reload.
        Protocol.s_fAllowAdTick = 0;
        Protocol.EnableAdViewWeight(true, 0);
        Protocol.SetAdViewWeight("Chartboost", 1);
        FullscreenAd.Show();
        idleFor(0);
        assertEquals(List.of("Ad_FullscreenAd_onFullscreenAdShow", "Chartboost_FullScreenAd_OnAdOpened",
                "Chartboost_FullScreenAd_OnAdClosed", "Chartboost_FullScreenAd_onAdLoaded"), events());

        ShadowLog.clear();
        // Weight 0 takes Chartboost out, so the next show goes to Unity3d.
        Protocol.SetAdViewWeight("Chartboost", 0);
        Protocol.SetAdViewWeight("Unity3d", 1);
        FullscreenAd.Show();
        idleFor(0);
        assertEquals(List.of("Ad_FullscreenAd_onFullscreenAdShow", "com_unity_onUnityAdsStart",
                "com_unity_onUnityAdsFinish", "com_unit3d_lib_FullscreenAd_onAdLoad"), events());
    }
}
