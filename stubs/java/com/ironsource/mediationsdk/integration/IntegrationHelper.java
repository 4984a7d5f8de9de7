// Stand-in for the IronSource mediation SDK (not available here): the integration check, which logs.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // This only logs, whereas IronSource's check also verifies the adapters.
        Log.i("IntegrationHelper", "validateIntegration " + activity.getPackageName());
    }
}
