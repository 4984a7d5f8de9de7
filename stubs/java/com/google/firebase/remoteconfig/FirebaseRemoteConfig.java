// Stand-in for Firebase Remote Config (not available here): fetch reads the key=value lines of the file
// named by the system property remoteconfig.file (it plays the Firebase server); activateFetched makes
// them visible to getString. With no file the fetch fails and the config stays empty.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> fetched = new HashMap<String, String>();
    private final Map<String, String> active = new HashMap<String, String>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (FirebaseApp.getApps(null).isEmpty()) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are only handed back by getInfo and change no fetch behavior here.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo() {
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return settings;
            }
        };
    }

    /**
     * The cache expiration is ignored: every call rereads the file and finishes before returning,
     * while the SDK fetches asynchronously and can serve a cached fetch younger than that many
     * seconds.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty("remoteconfig.file");
        try {
            Map<String, String> values = new HashMap<String, String>();
            for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
                int i = line.indexOf('=');
                if (i > 0) {
                    values.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
            fetched.clear();
            fetched.putAll(values);
            Log.i(TAG, "fetch " + values.keySet());
            return new Task<Void>(true);
        } catch (Exception e) {
            Log.w(TAG, "fetch failed: " + e);
            return new Task<Void>(false);
        }
    }

    public synchronized boolean activateFetched() {
        if (fetched.isEmpty()) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched.clear();
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
