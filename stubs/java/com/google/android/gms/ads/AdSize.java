// Stand-in for the Google Mobile Ads SDK (AdMob, not available here): banner sizes.
package com.google.android.gms.ads;

/**
 * Only SMART_BANNER here, whereas the SDK's AdSize is a class with more sizes.
 */
public enum AdSize { SMART_BANNER }
