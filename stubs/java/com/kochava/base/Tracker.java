// Stand-in for the Kochava SDK (not available here): remembers its configuration and records events in the log.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the Kochava SDK, which sends events to its servers, this stub only keeps the app GUID and
 * logs.
 */
public class Tracker {
    private static final String TAG = "Kochava";
    private static String appGuid;

    public static synchronized void configure(Configuration configuration) {
        appGuid = configuration.appGuid;
        Log.i(TAG, "configure " + appGuid + " logLevel=" + configuration.logLevel);
    }

    public static synchronized boolean isConfigured() {
        return appGuid != null && !appGuid.isEmpty();
    }

    public static void sendEvent(String name, String data) {
        Log.i(TAG, "sendEvent " + name + " " + data);
    }

    public static class Configuration {
        private String appGuid;
        private int logLevel;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
