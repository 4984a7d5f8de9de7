/*
 * Fixed limits of 10 stored crashes, 3 crash uploads and 3 start uploads; the context is never
 * consulted.
 */
package com.testin.agent.config;

import android.content.Context;

public class AgentConfig {

    public static int getMaxStoredCrashes(Context context) {
        return 10;
    }

    public static int getMaxCrashUploads(Context context) {
        return 3;
    }

    public static int getMaxStartUploads(Context context) {
        return 3;
    }
}
