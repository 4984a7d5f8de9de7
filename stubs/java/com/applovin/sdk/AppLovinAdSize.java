// Stand-in for the AppLovin SDK (not available here): ad sizes.
package com.applovin.sdk;

public enum AppLovinAdSize { BANNER, INTERSTITIAL }
