// Stand-in for the Umeng online config SDK (not available here): its server is not here, so an update
// is only recorded in the log and no parameters arrive for the listener.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
    private static final String TAG = "OnlineConfigAgent";
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        Log.i(TAG, "setOnlineConfigListener");
    }

    public void setDebugMode(boolean enable) {
        Log.i(TAG, "setDebugMode " + enable);
    }

    public void updateOnlineConfig(Context context) {
        Log.i(TAG, "updateOnlineConfig");
    }
}
