// Stand-in for the Firebase SDK (not available here): keeps the apps initialized in this process.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> apps = new ArrayList<FirebaseApp>();
    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<FirebaseApp>(apps);
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (options == null) {
            throw new NullPointerException("FirebaseOptions");
        }
        FirebaseApp app = new FirebaseApp();
        // Each call adds one more app, whereas the SDK throws IllegalStateException when a second
        // default app is initialized.
        apps.add(app);
        Log.i("FirebaseApp", "initializeApp " + options.getApplicationId());
        return app;
    }
}
