// Stand-in for the Facebook SDK's FacebookSdk (not available here): keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
