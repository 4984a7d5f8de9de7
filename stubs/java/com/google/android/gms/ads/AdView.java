// Stand-in for the Google Mobile Ads SDK (AdMob, not available here): a banner view whose load succeeds on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private static int sFailNextLoad = -1;
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /** Test-only: the next banner load, of any AdView, fails with this error code. */
    public static void failNextLoad(int errorCode) {
        sFailNextLoad = errorCode;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final int error = adUnitId == null || adSize == null ? AdRequest.ERROR_CODE_INVALID_REQUEST : sFailNextLoad;
        sFailNextLoad = -1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (destroyed || listener == null) return;
                if (error >= 0) listener.onAdFailedToLoad(error);
                else listener.onAdLoaded();
            }
        });
    }

    public void resume() {}

    public void pause() {}

    public void destroy() {
        destroyed = true;
    }
}
