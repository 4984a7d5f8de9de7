// Stand-in for the Facebook Audience Network SDK (not available here): the test devices setting.
package com.facebook.ads;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> sTestDevices = new HashSet<>();

    public static void addTestDevices(Collection<String> deviceIdHashes) {
        sTestDevices.addAll(deviceIdHashes);
    }
}
