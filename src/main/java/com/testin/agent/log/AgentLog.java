/*
 * Logs a throwable with its stack trace at error level; a missing message prints as null.
 */
package com.testin.agent.log;

import android.util.Log;

public class AgentLog {

    public static void logException(Throwable e) {
        Log.e("TestinAgent", String.valueOf(e.getMessage()), e);
    }
}
