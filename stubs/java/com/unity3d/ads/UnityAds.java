// Stand-in for the Unity Ads SDK (not available here): every placement is ready once initialize has completed on the main looper; a show starts and finishes it.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener sListener;
    private static boolean sInitialized;

    /**
     * testMode is ignored, and unlike the SDK, no onUnityAdsReady follows a successful initialize;
     * it comes only after a show.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        sListener = listener;
        final boolean valid = gameId != null && !gameId.isEmpty();
        sHandler.post(new Runnable() {
            public void run() {
                sInitialized = valid;
                if (!valid && sListener != null) sListener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "invalid game id");
            }
        });
    }

    /**
     * The placement id is ignored, so every placement gives the same answer.
     */
    public static boolean isReady(String placementId) {
        return sInitialized;
    }

    public static void show(Activity activity, final String placementId) {
        sHandler.post(new Runnable() {
            public void run() {
                if (sListener == null) return;
                if (!sInitialized) {
                    sListener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "not initialized");
                    return;
                }
                sListener.onUnityAdsStart(placementId);
                sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                sListener.onUnityAdsReady(placementId);
            }
        });
    }
}
