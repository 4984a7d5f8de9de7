// Stand-in for the Firebase SDK (not available here): the options of an app.
package com.google.firebase;

import android.content.Context;

public class FirebaseOptions {
    private final String packageName;

    private FirebaseOptions(String packageName) {
        this.packageName = packageName;
    }

    public static FirebaseOptions fromResource(Context context) {
        return new FirebaseOptions(context.getPackageName());
    }

    public String getApplicationId() {
        return packageName;
    }
}
