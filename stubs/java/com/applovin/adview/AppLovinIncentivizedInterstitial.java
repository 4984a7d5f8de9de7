// Stand-in for the AppLovin SDK (not available here): a rewarded video that preloads, plays and rewards on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            public void run() {
                ad = new AppLovinAd() {};
                if (listener != null) listener.adReceived(ad);
            }
        });
    }

    public void show(Context context, final AppLovinAdRewardListener reward, final AppLovinAdVideoPlaybackListener playback,
            final AppLovinAdDisplayListener display, final AppLovinAdClickListener click) {
        final AppLovinAd shown = ad;
        if (shown == null) return;
        ad = null;
        handler.post(new Runnable() {
            public void run() {
                if (display != null) display.adDisplayed(shown);
                if (playback != null) playback.videoPlaybackBegan(shown);
                // Reports the video fully watched at 100 percent and a verified reward with empty
                // data at once; the SDK does so only after a real video plays.
                if (playback != null) playback.videoPlaybackEnded(shown, 100, true);
                if (reward != null) reward.userRewardVerified(shown, new HashMap<String, String>());
                if (display != null) display.adHidden(shown);
            }
        });
    }
}
