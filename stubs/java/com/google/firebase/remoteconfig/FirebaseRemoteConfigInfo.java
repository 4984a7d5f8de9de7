// Stand-in for Firebase Remote Config (not available here): what the config knows of its state.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
