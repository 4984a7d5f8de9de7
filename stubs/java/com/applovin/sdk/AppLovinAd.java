// Stand-in for the AppLovin SDK (not available here): an ad handed to the listeners.
package com.applovin.sdk;

public interface AppLovinAd {
}
