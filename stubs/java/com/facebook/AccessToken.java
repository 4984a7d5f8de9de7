// Stand-in for the Facebook SDK's AccessToken (not available here): nobody logs in to Facebook here, so there
// is no current token.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private final Set<String> mPermissions = new HashSet<>();

    /**
     * Always null, unlike the SDK after a login.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }
}
