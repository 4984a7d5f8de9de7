// Stand-in for the AppLovin SDK (not available here): an interstitial dialog that shows an ad and reports displayed, then hidden, on the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd showing;

    AppLovinInterstitialAdDialog() {}

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public boolean isShowing() {
        return showing != null;
    }

    public void showAndRender(final AppLovinAd ad) {
        if (ad == null || showing != null) return;
        showing = ad;
        handler.post(new Runnable() {
            public void run() {
                if (displayListener != null) displayListener.adDisplayed(ad);
                // Hides the ad right after reporting it displayed, with nothing on screen; the
                // SDK's dialog stays up until the user closes it.
                dismiss();
            }
        });
    }

    public void dismiss() {
        AppLovinAd ad = showing;
        if (ad == null) return;
        showing = null;
        if (displayListener != null) displayListener.adHidden(ad);
    }
}
