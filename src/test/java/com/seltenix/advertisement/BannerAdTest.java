/*
 * Drives BannerAd and the weight settings in Protocol within one activity, then checks which of
 * the AdMob, Facebook and IronSource banner views is visible after each Show. The first AdMob load
 * is made to fail with no fill, and its retry decides when the banner appears. Later steps cover a
 * network with no view here, placement, a failed load retried after the game returns to the
 * foreground, pause and resume forwarding, and Destroy.
 */
package com.seltenix.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * These are View's int constants, so shown() and banners() compare text such as "8 4 4" for
     * shown(G, I, I).
     */
    private static final int V = View.VISIBLE, G = View.GONE, I = View.INVISIBLE;
    private View root;

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Depth-first search that returns the first view of the type, including the root itself, or
     * null; banners() would throw on null, so each view is expected to be in the tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Visibility of the AdMob, Facebook and IronSource banners. */
    private String banners() {
        return find(root, AdView.class).getVisibility() + " " + find(root, com.facebook.ads.AdView.class).getVisibility()
                + " " + find(root, IronSourceBannerLayout.class).getVisibility();
    }

    private static String shown(int admob, int facebook, int ironSource) {
        return admob + " " + facebook + " " + ironSource;
    }

    @Test
    public void showsOneLoadedBannerAndRetriesAFailedLoad() {
        root = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get().getWindow().getDecorView();
        // The first AdMob load reports no fill, so the banner stays hidden until a later retry
        // loads one.
        AdView.failNextLoad(AdRequest.ERROR_CODE_NO_FILL);
        BannerAd.Init();
        BannerAd.Load();
        idleFor(1);
        assertTrue(AdHost.cpp().contains("onBannerAdReceive"));
        Protocol.EnableAdViewWeight(true, 0);
        Protocol.SetAdViewWeight("Admob", 1);
        BannerAd.Show();
        idleFor(0);
        assertEquals(shown(G, I, I), banners());
        // The AdMob view is still gone 14 seconds after the failure and visible after 15, when the
        // retried load has completed.
        idleFor(14);
        assertEquals(shown(G, I, I), banners());
        idleFor(1);
        assertEquals(shown(V, I, I), banners());

        BannerAd.Hide();
        Protocol.EnableAdViewWeight(false, 0);
        // With weighting off, Facebook is the one made visible and the other two are gone.
        BannerAd.Show();
        idleFor(0);
        assertEquals(shown(G, V, G), banners());

        BannerAd.Hide();
        Protocol.EnableAdViewWeight(true, 0);
        Protocol.SetAdViewWeight("IronSource", 2);
        // Weighting is back on with IronSource weighted 2 next to AdMob's 1, and the IronSource
        // layout is expected to be the one shown.
        BannerAd.Show();
        idleFor(0);
        assertEquals(shown(G, G, V), banners());

        BannerAd.Hide();
        Protocol.ClearAllAdViewWeight();
        Protocol.SetAdViewWeight("Applovin", 1);
        // With only Applovin weighted, all three views stay gone, so the display can only be seen
        // in analytics; clearing the log first keeps older events out of events().
        ShadowLog.clear();
        BannerAd.Show();
        idleFor(0);
        assertEquals(shown(G, G, G), banners());
        assertTrue(AdHost.events().contains("AppLovinBanner_onDisplay"));

        BannerAd.SetPosition(10, 20, false);
        idleFor(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) find(root, AdView.class).getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        // SetPosition(10, 20, false) gives the AdMob view margins of 10 and 20 and keeps it
        // aligned to the parent's bottom.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // a load failing while the game is in the background is retried once it is back
        BannerAd.Hide();
        Protocol.ClearAllAdViewWeight();
        Protocol.SetAdViewWeight("Admob", 1);
        AdView.failNextLoad(AdRequest.ERROR_CODE_NO_FILL);
        BannerAd.Load();
        Protocol.isOnForeground = false;
        idleFor(1);
        // The load fails while isOnForeground is false; 31 seconds after the flag returns to true,
        // the retry has loaded a banner that Show can make visible.
        Protocol.isOnForeground = true;
        idleFor(31);
        BannerAd.Show();
        idleFor(0);
        assertEquals(V, find(root, AdView.class).getVisibility());

        ShadowLog.clear();
        BannerAd.Pause();
        BannerAd.Resume();
        idleFor(0);
        // Pause and then Resume each reach IronSource with the activity, as the first two entries
        // under its log tag.
        assertEquals("onPause Cocos2dxActivity", ShadowLog.getLogsForTag("IronSource").get(0).msg);
        assertEquals("onResume Cocos2dxActivity", ShadowLog.getLogsForTag("IronSource").get(1).msg);

        // The parent is taken before Destroy, because a view that has been removed no longer has a
        // parent to reach the layout through.
        ViewGroup layout = (ViewGroup) find(root, AdView.class).getParent();
        BannerAd.Destroy();
        idleFor(0);
        assertEquals(0, layout.getChildCount());
    }
}
